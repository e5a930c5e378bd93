package com.facebook;

/**
 * Stand-in for the Facebook SDK (sign-in is an outside service): the login screen is not rebuilt;
 * its result data carries the user id.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();
}
