/*
 * Names the app's stored settings and reads and writes them through SharedPreference under fixed
 * string keys. Each getter supplies a default for when nothing has been saved: sort by name,
 * ascending, built-in lists shown, lock screen off, light theme, not pro.
 */
package com.soltazo.music.data.local.prefs;

import android.content.Context;

import com.utility.SharedPreference;

public class LocalSettings {
    /**
     * Sort types 0 to 2 also serve as the indexes of the radio buttons in the playlist sort
     * dialog, so their values follow the buttons' order.
     */
    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_CREATED = 1;
    public static final int SORT_BY_MODIFIED = 2;
    /**
     * Order values as passed to GreenDAOHelper.getPlaylistList, where only ORDER_DESC gives a
     * descending order.
     */
    public static final int ORDER_ASC = 0;
    public static final int ORDER_DESC = 1;
    /**
     * List options: the built-in lists before the user's playlists, or the user's alone.
     */
    public static final int LIST_WITH_BUILT_IN = 0;
    public static final int LIST_USER_ONLY = 1;
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;

    /**
     * The key is public, so the theme can be written outside this class; only a getter is here.
     */
    public static final String THEME = "THEME";

    public static boolean isProVersion(Context context) {
        // Stored under PRO_VERSION; reads false until setProVersion saves true.
        return SharedPreference.getBoolean(context, "PRO_VERSION", false);
    }

    public static void setProVersion(Context context, boolean proVersion) {
        SharedPreference.setBoolean(context, "PRO_VERSION", proVersion);
    }

    public static void setOverlayPermissionGranted(Context context, boolean granted) {
        SharedPreference.setBoolean(context, "OVERLAY_PERMISSION_GRANTED", granted);
    }

    public static int getPlaylistSortType(Context context) {
        return SharedPreference.getInt(context, "PLAYLIST_SORT_TYPE", SORT_BY_NAME);
    }

    public static void setPlaylistSortType(Context context, int sortType) {
        SharedPreference.setInt(context, "PLAYLIST_SORT_TYPE", sortType);
    }

    public static int getPlaylistSortOrder(Context context) {
        return SharedPreference.getInt(context, "PLAYLIST_SORT_ORDER", ORDER_ASC);
    }

    public static void setPlaylistSortOrder(Context context, int sortOrder) {
        SharedPreference.setInt(context, "PLAYLIST_SORT_ORDER", sortOrder);
    }

    public static int getPlaylistListOption(Context context) {
        return SharedPreference.getInt(context, "PLAYLIST_LIST_OPTION", LIST_WITH_BUILT_IN);
    }

    public static void setPlaylistListOption(Context context, int listOption) {
        SharedPreference.setInt(context, "PLAYLIST_LIST_OPTION", listOption);
    }

    public static boolean isLockScreenEnabled(Context context) {
        return SharedPreference.getBoolean(context, "LOCK_SCREEN_ENABLED", false);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        SharedPreference.setBoolean(context, "LOCK_SCREEN_ENABLED", enabled);
    }

    public static int getTheme(Context context) {
        return SharedPreference.getInt(context, THEME, THEME_LIGHT);
    }
}
