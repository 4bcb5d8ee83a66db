/*
 * Shows the sounds of one category in a three-column grid and plays the one tapped with a single
 * MediaPlayer. Sounds are read page by page from the Firebase path soundbycats/<category value>
 * into the shared sound list held by AppManager. The first page is fetched on create, and a scroll
 * listener asks for further pages while the loading flag allows it, each page starting after the
 * key held in lastkeySound. The Loop, Pause and Stop controls act on the mediaPlayer field, which
 * is null whenever the screen holds no player. When ads are enabled, a banner is added at create,
 * and leaving the screen stops the sound and shows a preloaded interstitial.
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
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.quaveza.freesound.adapter.SoundListAdapter;
import com.quaveza.freesound.helper.RecyclerViewMarginDp;
import com.quaveza.freesound.manager.AppManager;
import com.quaveza.freesound.model.CategoryItem;
import com.quaveza.freesound.model.SoundData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's click listener, so each tapped grid item arrives at
 * onClickSoundItem with its index.
 */
public class LandingActivity extends AppCompatActivity implements SoundListAdapter.OnClickSoundItemListener {

    static final String TAG = "MyLog";

    private FirebaseDatabase mDatabase;
    private MediaPlayer mediaPlayer;
    private DatabaseReference dataRef;
    private SoundListAdapter mAdapter;
    private InterstitialAd mInterstitialAd;

    private Toolbar mToolbar;
    private ImageView imgBtnLoop, imgBtnPause, imgBtnStop;
    private TextView tvBtnLoop, tvBtnPause, tvBtnStop;
    private LinearLayout loopLayout, pauseLayout, stopLayout;
    private FrameLayout bannerLayout;
    private RecyclerView rvSoundList;

    /**
     * Gates the load-more request: it is cleared before each request and set again only when a
     * page comes back full, so a short or empty page ends paging for this screen.
     */
    private boolean loading = true;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page size shared by the first query and every later page query, and the test for whether a
     * page was full.
     */
    private int limitLoad = 30;
    /**
     * Index of the child being read in the first-page callback, used to spot the last child of
     * that page.
     */
    private int countFirstChildSoundList = 0;
    private int countMoreChildSoundList = 0;
    /**
     * Key of the last sound in the shared list, used as the cursor for the next page query.
     */
    private String lastkeySound;
    private int position;
    private String catValue;
    private boolean adStatus;
    private String bannerId;
    private String interId;

    private ProgressBar mProgressBar;
    private ProgressBar pgbLoadMore;

