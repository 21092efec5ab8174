/*
 * Boots the app through its launcher intent on a 360x640 dp xhdpi screen with native graphics, and
 * lets the main looper run for a while. It then prints the tab titles and either the empty-state
 * text or each playlist's name and count, and renders the window into a PNG. Unlike
 * RobolectricBase, it changes no schedulers, static state or content providers.
 */
package com.soltazo.music;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltazo.music.mp3.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, prints the main screen and saves it as target/main-screen.png.
 * No test: run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity class is resolved from the package's launcher intent rather than named
        // here, so it follows whatever the manifest marks as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launcher.getComponent().getClassName()),
                launcher).setup().get();
        // 40 rounds of 100 ms advance the paused main looper by 4 s in total. The 10 ms real
        // sleeps between rounds let work on other threads make progress.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        ViewGroup tabs = activity.findViewById(R.id.pager_tab);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        RecyclerView list = activity.findViewById(R.id.rv_playlist);
        // A hidden list prints the empty-state text, but the row loop still runs over any children
        // the list holds.
        if (list.getVisibility() != View.VISIBLE) {
            System.out.println(((TextView) activity.findViewById(R.id.tv_no_data)).getText());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Playlist: " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_playlist_name)).getText()
                    + " - " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_playlist_count)).getText());
        }
        View window = activity.getWindow().getDecorView();
        // The qualifiers give 360x640 dp at xhdpi, 2 px per dp, so the bitmap is about 720x1280
        // pixels; NATIVE graphics mode makes draw fill in real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and a missing target directory
        // makes FileOutputStream throw.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }
}
