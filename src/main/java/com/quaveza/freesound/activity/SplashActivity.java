/*
 * Runs at launch to sign in anonymously with Firebase, then loads this app's record and the
 * category list into the shared AppManager singleton. It can show an interstitial ad before
 * opening MyAppIntro. Each step starts the next from an asynchronous callback: sign-in leads to
 * updateUI, then prepareData, then prepareCatsData, then initAds, and the ad listener decides when
 * goToAppIntro runs. A failed sign-in or a cancelled database read shows a toast and stops the
 * chain, leaving this screen open.
 */
package com.quaveza.freesound.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quaveza.freesound.R;
import com.quaveza.freesound.manager.AppManager;
import com.quaveza.freesound.model.AdsItem;
import com.quaveza.freesound.model.AppInfoData;
import com.quaveza.freesound.model.CategoryItem;

public class SplashActivity extends AppCompatActivity {

    private FirebaseDatabase mDatabase;
    private DatabaseReference appDataRef;
    private FirebaseAuth mAuth;

    private String packageName;
    
    //Google interstitial ads
    private InterstitialAd mInterstitialAd;
    private String ggInterId;
    private boolean adsStatus = false;
    /**
     * Counts the categories read so far, so prepareCatsData can compare it with the child count to
     * spot the last one.
     */
    private int countChildCatsList = 0;

    public String TAG = "mylog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        initInstance();

    }

    private void initInstance() {
        packageName = getApplicationContext().getPackageName();

        mDatabase = FirebaseDatabase.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sign-in runs on every onStart, so coming back to this screen repeats the whole load
        // chain.
        signInUser();
    }

    private void signInUser() {
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInAnonymously:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInAnonymously:failure", task.getException());
                            Toast.makeText(SplashActivity.this, "Authentication failed.",
                                    Toast.LENGTH_SHORT).show();
                            updateUI(null);
                        }
                    }
                });
    }

    private void updateUI(FirebaseUser user) {
        // Only a non-null user goes on to the data load. A null user ends the chain with a toast.
        if (user != null) {
            Log.d(TAG, "user: " + user.getUid());
            //Next - load data
            prepareData();
        }
        else {
            Toast.makeText(this, "Can't Loggin Anonymous", Toast.LENGTH_LONG).show();
        }
    }

    private void prepareData() {
        appDataRef = mDatabase.getReference("apps");
        // Looks up the record under apps whose packagename equals this app's package id.
        // limitToFirst(1) means at most one child arrives, so the loop body runs once or not at
        // all. If no record matches, nothing is stored and the splash does not move on.
        appDataRef.orderByChild("packagename").equalTo(packageName).limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                
                for (DataSnapshot appSnap : dataSnapshot.getChildren()) {
                    AdsItem appAdsData = appSnap.child("ads_unit").getValue(AdsItem.class);
                    // A record without it gets an item with ads off.
                    if (appAdsData == null) {
                        appAdsData = new AdsItem();
                    }

                    //Set item Ads data
                    AppManager.getInstance().setAdsItem(appAdsData);

                    // The same snapshot is mapped twice: once for its ads_unit child and once as
                    // the whole app record.
                    AppInfoData appInfoData = appSnap.getValue(AppInfoData.class);
                    AppManager.getInstance().setAppInfoData(appInfoData);

                    // Categories load only after the app data is stored, because the ad step that
                    // follows reads the AdsItem from AppManager.
                    prepareCatsData();

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Toast.makeText(SplashActivity.this, "Can not load app data!!", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void prepareCatsData() {

        appDataRef = mDatabase.getReference("categories");
        appDataRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot catsDataSnap) {
                // The list outlives this screen, so categories read by an earlier start are dropped.
                AppManager.getInstance().getCategoryItemLists().clear();
                for (DataSnapshot catsSnap : catsDataSnap.getChildren()) {
                    CategoryItem categoryItem = catsSnap.getValue(CategoryItem.class);
                    AppManager.getInstance().getCategoryItemLists().add(categoryItem);

                    // Fires on the last child. With 3 categories the counter goes 0, 1, 2, and at
                    // 2 it equals 3 - 1, so initAds runs once after all three are added. With no
                    // categories the loop never runs and initAds is not reached.
                    if (countChildCatsList == catsDataSnap.getChildrenCount()-1) {
                        //Load ads once the last category has been read
                        initAds();
                    }

                    countChildCatsList++;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                appDataRef = mDatabase.getReference("categories");
                Toast.makeText(SplashActivity.this, "Can not load app data!!", Toast.LENGTH_LONG).show();
            }

        });
    }

    private void initAds() {

        //show google inter ads
        ggInterId = AppManager.getInstance().getAdsItem().getAds_gg_inter();
        adsStatus = AppManager.getInstance().getAdsItem().isAds_status();
        // The ad is skipped and the intro opens at once when no unit id is set or the status flag
        // is off.
        if (ggInterId == null || !adsStatus) {
            goToAppIntro();

        } else {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ggInterId);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown only after it finishes loading. checkAdsStatus re-tests the
                    // same two fields before showing it.
                    checkAdsStatus();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "onAdFailedToLoad" + errorCode);
                    //Go to app intro
                    goToAppIntro();

                }

                @Override
                public void onAdClosed() {
                    // Closing a shown ad and failing to load one both lead to the intro.
                    goToAppIntro();

                }
            });

            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void checkAdsStatus() {
        if (ggInterId == null || !adsStatus) {
            //Go to app intro
            goToAppIntro();

        } else {
            showAds();

        }

    }

    private void showAds() {
        // If the ad is not loaded, this branch only writes a log line and starts no navigation.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d(TAG, "Can not load interstitial ads");
        }
    }

    private void goToAppIntro() {
        startActivity(new Intent(SplashActivity.this, MyAppIntro.class));
        // Finishing removes the splash from the back stack, so Back from the intro does not return
        // here.
        finish();
    }

}
