package com.quaveza.freesound;

import android.app.Application;

import com.quaveza.freesound.manager.Contextor;

/**
 * Hands the application context to Contextor when the app starts, before any screen.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Contextor.getInstance().init(getApplicationContext());
    }
}
