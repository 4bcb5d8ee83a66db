package com.quaveza.freesound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaveza.freesound.manager.AppManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The host's part, as Android does it for the app: points the database replacement at a file,
 * registers the media its sound links name, starts the launcher activity and then each activity
 * that the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Uses the database in this file, and forgets what an earlier run of the app kept. */
    public static void useDatabase(String file) throws Exception {
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file);
        Field instance = AppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try (Reader reader = new FileReader(file)) {
            JsonElement sounds = JsonParser.parseReader(reader).getAsJsonObject().get("soundbycats");
            for (Map.Entry<String, JsonElement> category : sounds.getAsJsonObject().entrySet()) {
                for (Map.Entry<String, JsonElement> sound : category.getValue().getAsJsonObject().entrySet()) {
                    String link = sound.getValue().getAsJsonObject().get("soundlink").getAsString();
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link),
                            new ShadowMediaPlayer.MediaInfo(60000, 10));
                }
            }
        }
    }

    /** Starts the manifest's launcher activity and lets the main looper run. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /**
     * Starts the next of the app's own activities that the app asked for, or gives null when it
     * asked for none; other intents (the system's permission dialog, choosers) are passed over.
     */
    public static Activity next() throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(
                    RuntimeEnvironment.getApplication().getPackageName())) {
                return start(intent);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the app and goes on to the home screen, with Skip on a first launch's intro. */
    public static Activity home() throws ClassNotFoundException {
        launch();
        Activity intro = next();
        if (!intro.isFinishing()) {
            intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        }
        return next();
    }

    /** Runs the main looper a little past what is due, so a frame's layout runs too. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
