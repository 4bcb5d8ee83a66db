package com.quaveza.freesound.model;

/**
 * Plain holder for one category. value names the "soundbycats" child that holds its sounds, and
 * volume is the sound count shown in the grid.
 */
public class CategoryItem {
    private String name, value, cat_cover, volume;

    public CategoryItem() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getCat_cover() {
        return cat_cover;
    }

    public String getVolume() {
        return volume;
    }
}
