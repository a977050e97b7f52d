/*
 * Forwards a captured index to one of two static handlers on the ParentalControlActivity$5
 * instance it holds. Kind 0 picks the first handler and every other value the second.
 */
package com.torvotra.netplay.activities.mobile;

public final class ParentalPinRunner implements Runnable {
    public final int kind;
    public final ParentalControlActivity$5 target;
    public final int index;

    public ParentalPinRunner(ParentalControlActivity$5 target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ParentalControlActivity$5.handleIndex(target, index);
                return;
            default:
                ParentalControlActivity$5.handleSecondIndex(target, index);
                return;
        }
    }
}
