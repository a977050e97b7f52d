/*
 * One listener class serves buttons in four fragments. Each instance forwards the clicked view and
 * the stored target to the static handler picked by selector.
 */
package com.torvotra.netplay.fragments.mobile;

import android.view.View;

import g.k_2;

// Forwards clicks to the fragment handler chosen by selector.
public final class TargetClickListener implements View.OnClickListener {
    /**
     * 0 is GeralFavFragment back, 1 HomeFragment dismiss, 2 MenuFragment support and 3
     * MenuFragment help. Any other value goes to SearchFragment search.
     */
    public final int selector;

    /**
     * Passed unchanged to whichever handler the selector picks.
     */
    public final k_2 target;

    public TargetClickListener(k_2 target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                GeralFavFragment.onBackClick(target, view);
                break;
            case 1:
                HomeFragment.dismissDialog(target, view);
                break;
            case 2:
                MenuFragment.onSupportClick(target, view);
                break;
            case 3:
                MenuFragment.onHelpClick(target, view);
                break;
            default:
                SearchFragment.onSearchClick(target, view);
                break;
        }
    }
}
