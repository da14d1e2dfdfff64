/*
 * Stand-in for Google Play services: a plain replacement written from the app's calls, in stubs/;
 * not the library's code. The services always count as present.
 */
package com.google.android.gms.tasks;

/**
 * The result of an operation. See CompletedTask for the only kind the stand-ins make.
 */
public abstract class Task<TResult> {

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();
}
