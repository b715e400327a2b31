// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: working replacement.
package org.simple.eventbus;

/**
 * Holds the tag that posts and subscribers use when none is given.
 */
public final class EventType {

    /** Tag of {@link EventBus#post(Object)} and of a {@link Subscriber} without a tag. */
    public static final String DEFAULT_TAG = "default_tag";

    private EventType() {
    }
}
