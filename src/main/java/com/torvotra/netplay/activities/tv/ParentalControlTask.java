/*
 * A Runnable that reports a lock or unlock at a list position to a ParentalControlActivityTV$4, or
 * selects a category position on ParentalControlActivityTV itself, depending on kind.
 */
package com.torvotra.netplay.activities.tv;

public final class ParentalControlTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int position;

    /**
     * The parameter order is position, kind, target, unlike the field order. Swapping the two ints
     * at a call site would still compile but route to the wrong branch.
     */
    public ParentalControlTask(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ParentalControlActivityTV$4.notifyCategoryLocked((ParentalControlActivityTV$4) this.target, this.position);
                return;
            case 1:
                ParentalControlActivityTV$4.notifyCategoryUnlocked((ParentalControlActivityTV$4) this.target, this.position);
                return;
            default:
                ParentalControlActivityTV.selectCategoryAt((ParentalControlActivityTV) this.target, this.position);
                return;
        }
    }
}
