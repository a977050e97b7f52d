/*
 * Click listener that routes a tap to a screen action chosen by the index fixed at construction.
 * Each branch casts the stored activity to the type it needs, so the index and the activity's
 * class must match or the cast throws ClassCastException.
 */
package com.torvotra.netplay.activities.mobile;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.LoginActivity;

public final class ClickRouter implements View.OnClickListener {
    public final AppCompatActivity activity;

    public ClickRouter(AppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    public final int index;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                AccountInfoActivity.closeScreen((AccountInfoActivity) this.activity, view);
                break;
            case 1:
                DetailsMovieActivity.handleClick((DetailsMovieActivity) this.activity, view);
                break;
            // Every index other than 0 and 1 lands here; PlaylistsManagerMobile builds this router
            // with index 2 for its add button.
            default:
                PlaylistsManagerMobile owner = (PlaylistsManagerMobile) this.activity;
                owner.startActivity(new Intent(owner, LoginActivity.class));
                break;
        }
    }
}
