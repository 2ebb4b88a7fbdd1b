package app.rx;

import io.reactivex.Observable;

import rxcallback.ResponseConsumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import rxops.WrapperObservable;

public abstract class ReactiveWrapper<T> extends Observable<T> {

    public abstract void connect(ResponseConsumer<? super Disposable> connection);

    public Observable<T> toObservable() {
        // Wraps this source in WrapperObservable and returns whatever RxJavaPlugins.onAssembly gives
        // back for it.
        return RxJavaPlugins.onAssembly(new WrapperObservable<>(this));
    }

}
