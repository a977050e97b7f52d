/*
 * One listener class serves two HomeFragment buttons, and selector fixes which static handler gets
 * the clicked view.
 */
package com.torvotra.netplay.fragments.mobile;

import android.view.View;

// Forwards clicks to the HomeFragment handler chosen by selector.
public final class HomeClickListener implements View.OnClickListener {
    /**
     * 1 opens series, and any other value, including 0, opens movies.
     */
    public final int selector;

    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 1:
                HomeFragment.openSeriesClick(fragment, view);
                break;
            default:
                HomeFragment.openMoviesClick(fragment, view);
                break;
        }
    }
}
