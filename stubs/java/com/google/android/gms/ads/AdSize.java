/*
 * Stand-in for the ads service (see AdView): a banner size.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
