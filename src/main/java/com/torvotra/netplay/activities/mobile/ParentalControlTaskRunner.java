/*
 * Calls one of two static index handlers on the ParentalControlActivity$6 instance it holds,
 * passing the captured index through. Kind 0 picks the first handler and any other value the
 * second.
 */
package com.torvotra.netplay.activities.mobile;

public final class ParentalControlTaskRunner implements Runnable {
    public final int kind;
    public final ParentalControlActivity$6 target;
    public final int index;

    public ParentalControlTaskRunner(ParentalControlActivity$6 target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ParentalControlActivity$6.handleIndex(target, index);
                return;
            default:
                ParentalControlActivity$6.handleSecondIndex(target, index);
                return;
        }
    }
}
