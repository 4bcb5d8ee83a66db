/*
 * Shows every sound effect in a three-column grid and plays the one tapped, with Loop, Pause and
 * Stop controls below the grid. Sounds come from the Firebase node soundbycats/, with one child
 * per category. The first three categories are fetched at start and each later one when the list
 * is scrolled to its end. All results go into the shared list in AppManager together with the next
 * category index, so a later visit reuses them. One MediaPlayer field is shared by the tap handler
 * and the three controls, and pressing back stops playback and closes the screen, after an
 * interstitial ad when ads are enabled.
 */
package com.quaveza.freesound.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quaveza.freesound.R;
import com.quaveza.freesound.adapter.AllSoundListAdapter;
import com.quaveza.freesound.helper.RecyclerViewMarginDp;
import com.quaveza.freesound.manager.AppManager;
import com.quaveza.freesound.model.SoundData;

import java.io.IOException;

public class LandingAllSoundActivity extends AppCompatActivity implements AllSoundListAdapter.OnClickSoundItemListener {
    static final String TAG = "MyLog";

    private ImageView imgBtnLoop, imgBtnPause, imgBtnStop;
    private TextView tvBtnLoop, tvBtnPause, tvBtnStop;
    private LinearLayout loopLayout, pauseLayout, stopLayout;

    private RecyclerView mRecyclerView;
    private AllSoundListAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private Toolbar toolbar;

    private MediaPlayer mediaPlayer;
    private InterstitialAd mInterstitialAd;

    private FirebaseDatabase mDatabase;
    private DatabaseReference dataRef;

    /**
     * Scroll positions read on each downward scroll to tell when the last item is on screen.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * True while another category may be requested. The scroll listener clears it before a fetch,
     * so more scrolling asks for nothing until that fetch returns or fails.
     */
    private boolean loading = true;
    /**
     * Index in AppManager's category list of the next category to fetch. Each returning fetch adds
     * one, so it also counts the completed fetches.
     */
    private int indexCat = 0;
    /**
     * Inverted: true means looping is off and the next Loop press turns it on.
     */
    private boolean isLooping = true;

