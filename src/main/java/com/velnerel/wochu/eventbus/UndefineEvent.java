package com.velnerel.wochu.eventbus;

public class UndefineEvent extends BaseEvent {
    public static int UndefineTag = 0x1000;

    /**
     * Writes 0x1000 to the shared static tag, changing it for all events.
     */
    public UndefineEvent() {
        tag = UndefineTag;
    }
}
