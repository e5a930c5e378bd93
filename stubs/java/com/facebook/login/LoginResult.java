package com.facebook.login;

/**
 * Stand-in for the Facebook SDK (sign-in is an outside service): the login screen is not rebuilt;
 * its result data carries the user id.
 */
public class LoginResult {
}