    private FrameLayout bannerLayout;
    /**
     * Ad settings copied from AppManager in initInstance, before the banner and interstitial are
     * set up.
     */
    private boolean isAdStatus;
    private String bannerId, interId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_all_sound);

        mDatabase = FirebaseDatabase.getInstance();
        // getDataList reads each category child under this node once.
        dataRef = mDatabase.getReference("soundbycats/");

        initInstance();
    }

    private void initInstance(){
        mRecyclerView = findViewById(R.id.rvSoundAllList);
        toolbar = findViewById(R.id.toolbar);

        imgBtnLoop = findViewById(R.id.btnLoop);
        tvBtnLoop = findViewById(R.id.tvLoop);
        imgBtnPause = findViewById(R.id.btnPause);
        tvBtnPause = findViewById(R.id.tvPause);
        imgBtnStop = findViewById(R.id.btnStop);
        tvBtnStop = findViewById(R.id.tvStop);
        loopLayout = findViewById(R.id.loopBtnLayout);
        pauseLayout = findViewById(R.id.pauseBtnLayout);
        stopLayout = findViewById(R.id.stopBtnLayout);

        bannerLayout = findViewById(R.id.wrpAdsBanner);

        isAdStatus = AppManager.getInstance().getAdsItem().isAds_status();
        bannerId = AppManager.getInstance().getAdsItem().getAds_gg_banner();
        interId = AppManager.getInstance().getAdsItem().getAds_gg_inter();

        // setRecyclerView must run before setData, because setData may call notifyAdapter at once
        // and that needs the adapter and layout manager.
        setRecyclerView();
        setToolbar();
        setBannerAd();
        prepareInterAd();
        setData();
        setButtonController();
    }

    private void setData(){
        // A non-empty shared list means an earlier visit already fetched categories, so only the
        // saved next index is restored. Otherwise the first three categories are requested
        // together, and their items are appended in the order the callbacks arrive, not in
        // category order.
        if(AppManager.getInstance().getAllSoundDataList().size() != 0 && AppManager.getInstance().getAllSoundDataList() != null){
            indexCat = AppManager.getInstance().getCatPageIndex();
            notifyAdapter();
        }else{
            getDataList(AppManager.getInstance().getCategoryItemLists().get(0).getValue());
            getDataList(AppManager.getInstance().getCategoryItemLists().get(1).getValue());
            getDataList(AppManager.getInstance().getCategoryItemLists().get(2).getValue());
        }
    }

    private void setRecyclerView(){
        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerViewMarginDp(this,3,2,true,true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The activity is passed as the tap listener, so taps on grid items reach
        // onClickSoundItem.
        mAdapter = new AllSoundListAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setToolbar(){
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("All Sound Effects");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void getDataList(String item_title){
        // Reads one category's children once, turns each into a SoundData and appends it to the
        // shared list. loading is set from the index before the increment. With 5 categories, the
        // fetch that returns when indexCat is 3 sets loading to true and indexCat to 4, so the
        // next scroll to the end asks for category 4.
        dataRef.child(item_title).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for(DataSnapshot data : dataSnapshot.getChildren()){
                    SoundData soundData = data.getValue(SoundData.class);

                    AppManager.getInstance().getAllSoundDataList().add(soundData);
                }
                loading = indexCat < AppManager.getInstance().getCategoryItemLists().size();
                // Saves the index of the next category to fetch, which setData restores on the next
                // visit.
                indexCat++;
                AppManager.getInstance().setCatPageIndex(indexCat);

                notifyAdapter();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // The category was not fetched, so the next scroll to the end asks for it again.
                loading = true;
                Toast.makeText(LandingAllSoundActivity.this, "Can not load sound effects!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void notifyAdapter(){
        // Redraws the grid from the shared list.
        mAdapter.notifyDataSetChanged();

        // Below 3 the initial fetches are still arriving, so no scroll listener is attached. The
        // third fetch to return brings indexCat to 3 and attaches it.
        if(indexCat >= 3){
            // Load the next category once the list is scrolled to its end
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rView, int dx, int dy) {
                    // Only downward scrolls are checked.
                    if(dy > 0){
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                        if (loading){
                            // The last item is on screen when the first visible position plus the
                            // visible child count reaches the item count. With 30 items, first
                            // visible 21 and 9 children, 21 + 9 = 30 and the next fetch starts.
                            if((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;

                                // Once indexCat is past the last category, reaching the end
                                // fetches nothing more.
                                if (indexCat < AppManager.getInstance().getCategoryItemLists().size()) {
                                    getDataList(AppManager.getInstance().getCategoryItemLists().get(indexCat).getValue());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClickSoundItem(int position) {
        // Pause, loop and stop act on whichever player this field holds last. The player of an
        // earlier sound is released, so only one sound plays at a time.
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // The new sound keeps the loop state that the Loop control shows.
        mediaPlayer.setLooping(!isLooping);
        try{
            // position indexes the shared sound list. The link is streamed, so preparation runs
            // asynchronously and playback starts in onPrepared.
            mediaPlayer.setDataSource(AppManager.getInstance().getAllSoundDataList().get(position).getSoundlink());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Starts only while the field still holds a player. It also resets the Pause
                    // control, because the new sound is playing.
                    if (mediaPlayer != null) {
                        player.setVolume(1.0f, 1.0f);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                performOnEnd();
                            }
                        });
                        imgBtnPause.setImageResource(R.drawable.ic_pause);
                        tvBtnPause.setText("Pause");
                        player.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        }catch (IOException error){
            error.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Runs when a sound ends without looping, since a looping MediaPlayer does not call
     * onCompletion. With the player released and the field cleared, Loop and Pause fall back to
     * their "play some sound" messages.
     */
    private void performOnEnd(){
        imgBtnPause.setImageResource(R.drawable.ic_play);
        tvBtnPause.setText("Play");
        mediaPlayer.release();
        mediaPlayer = null;
    }

    private void setButtonController(){
        loopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPlayer != null){
                    // isLooping true means looping is off, so this press turns it on and tints the
                    // control yellow. The other branch turns it off and sets the tint back to
                    // white.
                    if(isLooping == true){
                        mediaPlayer.setLooping(true);
                        Toast.makeText(LandingAllSoundActivity.this,"Loop : ON", Toast.LENGTH_SHORT).show();
                        isLooping = false;

                        imgBtnLoop.setColorFilter(Color.YELLOW);
                        tvBtnLoop.setTextColor(Color.YELLOW);
                    }else{
                        mediaPlayer.setLooping(false);
                        Toast.makeText(LandingAllSoundActivity.this, "Loop : OFF", Toast.LENGTH_SHORT).show();
                        isLooping = true;

                        imgBtnLoop.setColorFilter(Color.WHITE);
                        tvBtnLoop.setTextColor(Color.WHITE);
                    }
                }else{
                    // With no player, the Loop state is reset to off, so the next sound starts
                    // without looping.
                    Toast.makeText(LandingAllSoundActivity.this, "Can not loop, just play some sound effect!!", Toast.LENGTH_SHORT).show();
                    isLooping = true;

                    imgBtnLoop.setColorFilter(Color.WHITE);
                    tvBtnLoop.setTextColor(Color.WHITE);
                }
            }
        });

        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPlayer != null){
                    // Toggles on the player's own state. After a sound ends the field is null, so
                    // the else branch below shows a message instead of replaying.
                    if(mediaPlayer.isPlaying()){
                        imgBtnPause.setImageResource(R.drawable.ic_play);
                        tvBtnPause.setText("Play");
                        mediaPlayer.pause();
                    }else{
                        imgBtnPause.setImageResource(R.drawable.ic_pause);
                        tvBtnPause.setText("Pause");
                        mediaPlayer.start();
                    }
                }else{
                    Toast.makeText(LandingAllSoundActivity.this, "Choose play some sound effect!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        stopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopMediaPlayer();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped in loadInterAd on both of its branches. With ads on, closing the ad
        // also finishes the screen.
        super.onBackPressed();
        loadInterAd();
    }

    /**
     * Resets both controls and isLooping, so the next sound starts without looping. Does nothing,
     * not even the toast, when no player is held.
     */
    private void stopMediaPlayer(){
        if(mediaPlayer != null){
            imgBtnPause.setImageResource(R.drawable.ic_play);
            tvBtnPause.setText("Play");

            imgBtnLoop.setColorFilter(Color.WHITE);
            tvBtnLoop.setTextColor(Color.WHITE);
            isLooping = true;

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            Toast.makeText(this, "Stop!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the interstitial at creation so that it can be ready by the time back is pressed.
     * Closing it stops playback and finishes the screen.
     */
    private void prepareInterAd(){
        if(interId != null && isAdStatus){
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(interId);

            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdClosed() {
                    stopMediaPlayer();
                    finish();
                }
            });

            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * With ads off or no unit id the screen stops its sound and closes at once. Otherwise closing
     * waits for the ad's onAdClosed.
     */
    private void loadInterAd(){
        if(interId != null && isAdStatus){
            stopMediaPlayer();
            showAds();
        }else{
            stopMediaPlayer();
            finish();
        }
    }

    private void showAds(){
        // Shows the ad only once it has loaded. Otherwise nothing is shown here.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void setBannerAd(){
        // With ads off or no banner unit id, the banner container stays empty.
        if(bannerId != null && isAdStatus){
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(bannerId);
            bannerLayout.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
}
