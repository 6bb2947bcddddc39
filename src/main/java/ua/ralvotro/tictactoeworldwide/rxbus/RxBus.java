package ua.ralvotro.tictactoeworldwide.rxbus;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * In-process event bus: whatever is sent reaches the current subscribers, on the sender's thread.
 */
public class RxBus {

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public void send(Object o) {
        bus.onNext(o);
    }

    public Subscription subscribe(Action1<Object> action) {
        return bus.subscribe(action);
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }
}
