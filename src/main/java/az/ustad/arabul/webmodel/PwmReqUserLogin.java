/*
 * Carries the login request body: the user's own, Google and Facebook identity fields, two flags,
 * and the app and country details. It has setters only and no getters, because Gson reads the
 * private fields directly when WebServiceClientVolley serializes it.
 */
package az.ustad.arabul.webmodel;

/**
 * Logs the user in; an empty user id asks the server for a new guest.
 */
public class PwmReqUserLogin {
    /**
     * Each field goes out under its own name, so renaming a field changes the JSON key the server
     * receives.
     */
    private String userId;
    private String userName;
    private String email;
    private String googleId;
    private String googleName;
    private String googleEmail;
    private String facebookId;
    /**
     * Unset flags go out as false, and an unset appVersion goes out as 0 rather than being left
     * out of the JSON.
     */
    private boolean isSocialLogin;
    private boolean isSetUsername;
    private String appId;
    private int appVersion;
    private String country;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setGoogleName(String googleName) {
        this.googleName = googleName;
    }

    public void setGoogleEmail(String googleEmail) {
        this.googleEmail = googleEmail;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setIsSocialLogin(boolean isSocialLogin) {
        this.isSocialLogin = isSocialLogin;
    }

    public void setIsSetUsername(boolean isSetUsername) {
        this.isSetUsername = isSetUsername;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
