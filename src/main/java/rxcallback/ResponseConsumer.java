package rxcallback;

import io.reactivex.functions.Consumer;

/**
 * The success callback of the app's requests (first argument of subscribe). The names that the callers
 * implement are one chain: accept -> onResponse -> onSuccess -> onResult -> handle -> onNext ->
 * consume; each caller implements one of them.
 */
public interface ResponseConsumer<T> extends Consumer<T> {

    @Override
    default void accept(T t) throws Exception {
        onResponse(t);
    }

    default void onResponse(T t) throws Exception {
        onSuccess(t);
    }

    default void onSuccess(T t) throws Exception {
        onResult(t);
    }

    default void onResult(T t) throws Exception {
        handle(t);
    }

    default void handle(T t) throws Exception {
        onNext(t);
    }

    default void onNext(T t) throws Exception {
        consume(t);
    }

    default void consume(T t) throws Exception {
    }
}
