package rxnet;

import io.reactivex.functions.Consumer;
import log.Logger;

/**
 * The error callback of the app's requests (second argument of subscribe). Its own handling logs the
 * error. The names that the callers override are one chain: accept -> onError -> handle ->
 * onFailure -> call -> error -> consume -> the own handling; an override that calls its super method
 * keeps the own handling.
 */
public class ErrorConsumer implements Consumer<Throwable> {

    private static final String TAG = "ErrorConsumer";

    @Override
    public void accept(Throwable throwable) throws Exception {
        onError(throwable);
    }

    public void onError(Throwable throwable) throws Exception {
        handle(throwable);
    }

    public void handle(Throwable throwable) throws Exception {
        onFailure(throwable);
    }

    public void onFailure(Throwable throwable) throws Exception {
        call(throwable);
    }

    public void call(Throwable throwable) throws Exception {
        error(throwable);
    }

    public void error(Throwable throwable) throws Exception {
        consume(throwable);
    }

    public void consume(Throwable throwable) throws Exception {
        Logger.error(TAG, "request failed: " + throwable, throwable);
    }
}
