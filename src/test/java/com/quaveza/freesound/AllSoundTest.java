/*
 * Checks the all-sound screen opened from the first cell of the home grid. It loads whole
 * categories, three at first and one more per scroll to the end, and keeps what it loaded across
 * visits. It also releases its player on Back and when another sound plays.
 */
package com.quaveza.freesound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;

import com.quaveza.freesound.activity.LandingAllSoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AllSoundTest {

    /**
     * Position 0 of the home grid is the all-sounds cell; the categories themselves start at
     * position 1.
     */
    private static LandingAllSoundActivity openAllSounds(Activity home) throws Exception {
        ((RecyclerView) home.findViewById(R.id.rvCats)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return (LandingAllSoundActivity) AppHost.next();
    }

    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rvSoundAllList)).getAdapter().getItemCount();
    }

    @Test
    public void allSoundsLoadThreeCategoriesThenOneMorePerScrollAndKeepThem() throws Exception {
        // Four ten-sound categories and a one-sound fifth make each load step visible by count: 3
        // × 10 = 30 at first, 40 with the fourth, 41 with the fifth.
        new TestDatabase().category("A", "a", 10).category("B", "b", 10).category("C", "c", 10)
                .category("D", "d", 10).category("E", "e", 1).use();
        Activity home = AppHost.home();
        LandingAllSoundActivity all = openAllSounds(home);
        assertEquals("All Sound Effects", all.getSupportActionBar().getTitle());
        assertEquals(30, count(all));
        MediaPlayer player = LandingTest.play(all, R.id.rvSoundAllList, 0);
        assertEquals(40, LandingTest.scrollToEnd(all, R.id.rvSoundAllList));
        all.onBackPressed();
        AppHost.idle();
        assertTrue(all.isFinishing());
        // Leaving the screen puts the player in END, the state it reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A later visit keeps the four categories and the next scroll brings the fifth, not the fourth again.
        all = openAllSounds(home);
        assertEquals(40, count(all));
        assertEquals(41, LandingTest.scrollToEnd(all, R.id.rvSoundAllList));
        // A further scroll stays at 41, since all five categories are already loaded.
        assertEquals(41, LandingTest.scrollToEnd(all, R.id.rvSoundAllList));

        // Row 40 is the fifth category's only sound, and row 39 is the last sound of the fourth.
        player = LandingTest.play(all, R.id.rvSoundAllList, 40);
        assertEquals("Loop : ON", LandingTest.tap(all, R.id.loopBtnLayout));
        // Another sound releases the first player, and Stop then acts on the new one.
        MediaPlayer next = LandingTest.play(all, R.id.rvSoundAllList, 39);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("Stop!!", LandingTest.tap(all, R.id.stopBtnLayout));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(next).getState());
    }
}
