package com.google.android.gms.common.api;

/**
 * Stand-in for Google sign-in (an outside service): the sign-in screen is not rebuilt; its result
 * data carries the account. The outcome of a call; the stand-in's calls succeed.
 */
public class Status {
}
