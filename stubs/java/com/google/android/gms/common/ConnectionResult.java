package com.google.android.gms.common;

/**
 * Stand-in for Google sign-in (an outside service): the sign-in screen is not rebuilt; its result
 * data carries the account. Why a connection failed; the stand-in never fails.
 */
public class ConnectionResult {
}
