package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an outside ad service): loads and shows no ad.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
