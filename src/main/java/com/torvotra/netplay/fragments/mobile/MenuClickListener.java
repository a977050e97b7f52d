package com.torvotra.netplay.fragments.mobile;

import android.view.View;

// Forwards clicks to the MenuFragment handler chosen by selector.
public final class MenuClickListener implements View.OnClickListener {
    /**
     * 1 is live, 2 series, 3 vod, 4 settings, 5 logout and 6 exit. Any other value, including 0,
     * goes to the home handler.
     */
    public final int selector;

    public final MenuFragment fragment;

    public MenuClickListener(MenuFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 1:
                MenuFragment.onLiveMenuClick(fragment, view);
                break;
            case 2:
                MenuFragment.onSeriesMenuClick(fragment, view);
                break;
            case 3:
                MenuFragment.onVodMenuClick(fragment, view);
                break;
            case 4:
                MenuFragment.onSettingsClick(fragment, view);
                break;
            case 5:
                MenuFragment.onLogoutClick(fragment, view);
                break;
            case 6:
                MenuFragment.onExitClick(fragment, view);
                break;
            default:
                MenuFragment.onHomeClick(fragment, view);
                break;
        }
    }
}
