// Stand-in for the ad service's banner sizes: only the one size that the banner names.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * This BANNER has no size, unlike the library's 320 by 50 dp banner.
     */
    public static final AdSize BANNER = new AdSize();
}
