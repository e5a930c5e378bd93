/*
 * Request body for a score change, filled only through setters: the points go with the user id,
 * app id and version code.
 */
package az.ustad.arabul.webmodel;

/**
 * Adds points to the user's scores; 0 points only reads them.
 */
public class PwmReqAddScore {
    private String userId;
    private String appId;
    private int points;
    private int appVersion;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }
}
