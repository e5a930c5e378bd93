package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in is an outside service): the login screen is not rebuilt;
 * its result data carries the user id. The token of the logged-in user.
 */
public class AccessToken {

    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
