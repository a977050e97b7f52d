package com.torvotra.netplay.fragments.mobile;

// Runs the MenuFragment task chosen by selector.
public final class MenuTask implements Runnable {
    /**
     * 1 refreshes the menu, 2 initialises its state and 3 shows the PIN dialog. Any other value
     * loads the menu content.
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
                MenuFragment.refreshMenu(fragment);
                break;
            case 2:
                MenuFragment.initMenuState(fragment);
                break;
            case 3:
                fragment.showPinDialog();
                break;
            default:
                MenuFragment.loadMenuContent(fragment);
                break;
        }
    }
}
