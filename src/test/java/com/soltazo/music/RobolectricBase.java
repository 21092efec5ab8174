/*
 * Gives every Robolectric test a fresh app. Before each test it clears the process-wide singletons
 * and static ad fields, routes Rx and AsyncTask work onto the test thread, grants storage, and
 * answers every query to the media authority from deviceSongs. Subclasses fill deviceSongs or call
 * addPlaylist first, then call launch, which builds MainActivity and drains the main looper. rows
 * idles again before it reads the playlist list. After each test the Rx hooks are reset, including
 * any a subclass installed.
 */
package com.soltazo.music;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soltazo.lib.AppLibHelper;
import com.soltazo.music.data.AppDataManager;
import com.soltazo.music.data.models.Playlist;
import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.main.MainActivity;
import com.soltazo.music.utils.AdHolder;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh app for each test: static state cleared, storage granted, the device's music in
 * deviceSongs, Rx's io work inline and its timed work on the test scheduler time.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {
    /**
     * Work scheduled on the computation scheduler runs only when a test advances or triggers this
     * scheduler, so timed steps run exactly when the test allows them.
     */
    protected final TestScheduler time = new TestScheduler();
    /**
     * The provider reads this list on every query, so songs added after launch appear only once
     * the app queries again.
     */
    protected final List<Object[]> deviceSongs = new ArrayList<>();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetApp() throws Exception {
        // Nulls the static EventBus default instance and the AppDataManager instance, so
        // subscribers and data held from an earlier test are not carried over.
        for (Field field : new Field[]{EventBus.class.getDeclaredField("defaultInstance"), AppDataManager.class.getDeclaredField("instance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        AdHolder.bottomBanner = null;
        MainActivity.exitBannerAd = null;
        AppLibHelper.setExitPending(false);
        // trampoline runs io work on the subscribing thread straight away; a subclass may install
        // its own handler after this.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        // AsyncTask background work runs inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every query gets a MatrixCursor with exactly the requested columns, and the uri and
        // selection are ignored. Each deviceSongs row must have as many values as the projection
        // has columns, otherwise addRow throws IllegalArgumentException.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (Object[] song : deviceSongs) {
                    cursor.addRow(song);
                }
                return cursor;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Writes to the fake provider change nothing: insert returns null, and delete and
                // update report 0 rows.
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    @After
    public void resetRx() {
        // Clears every Rx handler, so the trampoline and test-scheduler routing does not leak into
        // later tests.
        RxJavaPlugins.reset();
    }

    protected MainActivity launch() {
        // setup takes the activity through create, start, resume and visible before its views are
        // inspected.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs every main-looper task due within the next second of the paused clock, including
        // posts made by the tasks it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The text of the view with viewId in each playlist row, top down.
     */
    protected List<String> rows(int viewId) {
        // Idles first so that pending adapter updates are bound and laid out. Only rows currently
        // attached as children are read.
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_playlist);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    protected static Playlist addPlaylist(String name, long created, long modified, boolean favorite) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        playlist.setCreated(created);
        playlist.setModified(modified);
        playlist.setFavorite(favorite);
        // The returned object is the saved playlist, and callers read its id after this call.
        AppDataManager.getInstance().getGreenDAOHelper().savePlayList(playlist);
        return playlist;
    }
}
