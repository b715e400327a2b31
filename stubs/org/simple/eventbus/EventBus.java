// Stand-in for AndroidEventBus (org.simple.eventbus), which no registry serves: working replacement.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tag-based event bus. {@link #register(Object)} finds the object's {@link Subscriber} methods by
 * reflection (its class and superclasses); {@link #post(Object, String)} delivers the event to every
 * method whose tag matches and whose parameter type accepts the event. Subscribers are held weakly,
 * as in the original library. MAIN-mode methods are posted to the main thread's queue, POST-mode
 * methods run on the posting thread and ASYNC-mode methods on a background thread. A delivery that
 * comes after its subscriber was unregistered is dropped. An exception thrown by a subscriber
 * method is logged, not rethrown, as in the original library.
 */
public final class EventBus {

    private static final String TAG = "EventBus";

    private static volatile EventBus sDefault;

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<Subscription>();
    private Handler mMainHandler;
    private ExecutorService mAsyncExecutor;

    public static EventBus getDefault() {
        if (sDefault == null) {
            synchronized (EventBus.class) {
                if (sDefault == null) {
                    sDefault = new EventBus();
                }
            }
        }
        return sDefault;
    }

    /**
     * Registers every {@link Subscriber} method of the object. Registering an object twice has no
     * further effect.
     */
    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            if (isRegistered(subscriber)) {
                return;
            }
            Set<String> seen = new HashSet<String>();
            List<Subscription> found = new ArrayList<Subscription>();
            for (Class<?> c = subscriber.getClass(); c != null && !isSystemClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber annotation = m.getAnnotation(Subscriber.class);
                    if (annotation == null || m.isBridge() || Modifier.isStatic(m.getModifiers())) {
                        continue;
                    }
                    Class<?>[] params = m.getParameterTypes();
                    if (params.length != 1) {
                        Log.w(TAG, "@Subscriber method must take one parameter: " + m);
                        continue;
                    }
                    // An overriding method is registered once, from the most derived class.
                    if (!seen.add(m.getName() + "(" + params[0].getName() + ")")) {
                        continue;
                    }
                    m.setAccessible(true);
                    found.add(new Subscription(subscriber, m, box(params[0]), annotation.tag(), annotation.mode()));
                }
            }
            mSubscriptions.addAll(found);
        }
    }

    /** Removes every subscription of the object; pending MAIN/ASYNC deliveries to it are dropped. */
    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (mSubscriptions) {
            List<Subscription> gone = new ArrayList<Subscription>();
            for (Subscription s : mSubscriptions) {
                Object target = s.subscriber.get();
                if (target == null || target == subscriber) {
                    s.active = false;
                    gone.add(s);
                }
            }
            mSubscriptions.removeAll(gone);
        }
    }

    /** Posts with the default tag. */
    public void post(Object event) {
        post(event, EventType.DEFAULT_TAG);
    }

    /** Delivers the event to the subscribers of this tag whose parameter type accepts it. */
    public void post(Object event, String tag) {
        if (event == null) {
            Log.w(TAG, "null event posted with tag " + tag + ", ignored");
            return;
        }
        if (tag == null) {
            tag = EventType.DEFAULT_TAG;
        }
        Class<?> eventClass = event.getClass();
        for (Subscription s : mSubscriptions) {
            if (!s.tag.equals(tag) || !s.eventType.isAssignableFrom(eventClass)) {
                continue;
            }
            if (s.subscriber.get() == null) {
                s.active = false;
                mSubscriptions.remove(s);
                continue;
            }
            dispatch(s, event);
        }
    }

    private void dispatch(final Subscription s, final Object event) {
        switch (s.mode) {
            case POST:
                s.invoke(event);
                break;
            case ASYNC:
                asyncExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        s.invoke(event);
                    }
                });
                break;
            case MAIN:
            default:
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        s.invoke(event);
                    }
                });
                break;
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : mSubscriptions) {
            if (s.subscriber.get() == subscriber) {
                return true;
            }
        }
        return false;
    }

    private synchronized Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    private synchronized ExecutorService asyncExecutor() {
        if (mAsyncExecutor == null) {
            mAsyncExecutor = Executors.newCachedThreadPool();
        }
        return mAsyncExecutor;
    }

    private static boolean isSystemClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return type;
    }

    /** One subscriber method. */
    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;
        final ThreadMode mode;
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, String tag, ThreadMode mode) {
            this.subscriber = new WeakReference<Object>(subscriber);
            this.method = method;
            this.eventType = eventType;
            this.tag = tag == null ? EventType.DEFAULT_TAG : tag;
            this.mode = mode == null ? ThreadMode.MAIN : mode;
        }

        void invoke(Object event) {
            Object target = subscriber.get();
            if (!active || target == null) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                // As in the original library, a failing subscriber is logged and does not reach
                // the poster.
                Log.e(TAG, "subscriber " + method + " threw", e.getCause());
            } catch (Exception e) {
                Log.e(TAG, "cannot call " + method, e);
            }
        }
    }
}
