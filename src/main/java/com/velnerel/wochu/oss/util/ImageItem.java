package com.velnerel.wochu.oss.util;

import java.io.Serializable;

/**
 * One image of an ImageBucket. No caller reads its fields yet, so it holds none.
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;
}
