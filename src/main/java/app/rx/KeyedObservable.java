package app.rx;

import io.reactivex.l_2;

public abstract class KeyedObservable<K, T> extends l_2<T> {
    /**
     * Fixed at construction and package-visible, so classes in app.rx can read it.
     */
    final K key;

    protected KeyedObservable(K key) {
        this.key = key;
    }

}
