/*
 * Counts subscribers under the instance lock. subscribeActual registers each observer with the
 * source through a RefObserver. The subscriber that moves the count from 0 to 1 also calls connect
 * and keeps the Disposable it delivers. Each RefObserver gives back its share once, on error,
 * completion or dispose, and release disposes the kept connection when the count returns to 0. A
 * later subscriber then connects again.
 */
package rxops;

import java.util.concurrent.atomic.AtomicBoolean;

import app.rx.ReactiveWrapper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import rxcallback.ResponseConsumer;

/**
 * Shares one connection of a ReactiveWrapper among its observers: the first observer connects the
 * source, and the connection is disposed when the last observer leaves or the source ends.
 */
public final class WrapperObservable<T> extends Observable<T> {

    private final ReactiveWrapper<T> source;
    private int subscribers;
    private Disposable connection;

    public WrapperObservable(ReactiveWrapper<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(final Observer<? super T> observer) {
        final boolean first;
        synchronized (this) {
            first = subscribers++ == 0;
        }
        // The observer is subscribed before connect, so the first subscriber is already attached
        // when the source starts.
        source.subscribe(new RefObserver(observer));
        if (first) {
            source.connect(new ResponseConsumer<Disposable>() {
                @Override
                public void accept(Disposable d) {
                    synchronized (WrapperObservable.this) {
                        connection = d;
                    }
                }
            });
        }
    }

    private void release() {
        Disposable toDispose = null;
        synchronized (this) {
            // With two observers the count goes from 0 to 2; the first release leaves 1 and
            // disposes nothing, and the second reaches 0 and disposes, outside the lock.
            if (--subscribers == 0) {
                toDispose = connection;
                connection = null;
            }
        }
        if (toDispose != null) {
            toDispose.dispose();
        }
    }

    private final class RefObserver implements Observer<T>, Disposable {
        private final Observer<? super T> downstream;
        private final AtomicBoolean released = new AtomicBoolean();
        private Disposable upstream;

        RefObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        private void releaseOnce() {
            // Without this flag, a terminal event followed by a dispose from downstream would
            // release twice and take a share that belongs to another observer.
            if (released.compareAndSet(false, true)) {
                release();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // Downstream gets this wrapper instead of the upstream disposable, so its dispose also
            // releases the share.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            releaseOnce();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            releaseOnce();
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
            releaseOnce();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
