package app.rx;

import io.reactivex.Observable;

import rxcallback.ResponseConsumer;
import rxhandle.ConnectionHandle;
import rxhooks.Hooks;
import rxops.WrapperObservable;

public abstract class ReactiveWrapper<T> extends Observable<T> {

    public abstract void subscribeActual(ResponseConsumer<? super ConnectionHandle> observer);

    public Observable<T> toObservable() {
        // Wraps this source in WrapperObservable and returns whatever Hooks.apply gives back for
        // it.
        return Hooks.apply(new WrapperObservable<>(this));
    }

}
