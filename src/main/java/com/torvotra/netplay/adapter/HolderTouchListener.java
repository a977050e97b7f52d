/*
 * Touch listener that delegates to the holder's handleTouch and returns its result, so the holder
 * decides whether the event is consumed.
 */
package com.torvotra.netplay.adapter;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public  final class HolderTouchListener implements View.OnTouchListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;

        public HolderTouchListener(RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

            @Override
            public  final boolean onTouch(View v, MotionEvent event) {
            // Kind 0 casts to the CanaisAdapter holder, 1 HistoryAdapter, 2 VodAdapter and any
            // other value SeriesAdapter; the VodAdapter handler always returns false, so clicks
            // still fire.
            switch (kind) {
                case 0: return ((CanaisAdapter.MViewHolder) holder).handleTouch(v, event);
                case 1: return ((HistoryAdapter.VodViewHolder) holder).handleTouch(v, event);
                case 2: return ((VodAdapter.VodViewHolder) holder).handleTouch(v, event);
                default: return ((SeriesAdapter.SeriesViewHolder) holder).handleTouch(v, event);
            }
        }
    }