    /**
     * Holds the inverse of the player's looping: true means looping is off, so playSound passes
     * !isLooping and the Loop control sets it to false when it turns looping on.
     */
    private boolean isLooping = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // The "position" extra is cast to int and unboxed; it indexes AppManager's category list
        // here and again for the toolbar title.
        position = (int) getIntent().getSerializableExtra("position");
        catValue= AppManager.getInstance().getCategoryItemLists().get(position).getValue();
        mDatabase = FirebaseDatabase.getInstance();
        // The shared sound list is emptied so sounds from a previously opened category do not stay
        // ahead of this category's pages.
        AppManager.getInstance().getSoundDataList().clear();
        // Ad settings are read before initInstance because setBannerAd and prepareInterAd, called
        // from it, depend on them.
        adStatus = AppManager.getInstance().getAdsItem().isAds_status();
        bannerId = AppManager.getInstance().getAdsItem().getAds_gg_banner();
        interId = AppManager.getInstance().getAdsItem().getAds_gg_inter();
        initInstance(savedInstanceState);
    }

    private void initInstance(Bundle savedInstanceState) {
        mToolbar= findViewById(R.id.toolbar);
        mProgressBar = findViewById(R.id.progressbar);
        rvSoundList = findViewById(R.id.rvSoundList);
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

        // The grid stays hidden behind the progress bar until the first page has arrived and the
        // adapter is attached.
        rvSoundList.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        setToolbar();
        setBannerAd();
        prepareInterAd();
        setRecyclerView();
        // The first page is fetched on every create, a recreated one too, as onCreate has cleared
        // the shared list.
        getFirstLoadData();
        setButtonController();
    }

    private void setRecyclerView() {
        final GridLayoutManager mLayoutManager = new GridLayoutManager(this,3);
        rvSoundList.setLayoutManager(mLayoutManager);
        rvSoundList.addItemDecoration(new RecyclerViewMarginDp(this,3,2,true,false));
        rvSoundList.setItemAnimator(new DefaultItemAnimator());
        rvSoundList.setNestedScrollingEnabled(false);

        // The adapter is created here but attached only when the first page has been added, in
        // getFirstLoadData.
        mAdapter = new SoundListAdapter(this,this);
        rvSoundList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load; upward or horizontal movement is
                // ignored.
                if(dy > 0){
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if(loading){
                        // With 9 children on screen, the first visible at position 21 and 30 items
                        // in all, 9 + 21 >= 30, so the next page is requested once and loading
                        // blocks repeats until it returns.
                        if((visibleItemCount + pastVisiblesItems) >= totalItemCount){
                            loading = false;
                            Log.d(TAG, "LoadMore sound data!");
                            getMoreSoundData();
                        }
                    }
                }
            }
        });
    }

    private void getFirstLoadData() {
        // dataRef is kept in a field because getMoreSoundData queries from the same reference and
        // relies on this method having set it first.
        dataRef = mDatabase.getReference("soundbycats");
        dataRef.child(catValue).limitToFirst(limitLoad).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d(TAG, "count : " + dataSnapshot.getChildrenCount());
                for(DataSnapshot snp : dataSnapshot.getChildren()){
                    SoundData data = snp.getValue(SoundData.class);
                    data.setSoundkey(snp.getKey());
                    AppManager.getInstance().getSoundDataList().add(data);

                    // The UI switch runs once, on the last child: with 30 children it fires when
                    // the counter is 29, after every sound has been added.
                    if(countFirstChildSoundList == dataSnapshot.getChildrenCount()-1){
                        mProgressBar.setVisibility(View.GONE);
                        rvSoundList.setVisibility(View.VISIBLE);
                        // The key of the last sound added becomes the cursor from which the first
                        // later page is queried.
                        lastkeySound = AppManager.getInstance().getSoundDataList().get(AppManager.getInstance().getSoundDataList().size()-1).getSoundkey();
                        rvSoundList.setAdapter(mAdapter);
                    }
                    countFirstChildSoundList++;
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure the progress bar stays visible and the grid stays hidden, since only
                // onDataChange switches them.
                Toast.makeText(LandingActivity.this, "Can not load sound effects!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getMoreSoundData(){
        countMoreChildSoundList = 0;
        final List<SoundData> tempList = new ArrayList<>();
        // next page starts right after the last loaded key
        dataRef.child(catValue).orderByKey().startAt(lastkeySound + "1").limitToFirst(limitLoad).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for(DataSnapshot snp : dataSnapshot.getChildren()){
                    SoundData data = snp.getValue(SoundData.class);
                    data.setSoundkey(snp.getKey());

                    // Each child is collected in a temporary list so the shared list and the
                    // adapter change in one step at the end.
                    if(countMoreChildSoundList != dataSnapshot.getChildrenCount()){
                        tempList.add(data);
                    }

                    // On the last child the whole page is appended, the cursor moves to its final
                    // key, and the adapter is notified once.
                    if(countMoreChildSoundList == dataSnapshot.getChildrenCount()-1){
                        AppManager.getInstance().getSoundDataList().addAll(tempList);
                        lastkeySound = AppManager.getInstance().getSoundDataList().get(AppManager.getInstance().getSoundDataList().size()-1).getSoundkey();
                        mAdapter.notifyDataSetChanged();
                        // A full page, e.g. 30 of 30, may mean more sounds follow, so loading is
                        // re-enabled; a page of 12 leaves it false and no further requests are
                        // made.
                        if(dataSnapshot.getChildrenCount() == limitLoad){
                            loading = true;
                        }else loading = false;

                    }
                    countMoreChildSoundList++;
                }
            }

            // A cancelled query leaves loading false, so scrolling requests no further pages.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private void setToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar()!=null){
            // The title comes from the same category entry whose value selected the database path.
            getSupportActionBar().setTitle(AppManager.getInstance().getCategoryItemLists().get(position).getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow goes through onBackPressed, so it follows the same
                // stop-and-ad path as the system back button.
                onBackPressed();
            }
        });
    }

    @Override
    public void onClickSoundItem(int position) {
        playSound(position);
    }

    private void playSound(int position) {
        try {
            // The player of an earlier sound is released, so only one sound plays at a time.
            if(mediaPlayer!=null){
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // The new sound keeps the loop state that the Loop control shows.
            mediaPlayer.setLooping(!isLooping);
            // The tapped index points into the shared list, which holds every page loaded so far
            // in grid order.
            mediaPlayer.setDataSource(AppManager.getInstance().getSoundDataList().get(position).getSoundlink());
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The activity's field is checked, not the callback parameter that shadows it;
                    // a null field means stopMediaPlayer or an error has dropped the player since
                    // the request was made.
                    if(LandingActivity.this.mediaPlayer!=null){
                        mediaPlayer.setVolume(1.0f,1.0f);
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                performOnEnd();
                            }
                        });
                        imgBtnPause.setImageResource(R.drawable.ic_pause);
                        tvBtnPause.setText("Pause");
                        // The Pause control is switched to show Pause just as playback starts,
                        // matching the state the Pause handler later tests with isPlaying.
                        mediaPlayer.start();
                    }
                }
            });
            // Preparation runs asynchronously, so loading the remote link does not block the UI
            // thread; playback starts only in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed setup the player is released and the field cleared, so the controls
            // treat the screen as having nothing to play.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The player is released and the field cleared when playback ends, so Loop and Pause then
     * report that nothing is playing. While looping is on, completion does not fire.
     */
    private void performOnEnd() {
        imgBtnPause.setImageResource(R.drawable.ic_play);
        tvBtnPause.setText("Play");
        mediaPlayer.release();
        mediaPlayer = null ;
    }

    private void setButtonController() {

        loopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looping can only be changed on an existing player; the new state is applied to
                // it immediately and also kept in isLooping for the next sound.
                if(mediaPlayer!=null){
                    if(isLooping){
                        mediaPlayer.setLooping(true);
                        Toast.makeText(LandingActivity.this, "Loop : ON", Toast.LENGTH_SHORT).show();
                        isLooping = false;
                        imgBtnLoop.setColorFilter(Color.YELLOW);
                        tvBtnLoop.setTextColor(Color.YELLOW);
                    }else {
                        mediaPlayer.setLooping(false);
                        Toast.makeText(LandingActivity.this, "Loop : OFF", Toast.LENGTH_SHORT).show();
                        isLooping = true;
                        imgBtnLoop.setColorFilter(Color.WHITE);
                        tvBtnLoop.setTextColor(Color.WHITE);
                    }
                }else {
                    Toast.makeText(LandingActivity.this, "Can not loop, just play some sound effect!!", Toast.LENGTH_SHORT).show();
                    // With no player, the Loop control is forced back to its off look and state,
                    // so the next sound starts without looping.
                    isLooping = true;
                    imgBtnLoop.setColorFilter(Color.WHITE);
                    tvBtnLoop.setTextColor(Color.WHITE);
                }
            }
        });

        pauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mediaPlayer!=null){
                    // One control toggles both ways, deciding from the player's own isPlaying
                    // rather than from its label.
                    if(mediaPlayer.isPlaying()){
                        imgBtnPause.setImageResource(R.drawable.ic_play);
                        tvBtnPause.setText("Play");
                        mediaPlayer.pause();
                    }else {
                        imgBtnPause.setImageResource(R.drawable.ic_pause);
                        tvBtnPause.setText("Pause");
                        mediaPlayer.start();
                    }
                }else {
                    Toast.makeText(LandingActivity.this, "Choose play some sound effect!!", Toast.LENGTH_SHORT).show();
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

    private void stopMediaPlayer() {
        // Does nothing when no player exists, so back navigation and the ad's close callback may
        // call it even when nothing is playing.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            imgBtnPause.setImageResource(R.drawable.ic_play);
            tvBtnPause.setText("Play");
            Toast.makeText(LandingActivity.this, "Stop!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void prepareInterAd() {
        if (adStatus) {
            // The interstitial is created only when ads are enabled; loadInterAd also requires
            // adStatus before showAds uses it, so it is never reached while null.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(interId);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "onAdFailedToLoad");
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad stops any sound and finishes the screen, ending the back
                    // navigation that showed it.
                    stopMediaPlayer();
                    finish();
                }
            });
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void loadInterAd() {
        // Ads are shown only when enabled and an interstitial id is set; otherwise the screen stops
        // its sound and finishes.
        if (interId != null && adStatus) {
            stopMediaPlayer();
            showAds();
        } else {
            stopMediaPlayer();
            finish();
        }
    }

    private void showAds() {
        // If the interstitial has not finished loading, nothing is shown and the back navigation
        // continues without an ad.
        if (mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        }
    }

    private void setBannerAd(){
        if (bannerId != null && adStatus) {
            Log.d(TAG, "set banner : " + bannerId) ;
            AdView mAdView = new AdView(this);
            // The banner is built in code and added to the wrapper layout only when ads are
            // enabled and a banner id is present.
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(bannerId);
            bannerLayout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the sound is stopped and the interstitial, if
        // one is loaded, is shown.
        super.onBackPressed();
        loadInterAd();
    }

}
