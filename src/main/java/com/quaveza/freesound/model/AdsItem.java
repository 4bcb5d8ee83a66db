/*
 * Plain value holder for two ad strings and an on/off flag, filled either through the full
 * constructor or through the no-argument constructor followed by the setters.
 */
package com.quaveza.freesound.model;

public class AdsItem {
    private String ads_gg_banner, ads_gg_inter;
    private boolean ads_status;

    /**
     * Leaves both strings null and the flag false until the setters run.
     */
    public AdsItem() {
    }

    public AdsItem(String ads_gg_banner, String ads_gg_inter, boolean ads_status) {
        this.ads_gg_banner = ads_gg_banner;
        this.ads_gg_inter = ads_gg_inter;
        this.ads_status = ads_status;
    }

    public String getAds_gg_banner() {
        return ads_gg_banner;
    }

    public void setAds_gg_banner(String ads_gg_banner) {
        this.ads_gg_banner = ads_gg_banner;
    }

    public String getAds_gg_inter() {
        return ads_gg_inter;
    }

    public void setAds_gg_inter(String ads_gg_inter) {
        this.ads_gg_inter = ads_gg_inter;
    }

    public boolean isAds_status() {
        return ads_status;
    }

    public void setAds_status(boolean ads_status) {
        this.ads_status = ads_status;
    }
}
