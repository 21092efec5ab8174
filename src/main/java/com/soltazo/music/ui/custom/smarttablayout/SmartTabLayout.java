/*
 * Builds equal-width text tabs from a ViewPager's adapter and keeps the selection in step with the
 * pager both ways. A tap moves the pager, and a page change marks the tabs again.
 */
package com.soltazo.music.ui.custom.smarttablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltazo.music.mp3.musicplayer.R;

/**
 * One tab per page title of a ViewPager. A tap selects the page; the selected tab is marked.
 */
public class SmartTabLayout extends LinearLayout {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        // Clears earlier tabs so a second call rebuilds them; the pager's adapter must already be
        // set.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setBackgroundResource(R.drawable.tab_background);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Width 0 with weight 1 splits the row evenly; for example, two pages take half each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        markSelected(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
    }

    private void markSelected(int position) {
        // Exactly one child is selected when the position is in range; for position 1 of 3, only
        // the second tab is.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
