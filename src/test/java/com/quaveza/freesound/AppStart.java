/*
 * Walks the app from launch through each activity it starts, with AppHost starting them one by
 * one. For each screen, show prints a report to standard output and renders the window's decor
 * view into a PNG. print walks the view tree depth first, so texts come out in layout order and
 * list rows in their on-screen order.
 */
package com.quaveza.freesound;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README): runs the launcher activity on the sample database in stubs/, then
 * each activity that the app starts until it rests, and for each screen prints its activity,
 * title and list rows and saves a PNG of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The start.database system property can point at another file; otherwise
        // stubs/database.json is read, relative to the working directory.
        AppHost.useDatabase(System.getProperty("start.database", "stubs/database.json"));
        File out = new File("target/start");
        out.mkdirs();
        int screen = 0;
        // next gives null once the app has asked for no more of its own activities, which ends the
        // loop; screens that already finish, like one passing straight on, are still shown and
        // marked.
        for (Activity activity = AppHost.launch(); activity != null; activity = AppHost.next()) {
            // The counter is pre-incremented, so pictures are numbered 01, 02, … in start order,
            // each followed by the activity's simple class name.
            show(activity, new File(out, String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName())));
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("   title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        print(root, texts);
        if (!texts.isEmpty()) {
            System.out.println("   shows: " + String.join(" | ", texts));
        }
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero width
        // or height when the view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   picture: " + png.getPath());
    }

    /** Prints each list row on a line of its own and gathers the other texts on screen. */
    private static void print(View view, List<String> texts) {
        // Hidden views, and views with no visible area on screen such as fully clipped ones,
        // contribute nothing and are not descended into.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Each visible child of a list becomes one "row N:" line, N being its adapter position,
        // and its texts are kept out of the screen's own text list.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                print(list.getChildAt(i), row);
                System.out.println("   row " + list.getChildAdapterPosition(list.getChildAt(i)) + ": " + String.join(" | ", row));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
