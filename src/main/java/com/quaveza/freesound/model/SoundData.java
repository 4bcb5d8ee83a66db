/*
 * Plain value holder for one sound entry made of five strings: a selected category, an image, a
 * link, a title and a key. It can be built in one step with the full constructor, or empty through
 * the no-argument constructor and then filled through the setters.
 */
package com.quaveza.freesound.model;

public class SoundData {
    private String catselected, soundimage, soundlink, title, soundkey;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public SoundData() {
    }

    public SoundData(String catselected, String soundimage, String soundlink, String title, String soundkey) {
        this.catselected = catselected;
        this.soundimage = soundimage;
        this.soundlink = soundlink;
        this.title = title;
        this.soundkey = soundkey;
    }

    public String getCatselected() {
        return catselected;
    }

    public void setCatselected(String catselected) {
        this.catselected = catselected;
    }

    public String getSoundimage() {
        return soundimage;
    }

    public void setSoundimage(String soundimage) {
        this.soundimage = soundimage;
    }

    public String getSoundlink() {
        return soundlink;
    }

    public void setSoundlink(String soundlink) {
        this.soundlink = soundlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSoundkey() {
        return soundkey;
    }

    public void setSoundkey(String soundkey) {
        this.soundkey = soundkey;
    }
}
