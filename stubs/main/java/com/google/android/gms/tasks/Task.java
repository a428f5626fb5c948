// Stand-in for Play services' Task: already complete, with a result or a failure, so listeners run
// at once.
package com.google.android.gms.tasks;

public class Task<T> {

    public interface OnCompleteListener<T> {
        void onComplete(Task<T> task);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private final T result;
    private final Exception failure;

    /** Failed when failure is not null, else successful with result. */
    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }

    public boolean isSuccessful() { return failure == null; }

    /**
     * Returns the stored result even for a failed task; the Play services Task throws
     * RuntimeExecutionException then.
     */
    public T getResult() { return result; }
}
