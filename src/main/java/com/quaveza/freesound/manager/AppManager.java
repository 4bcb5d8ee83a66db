/*
 * Holds one shared, lazily created instance that keeps the app's in-memory data: category items,
 * the ads settings, app info, two sound lists and a category page counter. Callers reach it
 * through getInstance and read or replace each value through its getter and setter. The getters
 * hand out the stored lists themselves, so a change made by one caller is seen by every other. The
 * page index starts at 0 and only moves through increasePageIndex or setCatPageIndex.
 */
package com.quaveza.freesound.manager;

import android.content.Context;

import com.quaveza.freesound.model.AdsItem;
import com.quaveza.freesound.model.AppInfoData;
import com.quaveza.freesound.model.CategoryItem;
import com.quaveza.freesound.model.SoundData;

import java.util.ArrayList;

public class AppManager {
    private static AppManager instance;

    private Context mContext;

    private ArrayList<CategoryItem> categoryItemLists = new ArrayList<>();

    private AdsItem adsItem;

    private AppInfoData appInfoData;
    private ArrayList<SoundData> soundDataList = new ArrayList<>();
    private ArrayList<SoundData> allSoundDataList = new ArrayList<>();

    private int catPageIndex = 0;

    /**
     * The first call creates the instance and every later call returns that same object; there is
     * no locking around the null check.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    private AppManager() {
        // The context is read once, from Contextor, when the first instance is built.
        mContext = Contextor.getInstance().getContext();
    }

    public void increasePageIndex() {
        catPageIndex++;
    }

    public ArrayList<CategoryItem> getCategoryItemLists() {
        return categoryItemLists;
    }

    public void setCategoryItemLists(ArrayList<CategoryItem> categoryItemLists) {
        this.categoryItemLists = categoryItemLists;
    }

    public AdsItem getAdsItem() {
        return adsItem;
    }

    public void setAdsItem(AdsItem adsItem) {
        this.adsItem = adsItem;
    }

    public AppInfoData getAppInfoData() {
        return appInfoData;
    }

    public void setAppInfoData(AppInfoData appInfoData) {
        this.appInfoData = appInfoData;
    }

    public ArrayList<SoundData> getSoundDataList() {
        return soundDataList;
    }

    /**
     * Replaces the stored reference rather than copying items into the current list.
     */
    public void setSoundDataList(ArrayList<SoundData> soundDataList) {
        this.soundDataList = soundDataList;
    }

    public ArrayList<SoundData> getAllSoundDataList() {
        return allSoundDataList;
    }

    public void setAllSoundDataList(ArrayList<SoundData> allSoundDataList) {
        this.allSoundDataList = allSoundDataList;
    }

    public int getCatPageIndex() {
        return catPageIndex;
    }

    public void setCatPageIndex(int catPageIndex) {
        this.catPageIndex = catPageIndex;
    }
}
