/*
 * Checks the home screen built from the test database: the title from the app record or the app
 * name when the record has none, and the category grid with its all-sounds cell first. It also
 * covers each drawer item (share, about, more apps, contact, privacy policy), including the toasts
 * shown when the record lacks mail or developer. Helpers drain the started intents so each drawer
 * tap is judged only by what it started.
 */
package com.quaveza.freesound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quaveza.freesound.activity.MainActivity;
import com.quaveza.freesound.activity.TOSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a drawer item with the drawer open; gives the last intent started, and checks the drawer closed. */
    private static Intent drawer(Activity home, int item) {
        // Drains intents started earlier, so the value returned below comes only from this tap.
        lastStarted();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // A second of looper time plus computeScroll lets the close animation settle, so
        // isDrawerOpen reads the final state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        AppHost.idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return lastStarted();
    }

    /**
     * Consumes every pending started intent and keeps the last; null when nothing was started.
     */
    private static Intent lastStarted() {
        Intent last = null;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = intent;
        }
        return last;
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share and contact are wrapped in a chooser, and the intent itself rides in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void homeShowsTitleHeaderAndCategoryGrid() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 5).category("Birds", "birds", 7).use();
        Activity home = AppHost.home();
        assertTrue(home instanceof MainActivity);
        assertEquals("Test Board", ((MainActivity) home).getSupportActionBar().getTitle());
        assertNotNull(((Toolbar) home.findViewById(R.id.toolbar)).getNavigationIcon());
        RecyclerView grid = home.findViewById(R.id.rvCats);
        // Two categories give three cells, because position 0 holds the all-sounds cell.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertNotNull(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgAllCat));
        View birds = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Birds", text(birds, R.id.tvCatName));
        // The count text is the category's volume followed by two spaces and "Sounds".
        assertEquals("7  Sounds", text(birds, R.id.tvCatCount));
        birds.performClick();
        // The landing screen receives the category's index in the list, 1 for Birds, not its grid
        // position 2.
        assertEquals(1, AppHost.next().getIntent().getIntExtra("position", -1));
    }

    @Test
    public void titleFallsBackToAppName() throws Exception {
        // Removing the title key leaves the record's title null, which makes the home screen use
        // the app name.
        new TestDatabase().app("title", null).category("Dogs", "dogs", 5).use();
        MainActivity home = (MainActivity) AppHost.home();
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
    }

    @Test
    public void drawerSharesAboutPolicyMoreAppsAndContact() throws Exception {
        new TestDatabase().category("Dogs", "dogs", 5).use();
        Activity home = AppHost.home();

        Intent share = chosen(drawer(home, R.id.nav_share));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the store details link for this app's package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.quaveza.freesound"));

        // About starts no activity, only a dialog whose message begins with the developer from the
        // record.
        assertNull(drawer(home, R.id.about_me));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(text(about.getWindow().getDecorView(), android.R.id.message).startsWith("Developer : Dev Co"));
        ((AlertDialog) about).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent more = lastStarted();
        // The dialog's positive button and the more-apps item both open a market search for the
        // developer's name.
        assertEquals("market://search?q=pub:Dev Co", more.getDataString());
        assertEquals(more.getDataString(), drawer(home, R.id.moreapp).getDataString());

        Intent mail = chosen(drawer(home, R.id.contact_us));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("dev@example.com", mail.getData().getSchemeSpecificPart());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.privacypolicy, 0);
        // The policy item is tapped directly rather than through drawer, because lastStarted would
        // consume the intent that AppHost.next needs to start the screen.
        TOSActivity policy = (TOSActivity) AppHost.next();
        assertEquals(policy.getString(R.string.privacy_policy), policy.getSupportActionBar().getTitle());
        assertEquals(policy.getString(R.string.privacy_policy_text), text(policy.getWindow().getDecorView(), R.id.tvPolicy));
    }

    @Test
    public void drawerWithoutMailOrDeveloperShowsToasts() throws Exception {
        new TestDatabase().app("mail", null).app("developer", null).category("Dogs", "dogs", 5).use();
        Activity home = AppHost.home();
        // With mail and developer removed, contact and more apps start nothing and show toasts
        // instead, and about shows no dialog.
        assertNull(drawer(home, R.id.contact_us));
        assertEquals("Can not send e-mail to Support. Please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(drawer(home, R.id.moreapp));
        assertEquals("Please try again later!", ShadowToast.getTextOfLatestToast());
        assertNull(drawer(home, R.id.about_me));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
