package com.velnerel.wochu.beans.update;

import java.io.Serializable;

/**
 * The newest iOS release. The app only reads the Android entry, so nothing of this is read.
 */
public class IosInfo implements Serializable {
}
