package com.torvotra.netplay.fragments.mobile;

// Runs the MenuFragment task chosen by selector.
public final class MenuTask implements Runnable {
    /**
     * 1 clears the data and opens the playlists, 2 reloads the data and 3 shows the PIN dialog.
     * Any other value clears the data and logs out.
     */
    public final int selector;

    public final MenuFragment fragment;

    public MenuTask(MenuFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 1:
                fragment.clearDataAndOpenPlaylists();
                break;
            case 2:
                fragment.openXtreamLoader();
                break;
            case 3:
                fragment.showPinDialog();
                break;
            default:
                fragment.clearDataAndLogin();
                break;
        }
    }
}
