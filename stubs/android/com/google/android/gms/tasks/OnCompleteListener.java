/*
 * Stand-in for Google Play services: a plain replacement written from the app's calls, in stubs/;
 * not the library's code. The services always count as present.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
