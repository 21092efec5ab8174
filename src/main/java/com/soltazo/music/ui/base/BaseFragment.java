/*
 * Base page that binds its views with ButterKnife after they are created, releases them when they
 * are destroyed, and lets the shown page take the back key.
 */
package com.soltazo.music.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses must call super.onViewCreated before touching bound views, and onDestroyView
        // needs this unbinder to be set.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void refresh() {
    }

    /**
     * Returns true when the page consumed the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Hands the back press to the page that is shown.
     */
    public static boolean consumeBackPress(FragmentManager fm) {
        // The first visible BaseFragment that returns true wins. Pages a FragmentPagerAdapter
        // isn't showing have the hint set to false and are skipped.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof BaseFragment && fragment.getUserVisibleHint()
                    && ((BaseFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
