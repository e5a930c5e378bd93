package com.google.android.gms.common.api;

/**
 * Stand-in for Google sign-in (an outside service): the sign-in screen is not rebuilt; its result
 * data carries the account.
 */
public class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
