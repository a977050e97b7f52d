/*
 * A click listener for a HomeActivity that passes the clicked view to serColorFitBtn.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeActivity activity;

    public HomeClickListener(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every branch, including default, makes the same call, so kind does not change what runs.
        // A distinct per-kind action would need its own case body.
        switch (this.kind) {
            case 0:
                this.activity.serColorFitBtn(view);
                return;
            case 1:
                this.activity.serColorFitBtn(view);
                return;
            default:
                this.activity.serColorFitBtn(view);
                return;
        }
    }
}
