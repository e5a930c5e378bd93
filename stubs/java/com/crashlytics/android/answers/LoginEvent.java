package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers (an outside analytics service): events are logged.
 */
public class LoginEvent {

    private String method;
    private boolean success;

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return method + " success=" + success;
    }
}
