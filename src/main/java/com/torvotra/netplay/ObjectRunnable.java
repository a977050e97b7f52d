/*
 * Runs one of three deferred tasks picked by the index given at construction, casting the stored
 * target to the type that task needs.
 */
package com.torvotra.netplay;

import com.torvotra.netplay.activities.tv.VodPlayerActivityTV;

public final class ObjectRunnable implements Runnable {
    public final int actionIndex;
    public final Object dispatchTarget;

    public ObjectRunnable(Object target, int actionIndex) {
        this.actionIndex = actionIndex;
        this.dispatchTarget = target;
    }

    @Override
    public final void run() {
        switch (this.actionIndex) {
            case 0:
                PlayerStateListener.handlePlayerError((PlayerStateListener) this.dispatchTarget);
                return;
            case 1:
                NetPlayApp.loadEpgData((NetPlayApp) this.dispatchTarget);
                return;
            // Every index other than 0 and 1, negatives included, takes this branch, so the target
            // must be a VodPlayerActivityTV or the cast throws.
            default:
                VodPlayerActivityTV.runPostedTask((VodPlayerActivityTV) this.dispatchTarget);
                return;
        }
    }
}
