package com.torvotra.netplay.fragments.mobile;

import android.view.View;

// Forwards clicks to the MenuFragment handler chosen by selector.
public final class MenuClickListener implements View.OnClickListener {
    /**
     * 1 is playlists, 2 account info, 3 update data, 4 parental control, 5 logout and 6 TV
     * interface. Any other value, including 0, goes to the settings handler.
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
                fragment.openPlaylistsManager(view);
                break;
            case 2:
                fragment.openAccountInfo(view);
                break;
            case 3:
                fragment.refreshData(view);
                break;
            case 4:
                fragment.openParentalControl(view);
                break;
            case 5:
                fragment.logoutAndClearHistory(view);
                break;
            case 6:
                fragment.switchToTvMode(view);
                break;
            default:
                fragment.openConfigs(view);
                break;
        }
    }
}
