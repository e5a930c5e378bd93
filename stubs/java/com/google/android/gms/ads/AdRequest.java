package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an outside ad service): loads and shows no ad.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
