/*
 * Shows a five-slide onboarding pager built on the AppIntro library, then hands over to
 * MainActivity. onCreate builds the slides and reads a private preference flag. If the intro has
 * already run once, it jumps straight to MainActivity and finishes. Otherwise it sets the flag, so
 * later launches skip the slides. Skip and Done both close this screen and start MainActivity.
 * onStart asks at runtime for any storage or network permissions not yet granted, and
 * onRequestPermissionsResult only logs the outcome for request code 111.
 */
package com.quaveza.freesound.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.quaveza.freesound.R;

import java.util.ArrayList;
import java.util.List;

public class MyAppIntro extends AppIntro {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Default slides: title, description, image and background color

        addSlide(AppIntroFragment.newInstance("Welcome to Sound Effect", "It is a simple sound dashboard app for play sound effects.", R.drawable.intro01, getResources().getColor(R.color.colorIntro1)));
        // Slides appear in the order they are added, so this is the second page after the welcome
        // slide.
        addSlide(AppIntroFragment.newInstance("Sound Effect for DJ", "This app is Free sound effects for DJ", R.drawable.intro02, getResources().getColor(R.color.colorIntro2)));
        addSlide(AppIntroFragment.newInstance("Ergonomic design", "A pretty neat and ergonomic design of soundboard.", R.drawable.intro03, getResources().getColor(R.color.colorIntro3)));
        addSlide(AppIntroFragment.newInstance("Sound Effect Categories", "Easy and Fast to find your sound effects", R.drawable.intro04, getResources().getColor(R.color.colorIntro4)));
        addSlide(AppIntroFragment.newInstance("High Quality Sounds", "The new one surround sound effects application", R.drawable.intro05, getResources().getColor(R.color.colorIntro5)));


        // With both buttons enabled, the user can leave through onSkipPressed from any slide or
        // through onDonePressed from the last one.
        showSkipButton(true);
        setProgressButtonEnabled(true);

        setFadeAnimation();
        setZoomAnimation();
        setFlowAnimation();
        setSlideOverAnimation();
        setDepthAnimation();
        
        //Skip the intro once it has been shown
        SharedPreferences sharedPreferences = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
        // The flag defaults to false, so a fresh install or cleared app data shows the slides.
        boolean activityExecutedOnce = sharedPreferences.getBoolean("activity_executed", false);

        //Check executed or not
        if (activityExecutedOnce) {
            // On later launches the slides are still built, but the activity opens MainActivity
            // and finishes at once, so Back never returns to the intro.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("activity_executed", true);
            // apply writes in the background. The flag is set as soon as the intro is first shown,
            // not when the user completes it, so leaving mid-intro still skips it next time.
            editor.apply();
        }

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Do something when users tap on Skip button.
        finish();
        // Calling finish first only marks this activity to close, so startActivity still runs and
        // the intro is dropped from the back stack.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        // Do something when users tap on Done button.
        finish();
        // Same exit as Skip, so finishing the last slide also lands in MainActivity.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Ask for permissions
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            
            // checkSelfPermission and requestPermissions exist only from API 23, hence the version
            // check. On older versions nothing is requested at runtime.
            int permissionStorageWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionStorageRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionInternet = checkSelfPermission(Manifest.permission.INTERNET);
            int permissionWifiState = checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE);
            int permissionNetworkState = checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            
            // Holds only the permissions not yet granted, so a launch where all five are granted
            // sends no request.
            List<String> listPermissionsNeeded = new ArrayList<>();

            if(permissionStorageWrite != PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if(permissionStorageRead != PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(permissionInternet != PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(Manifest.permission.INTERNET);
            }
            if(permissionWifiState != PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(Manifest.permission.ACCESS_WIFI_STATE);
            }
            if(permissionNetworkState != PackageManager.PERMISSION_GRANTED){
                listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }

            if (!listPermissionsNeeded.isEmpty()) {
                // The request code 111 is what onRequestPermissionsResult matches to recognise the
                // answer to this request.
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),111);
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results for code 111 are only logged, and nothing in this class acts on them. Any other
        // request code is passed to the superclass.
        switch (requestCode) {
            case 111: {

                // Log the result of each requested permission
                for (int i = 0; i < permissions.length; i++) {
                    // grantResults runs parallel to permissions, so index i gives the outcome for
                    // permissions[i].
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);

                    }
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
