/*
 * Click listener bound to one CanaisAdapterTV.MViewHolder and a view captured at construction;
 * each click passes both the captured and the clicked view to handleFavButtonClick for type 0 or
 * to handleThumbClick otherwise.
 */
package com.torvotra.netplay.adapter.tv;

import android.view.View;

public final class ViewHolderClickListener implements View.OnClickListener {
    // Selects which handler onClick() calls
    public final int switching_field;
    public final CanaisAdapterTV.MViewHolder holder;
    public final View boundView;

    /**
     * The type comes first in this constructor, while the sibling listeners take it last.
     */
    public ViewHolderClickListener(int type, View view, CanaisAdapterTV.MViewHolder mViewHolder) {
        this.switching_field = type;
        this.holder = mViewHolder;
        this.boundView = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.switching_field) {
            case 0:
                this.holder.handleFavButtonClick(this.boundView, view);
                return;
            default:
                this.holder.handleThumbClick(this.boundView, view);
                return;
        }
    }
}
