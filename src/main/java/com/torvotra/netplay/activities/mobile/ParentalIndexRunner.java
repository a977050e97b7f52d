/*
 * Passes a captured index to one of three static handlers. Kinds 0 and 1 use the two on
 * ParentalControlActivity$4, and any other kind uses the one on ParentalControlActivity itself.
 */
package com.torvotra.netplay.activities.mobile;

public final class ParentalIndexRunner implements Runnable {
    public final int kind;
    /**
     * Untyped because it must hold either activity type. Each branch casts it, so target must
     * match the kind.
     */
    public final Object target;
    public final int index;

    /**
     * Index and kind are both int, so swapping them compiles silently but runs the wrong handler
     * with the wrong index.
     */
    public ParentalIndexRunner(int index, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ParentalControlActivity$4.handleIndex((ParentalControlActivity$4) target, index);
                return;
            case 1:
                ParentalControlActivity$4.handleSecondIndex((ParentalControlActivity$4) target, index);
                return;
            default:
                ParentalControlActivity.handleIndex((ParentalControlActivity) target, index);
                return;
        }
    }
}
