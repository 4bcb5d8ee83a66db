package com.quaveza.freesound.manager;

import android.content.Context;

/**
 * Holds the application context for classes that have none of their own, such as AppManager.
 * The application sets it once at start, before any screen runs.
 */
public class Contextor {
    private static Contextor instance;

    private Context mContext;

    public static Contextor getInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
        return instance;
    }

    private Contextor() {
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
