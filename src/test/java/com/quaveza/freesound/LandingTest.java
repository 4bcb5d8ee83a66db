/*
 * Checks a category's sound screen: paging in thirty-sound steps, the first page again after
 * recreation, and the playback controls with their toasts. It also checks the ad banner and that
 * Back closes the screen. play, tap and scrollToEnd are shared with AllSoundTest; play catches the
 * player through ShadowMediaPlayer's create listener, since the app builds players itself.
 */
package com.quaveza.freesound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quaveza.freesound.activity.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    private static Activity openCategory(int index) throws Exception {
        RecyclerView grid = AppHost.home().findViewById(R.id.rvCats);
        // Grid position 0 is the all-sounds cell, so category index i sits at position i + 1.
        grid.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        return AppHost.next();
    }

    /** Taps the sound in this row of the screen's list, and gives the player the app made for it. */
    static MediaPlayer play(Activity activity, int list, int row) {
        // A one-slot array lets the lambda store the player, as a lambda can only capture
        // effectively final locals.
        final MediaPlayer[] created = new MediaPlayer[1];
        // Each call replaces the create listener, and created[0] ends up holding the last player
        // built during this tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(row).itemView.performClick();
        AppHost.idle();
        return created[0];
    }

    /** Taps a control and gives the toast it showed. */
    static String tap(Activity activity, int control) {
        activity.findViewById(control).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Scrolls the screen's list to its end and gives how many sounds it then holds. */
    static int scrollToEnd(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // 100000 pixels goes past the end of any test list, so the list reaches its bottom and can
        // ask for the next page; idle then lets the load and layout run.
        list.scrollBy(0, 100000);
        AppHost.idle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void categoryPagesThirtySoundsAtATime() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 5).category("Birds", "birds", 70).use();
        Activity activity = openCategory(1);
        assertTrue(activity instanceof LandingActivity);
        assertEquals("Birds", ((LandingActivity) activity).getSupportActionBar().getTitle());
        assertEquals(30, ((RecyclerView) activity.findViewById(R.id.rvSoundList)).getAdapter().getItemCount());
        // Seventy sounds load as 30, then 60, then the last 10 for 70, after which a scroll adds
        // nothing.
        assertEquals(60, scrollToEnd(activity, R.id.rvSoundList));
        assertEquals(70, scrollToEnd(activity, R.id.rvSoundList));
        assertEquals(70, scrollToEnd(activity, R.id.rvSoundList));
    }

    @Test
    public void recreatedCategoryLoadsItsFirstPageAgain() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 40).use();
        ((RecyclerView) AppHost.home().findViewById(R.id.rvCats)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // The activity is built by hand from the started intent rather than through AppHost.next,
        // so its controller is at hand for recreate.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppHost.idle();
        controller.recreate();
        AppHost.idle();
        RecyclerView list = controller.get().findViewById(R.id.rvSoundList);
        assertEquals(View.VISIBLE, list.getVisibility());
        // After recreation the list is visible and holds the first page, 30 of the 40 sounds.
        assertEquals(30, list.getAdapter().getItemCount());
    }

    @Test
    public void exactPageEndsOnAnEmptyPage() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 30).use();
        Activity activity = openCategory(0);
        // With exactly 30 sounds, the scroll asks for a second page that comes back empty, and the
        // count stays at 30.
        assertEquals(30, scrollToEnd(activity, R.id.rvSoundList));
        assertEquals(30, scrollToEnd(activity, R.id.rvSoundList));
    }

    @Test
    public void soundPlaysLoopsPausesAndStops() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 5).use();
        Activity activity = openCategory(0);
        TextView loop = activity.findViewById(R.id.tvLoop);
        TextView pause = activity.findViewById(R.id.tvPause);
        // Before any sound plays, loop and pause only show toasts.
        assertEquals("Can not loop, just play some sound effect!!", tap(activity, R.id.loopBtnLayout));
        assertEquals("Choose play some sound effect!!", tap(activity, R.id.pauseBtnLayout));

        MediaPlayer player = play(activity, R.id.rvSoundList, 2);
        // Row 2 is the third sound, and its link ends in 3.mp3 because TestDatabase numbers sounds
        // from 1.
        assertEquals(DataSource.toDataSource("https://sounds.test/dogs/3.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("Pause", pause.getText().toString());
        assertEquals("Loop : ON", tap(activity, R.id.loopBtnLayout));
        assertTrue(player.isLooping());
        assertEquals(Color.YELLOW, loop.getCurrentTextColor());
        assertEquals("Loop : OFF", tap(activity, R.id.loopBtnLayout));
        assertFalse(player.isLooping());
        assertEquals(Color.WHITE, loop.getCurrentTextColor());
        tap(activity, R.id.pauseBtnLayout);
        assertFalse(player.isPlaying());
        assertEquals("Play", pause.getText().toString());
        tap(activity, R.id.pauseBtnLayout);
        assertTrue(player.isPlaying());
        // Another sound releases the first player; one played to its end is released too.
        MediaPlayer next = play(activity, R.id.rvSoundList, 3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(next.isPlaying());
        // AppHost registers each link as 60000 ms long, so 61 seconds plays the sound to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).getState());
        assertEquals("Play", pause.getText().toString());
        player = play(activity, R.id.rvSoundList, 2);
        // Stop shows its toast and releases the player; pause then finds no player and gives the
        // not-playing toast.
        assertEquals("Stop!!", tap(activity, R.id.stopBtnLayout));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("Choose play some sound effect!!", tap(activity, R.id.pauseBtnLayout));
    }

    @Test
    public void adsGiveBannerAndBackClosesTheScreen() throws Exception {
        // With ads on and both ids set, the banner wrapper gets an AdView, and Back stops the
        // sound, as the "Stop!!" toast shows.
        new TestDatabase().ads(true, "banner-id", "inter-id").category("Dogs", "dogs", 5).use();
        Activity activity = openCategory(0);
        ViewGroup banner = activity.findViewById(R.id.wrpAdsBanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        play(activity, R.id.rvSoundList, 0);
        activity.onBackPressed();
        AppHost.idle();
        assertEquals("Stop!!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Ads on without ids, and ads off, both leave the wrapper empty; Back still closes the
        // screen and releases any player.
        new TestDatabase().ads(true, null, null).category("Dogs", "dogs", 5).use();
        activity = openCategory(0);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.wrpAdsBanner)).getChildCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        new TestDatabase().ads(false, "banner-id", "inter-id").category("Dogs", "dogs", 5).use();
        activity = openCategory(0);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.wrpAdsBanner)).getChildCount());
        MediaPlayer player = play(activity, R.id.rvSoundList, 0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
