// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: working replacement.
package org.simple.eventbus;

/**
 * Thread a {@link Subscriber} method runs on.
 */
public enum ThreadMode {
    /** Posted to the main thread's message queue. */
    MAIN,
    /** Called directly on the posting thread. */
    POST,
    /** Called on a background thread. */
    ASYNC
}
