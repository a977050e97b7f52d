/*
 * A Runnable that tells a ParentalControlActivityTV$6 that the category at a position was locked
 * or unlocked.
 */
package com.torvotra.netplay.activities.tv;

public final class ParentalControlTv6Task implements Runnable {
    public final int kind;
    public final ParentalControlActivityTV$6 target;
    /**
     * Forwarded unchanged; this class does not check it against any list size.
     */
    public final int position;

    public ParentalControlTv6Task(ParentalControlActivityTV$6 target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        // Only 0 means locked; 1 or any other kind notifies an unlock.
        switch (this.kind) {
            case 0:
                ParentalControlActivityTV$6.notifyCategoryLocked(this.target, this.position);
                return;
            default:
                ParentalControlActivityTV$6.notifyCategoryUnlocked(this.target, this.position);
                return;
        }
    }
}
