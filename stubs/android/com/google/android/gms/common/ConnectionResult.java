/*
 * Stand-in for Google Play services: a plain replacement written from the app's calls, in stubs/;
 * not the library's code. The services always count as present.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
