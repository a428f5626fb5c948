package app.callback;

/**
 * Callback interface for operations that take two String parameters.
 */
public interface PairCallback {
    /**
     * Single abstract method, so callers can pass a lambda.
     */
    void accept(String first, String second);
}
