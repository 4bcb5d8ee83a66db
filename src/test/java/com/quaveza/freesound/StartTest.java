/*
 * Checks the app's start. The splash reads the app record and categories into AppManager and moves
 * on to the intro only when sign-in and reading succeed. The intro shows five slides, asks for
 * five permissions and leads to the home screen. A later launch in the same process passes
 * straight through the intro.
 */
package com.quaveza.freesound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.github.paolorotolo.appintro.R;
import com.quaveza.freesound.activity.MainActivity;
import com.quaveza.freesound.activity.MyAppIntro;
import com.quaveza.freesound.manager.AppManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashReadsRecordAndCategoriesThenOpensIntro() throws Exception {
        new TestDatabase().ads(true, "banner-id", "inter-id")
                .category("Dogs", "dogs", 2).category("Birds", "birds", 3).use();
        // The splash finishes itself once it has started the next screen.
        assertTrue(AppHost.launch().isFinishing());
        AppManager manager = AppManager.getInstance();
        assertEquals("Test Board", manager.getAppInfoData().getTitle());
        assertEquals("inter-id", manager.getAdsItem().getAds_gg_inter());
        // Categories keep the database's order: Birds, added second, is at index 1.
        assertEquals(2, manager.getCategoryItemLists().size());
        assertEquals("Birds", manager.getCategoryItemLists().get(1).getName());
        assertTrue(AppHost.next() instanceof MyAppIntro);
    }

    @Test
    public void splashWithAdsOffOrNoInterstitialOpensIntro() throws Exception {
        // Ads on without an interstitial id, and ads off, both still lead to the intro.
        new TestDatabase().ads(true, "banner-id", null).category("Dogs", "dogs", 2).use();
        AppHost.launch();
        assertTrue(AppHost.next() instanceof MyAppIntro);
        new TestDatabase().ads(false, "banner-id", "inter-id").category("Dogs", "dogs", 2).use();
        AppHost.launch();
        assertTrue(AppHost.next() instanceof MyAppIntro);
    }

    @Test
    public void failedSignInShowsToastsAndStays() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 2).use();
        // The property makes the database replacement's anonymous sign-in fail; finally clears it
        // so later tests can sign in.
        System.setProperty("firebase.auth.anonymous", "disabled");
        try {
            assertFalse(AppHost.launch().isFinishing());
        } finally {
            System.clearProperty("firebase.auth.anonymous");
        }
        // Two toasts are shown, the last being the sign-in failure, and no screen is started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Can't Loggin Anonymous", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next());
    }

    @Test
    public void splashStaysWithoutRecordOrCategories() throws Exception {
        // With the only record renamed to another package, the splash finds no record of its own
        // and stays; an empty database stays as well.
        new TestDatabase().app("packagename", "com.other.app").category("Dogs", "dogs", 2).use();
        assertFalse(AppHost.launch().isFinishing());
        assertNull(AppHost.next());
        new TestDatabase().use();
        assertFalse(AppHost.launch().isFinishing());
        assertNull(AppHost.next());
    }

    @Test
    public void introShowsFiveSlidesOnceAndAsksPermissions() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 2).use();
        AppHost.launch();
        Activity intro = AppHost.next();
        assertEquals(5, ((ViewPager) intro.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE),
                Arrays.asList(shadowOf(intro).getLastRequestedPermission().requestedPermissions));
        intro.findViewById(R.id.done).performClick();
        assertTrue(intro.isFinishing());
        assertTrue(AppHost.next() instanceof MainActivity);

        // A second start in the same process reads the categories again without doubling them.
        AppHost.launch();
        assertEquals(1, AppManager.getInstance().getCategoryItemLists().size());
        // The intro started this time finishes at once because it was completed before, and the
        // home screen follows.
        assertTrue(AppHost.next().isFinishing());
        assertTrue(AppHost.next() instanceof MainActivity);
    }
}
