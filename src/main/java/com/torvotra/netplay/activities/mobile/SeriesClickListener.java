/*
 * Handles clicks on three series screen buttons and forwards each to the activity. Kind 0 hides
 * categories, 1 opens ordering, and any other value handles the categories button.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;

public final class SeriesClickListener implements View.OnClickListener {
    public final int kind;
    public final SeriesActivity2 target;

    public SeriesClickListener(SeriesActivity2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                target.onHideCategoriesClick(view);
                return;
            case 1:
                target.onOrderByClick(view);
                return;
            default:
                target.onCategoriesButtonClick(view);
                return;
        }
    }
}
