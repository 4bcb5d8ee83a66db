package com.quaveza.freesound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.quaveza.freesound.activity.LandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    private static Activity openCategory(int index) throws Exception {
        RecyclerView grid = AppHost.home().findViewById(R.id.rvCats);
        grid.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        return AppHost.next();
    }

    private static int scrollToEnd(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rvSoundList);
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
        assertEquals(60, scrollToEnd(activity));
        assertEquals(70, scrollToEnd(activity));
        assertEquals(70, scrollToEnd(activity));
    }
}
