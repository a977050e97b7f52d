package com.torvotra.netplay.activities.mobile;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvotra.netplay.R;
import com.torvotra.netplay.models.Server;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Click listener whose payload type depends on the mode: 0 a TextInputEditText for
 * ConfigsActivity, 1 an AlertDialog for HomeActivity, otherwise a Server for LoadXtreamActivity.
 */
public final class ActionClickListener implements View.OnClickListener {
    // Selects which handler runs.
    public final int mode;

    public final AppCompatActivity activity;

    public final Object payload;

    public ActionClickListener(AppCompatActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Both activity and payload are cast. A mismatch with the mode throws
            // ClassCastException.
            case 0:
                ((ConfigsActivity) this.activity).fillGeneratedUserAgent((TextInputEditText) this.payload, view);
                return;
            case 1:
                ((AlertDialog) this.payload).findViewById(R.id.btn_confirm).callOnClick(); // the update dialog's own confirm listener (HomeActivity)
                return;
            default:
                ((LoadXtreamActivity) this.activity).retryServerCheck((Server) this.payload, view);
        }
    }
}
