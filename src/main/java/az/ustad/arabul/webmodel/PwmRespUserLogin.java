/*
 * Holds the server's login reply, filled by Gson from JSON keys matching the field names and read
 * back only through getters.
 */
package az.ustad.arabul.webmodel;

/**
 * The logged-in user as the server keeps it.
 */
public class PwmRespUserLogin {
    private String userId;
    private String userName;
    private String country;
    private String city;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }
}
