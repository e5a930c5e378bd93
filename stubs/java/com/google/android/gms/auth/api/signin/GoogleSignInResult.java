package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in (an outside service): the sign-in screen is not rebuilt; its result
 * data carries the account.
 */
public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
