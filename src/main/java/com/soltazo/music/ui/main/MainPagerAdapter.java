/*
 * Supplies two pages, playlists and settings, to a ViewPager and caches the fragment for each
 * position. instantiateItem records whatever FragmentPagerAdapter returns, which can be a fragment
 * the FragmentManager restored rather than one made by getItem. Later getItem calls and
 * getSettingsFragment therefore reach the page actually shown.
 */
package com.soltazo.music.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.soltazo.music.mp3.musicplayer.R;
import com.soltazo.music.ui.playlist.list.PlaylistFragment;
import com.soltazo.music.ui.settings.SettingsFragment;

/**
 * The playlists and settings pages. getItem returns the fragment the pager shows, also when the
 * pager took it back from the FragmentManager.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final Fragment[] pages = new Fragment[2];

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            // Position 0 is the playlists page; any other position gets settings.
            pages[position] = position == 0 ? new PlaylistFragment() : new SettingsFragment();
        }
        return pages[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super reuses a fragment the FragmentManager already holds and calls getItem only when
        // none exists.
        pages[position] = (Fragment) super.instantiateItem(container, position);
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.tab_playlists : R.string.tab_settings);
    }

    public SettingsFragment getSettingsFragment() {
        return (SettingsFragment) getItem(1);
    }
}
