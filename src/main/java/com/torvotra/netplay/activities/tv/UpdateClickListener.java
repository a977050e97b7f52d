/*
 * A click listener with no state that passes each clicked view to UpdateActivity.ignoreClick.
 */
package com.torvotra.netplay.activities.tv;

import android.view.View;

public final class UpdateClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        UpdateActivity.ignoreClick(view);
    }
}
