package com.torvotra.netplay;

import android.view.View;

public final class ObjectClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object dispatchTarget;

    public ObjectClickListener(Object target, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dispatchTarget = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionIndex) {
            case 0:
                PlayerActivity.onFirstDialogClick((g.k_2) this.dispatchTarget, view);
                return;
            case 1:
                PlayerActivity.onSecondDialogClick((g.k_2) this.dispatchTarget, view);
                return;
            default:
                LoginActivity.onPlaylistsButtonClick((LoginActivity) this.dispatchTarget, view);
                return;
        }
    }
}
