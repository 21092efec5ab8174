/*
 * Checks storage permission, then loads the device's song list on an IO thread and announces the
 * change on the main thread through EventBus.
 */
package com.soltazo.music.ui.main;

import android.content.Context;

import com.soltazo.music.events.AppEvent;
import com.soltazo.music.events.AppEventMessage;
import com.soltazo.music.pservices.loaders.SongCountProvider;
import com.soltazo.music.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter extends BasePresenter<MainView> {
    private Context context;

    public MainPresenter(Context context) {
        this.context = context;
    }

    /**
     * Without storage access the view is told; with it the device's songs are read off the main
     * thread and SONG_LIST_CHANGED is posted.
     */
    public void loadSongs() {
        // Without permission the view is told and nothing is loaded; a view must be attached at
        // this point.
        if (!RuntimePermissions.checkAccessStoragePermission(context)) {
            getView().showStoragePermissionDenied();
            return;
        }
        // The loaded list itself is not passed on; subscribers only get SONG_LIST_CHANGED. A
        // failed query goes to DebugLog.loge.
        Observable.fromCallable(() -> SongCountProvider.getSongList(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> EventBus.getDefault().post(new AppEventMessage(AppEvent.SONG_LIST_CHANGED)),
                        DebugLog::loge);
    }
}
