/*
 * Extends the bus so that objects sent while it has no observers are held in arrival order instead
 * of being passed on. The held objects are sent on later, inside the next subscribe call that
 * leaves the bus with observers.
 */
package ua.ralvotro.tictactoeworldwide.rxbus;

import java.util.LinkedList;

import rx.Subscription;
import rx.functions.Action1;

public class RxBusQeued extends RxBus {

    private LinkedList<Object> queue = new LinkedList<>();

    @Override
    public void send(Object o) {
        if (hasObservers()) {
            super.send(o);
        } else {
            queue.addLast(o);
        }
    }

    @Override
    public Subscription subscribe(Action1<Object> action) {
        // Subscribing first makes hasObservers true, which fetchFromQueue needs before it will
        // drain anything.
        Subscription s = super.subscribe(action);
        fetchFromQueue();
        return s;
    }

    private void fetchFromQueue() {
        if (hasObservers()) {
            while (queue.size() > 0) {
                // Observers exist at this point, so send passes each item to super.send rather
                // than putting it back in the queue.
                send(queue.pollFirst());
            }
        }
    }
}
