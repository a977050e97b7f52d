/*
 * A Runnable that carries a CharSequence to a HomeActivity$1 target, either to update category
 * tabs or to search the database with it.
 */
package com.torvotra.netplay.activities.tv;

public final class HomeTextTask implements Runnable {
    public final int kind;
    public final HomeActivity$1 target;
    public final CharSequence text;

    public HomeTextTask(HomeActivity$1 target, CharSequence text, int kind) {
        this.kind = kind;
        this.target = target;
        this.text = text;
    }

    @Override
    public final void run() {
        // Kind 0 updates the tabs; all other values run the database search.
        switch (this.kind) {
            case 0:
                HomeActivity$1.updateCategoryTabs(this.target, this.text);
                return;
            default:
                HomeActivity$1.searchDatabase(this.target, this.text);
                return;
        }
    }
}
