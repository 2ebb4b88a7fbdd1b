package app.network;

/**
 * Reports a result code and its data. The names that implementors use are one chain:
 * onResult -> onItemClick -> onClassSelected -> onDataReceived; each implementor implements one.
 */
public interface ResultCallback {

    default void onResult(int code, Object data) {
        onItemClick(code, data);
    }

    default void onItemClick(int code, Object data) {
        onClassSelected(code, data);
    }

    default void onClassSelected(int code, Object data) {
        onDataReceived(code, data);
    }

    default void onDataReceived(int code, Object data) {
    }
}
