package com.velnerel.wochu.eventbus;

import java.io.Serializable;

/**
 * Both fields are static, so every event instance shares them.
 */
public class BaseEvent implements Serializable {
	public static int tag;

	public static Object data;
}
