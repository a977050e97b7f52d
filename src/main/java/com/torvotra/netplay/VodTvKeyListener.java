/*
 * Forwards key events on VOD TV views to one of two static VodPlayerActivityTV handlers: caseId 0
 * uses onKeyDown, and any other value uses onDpadKey. The handler's boolean is returned as is;
 * under View.OnKeyListener, true means the event was consumed.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.VodPlayerActivityTV;
import android.view.KeyEvent;
import android.view.View;

public final class VodTvKeyListener implements View.OnKeyListener {
    public final int caseId;
    public final VodPlayerActivityTV activity;

    public VodTvKeyListener(VodPlayerActivityTV vodPlayerActivityTV, int i) {
        this.caseId = i;
        this.activity = vodPlayerActivityTV;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.caseId) {
            case 0:
                return VodPlayerActivityTV.onKeyDown(this.activity, view, i, keyEvent);
            default:
                return VodPlayerActivityTV.onDpadKey(this.activity, view, i, keyEvent);
        }
    }
}
