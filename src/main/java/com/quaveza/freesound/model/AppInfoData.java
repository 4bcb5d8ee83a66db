package com.quaveza.freesound.model;

/**
 * Plain holder for the app record. The field names are the record's keys, so the database maps
 * the whole "apps" node onto it; a missing key leaves its field null.
 */
public class AppInfoData {
    private String title, developer, mail, imagecover;

    public AppInfoData() {
    }

    public String getTitle() {
        return title;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getMail() {
        return mail;
    }

    public String getImagecover() {
        return imagecover;
    }
}
