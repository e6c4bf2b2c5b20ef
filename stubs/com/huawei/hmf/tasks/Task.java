// Stand-in for Huawei's hmf tasks (not served here): a finished result whose listeners run on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** addOnSuccessListener. */
    public Task<T> a(OnSuccessListener<T> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    /** addOnFailureListener. */
    public Task<T> g(OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(listener::onFailure);
        }
        return this;
    }
}
