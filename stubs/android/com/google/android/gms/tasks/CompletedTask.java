/*
 * Part of the stand-in for Google Play services, in stubs/; not the library's code (the library has
 * no such class). A task that is already complete and successful.
 */
package com.google.android.gms.tasks;

/**
 * Calls each listener at once, on the caller's thread, with this task.
 */
public class CompletedTask<TResult> extends Task<TResult> {

    private TResult result;

    public CompletedTask(TResult result) {
        this.result = result;
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }

    @Override
    public TResult getResult() {
        return result;
    }
}
