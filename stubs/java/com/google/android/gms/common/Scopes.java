package com.google.android.gms.common;

/**
 * Stand-in for Google sign-in (an outside service): the sign-in screen is not rebuilt; its result
 * data carries the account.
 */
public class Scopes {

    public static final String PROFILE = "profile";
    public static final String PLUS_LOGIN = "plus.login";
}
