/*
 * Touch listener that forwards events to the static handleTouch methods of four TV view holders
 * for types 0 to 3 and returns their result. Any other type treats the target as a d_2 from the
 * Material textfield package and runs a timed check on finger release.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.MotionEvent;
import android.view.View;

public final class MultiTouchListener implements View.OnTouchListener {
    // Selects which handler onTouch() calls
    public final int switching_field;
    public final Object target;

    public MultiTouchListener(Object target, int type) {
        this.switching_field = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.switching_field) {
            case 0:
                return CanaisAdapterTV.MViewHolder.handleTouch((CanaisAdapterTV.MViewHolder) this.target, view, motionEvent);
            case 1:
                return HistoryAdapterTV.VodViewHolder.handleTouch((HistoryAdapterTV.VodViewHolder) this.target, view, motionEvent);
            case 2:
                return SeriesAdapterTV.SeriesViewHolder.handleTouch((SeriesAdapterTV.SeriesViewHolder) this.target, view, motionEvent);
            case 3:
                return VodAdapterTV.VodViewHolder.handleTouch((VodAdapterTV.VodViewHolder) this.target, view, motionEvent);
            default:
                {
                    com.google.android.material.textfield.d_2 delegate = (com.google.android.material.textfield.d_2) this.target;
                    // Only ACTION_UP is acted on, and this branch returns false for every event,
                    // so the view still handles the touch itself.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        long elapsed = System.currentTimeMillis() - delegate.o;
                        // A gap over 300 ms, or a negative one if the wall clock moved back,
                        // clears m before u() runs; with o at 1000, a release at 1200 leaves m as
                        // it was, while one at 1500 clears it.
                        if (elapsed < 0L || elapsed > 300L) {
                            delegate.m = false;
                        }
                        delegate.u();
                        delegate.m = true;
                        delegate.o = System.currentTimeMillis();
                    }
                    return false;
                }
        }
    }
}
