/*
 * Keeps one static list of subscriptions, each holding an object, one of its @OnEvent methods and
 * that method's tag. register walks the object's class chain and adds an entry for each annotated
 * method with at most one parameter. post copies the matching entries under the class lock and
 * invokes them after releasing it, so other threads are not blocked and a handler may register or
 * unregister without disturbing the loop. Until init or register has run, post does nothing.
 */
package common.event.bus;

import common.event.bus.annotation.OnEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A small tag-based event bus. register finds the @OnEvent methods of an object; post calls every
 * registered method whose tag matches, on the posting thread, with the event payload.
 */
public class EventBusHelper {

    private static class Subscription {
        final Object target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }
    }

    private static List<Subscription> subscriptions;

    /**
     * Prepares the bus; calling it again keeps the current registrations.
     */
    public static synchronized void init() {
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
    }

    public static synchronized void register(Object target) {
        init();
        // Stops before Object; registering the same object twice adds every entry twice, so post
        // calls each of its handlers twice.
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Method method : cls.getDeclaredMethods()) {
                OnEvent onEvent = method.getAnnotation(OnEvent.class);
                if (onEvent != null && method.getParameterTypes().length <= 1) {
                    // Lets post invoke private handlers too.
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(target, method, onEvent.value()));
                }
            }
        }
    }

    /**
     * Removes the object's subscriptions to the tag.
     */
    public static synchronized void unregister(Object target, String tag) {
        if (subscriptions == null) {
            return;
        }
        // Goes backwards so that removing by index never skips the entry that moves into the freed
        // slot.
        for (int i = subscriptions.size() - 1; i >= 0; i--) {
            Subscription subscription = subscriptions.get(i);
            if (subscription.target == target && subscription.tag.equals(tag)) {
                subscriptions.remove(i);
            }
        }
    }

    public static void post(EventFactory.Event event) {
        List<Subscription> matching = new ArrayList<>();
        synchronized (EventBusHelper.class) {
            if (subscriptions == null) {
                return;
            }
            for (Subscription subscription : subscriptions) {
                if (subscription.tag.equals(event.getTag())) {
                    matching.add(subscription);
                }
            }
        }
        for (Subscription subscription : matching) {
            try {
                // A payload the handler's parameter type cannot take raises
                // IllegalArgumentException; it is printed like an exception thrown by the handler,
                // and the remaining handlers still run.
                if (subscription.method.getParameterTypes().length == 0) {
                    subscription.method.invoke(subscription.target);
                } else {
                    subscription.method.invoke(subscription.target, event.getPayload());
                }
            } catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops every registration, e.g. on logout.
     */
    public static synchronized void release() {
        // Empties the list rather than dropping it, so later registrations work without another
        // init.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
