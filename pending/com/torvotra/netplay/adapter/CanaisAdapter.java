package com.torvotra.netplay.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvotra.netplay.interfaces.CanaisListener;
import com.torvotra.netplay.models.LiveChannel;

import java.util.List;

/**
 * Placeholder: the first commit's adapter/CanaisAdapter.java is still left out of the build. It holds only what the
 * TV home uses (with an empty list); delete this file when adapter/CanaisAdapter.java comes in.
 */
public class CanaisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public CanaisAdapter(Context context, List<LiveChannel> channels, CanaisListener listener) {
    }

    public void setModeView(int modeView) {
    }

    public void setParentalIndicator(boolean show) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
