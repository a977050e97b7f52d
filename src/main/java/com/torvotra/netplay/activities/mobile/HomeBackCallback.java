/*
 * Replaces the default back action on HomeActivity with a confirmation dialog, built from the
 * shared dialog_remove_access layout, asking whether to leave the app. The stay button only
 * dismisses it; the exit button dismisses it and finishes the activity.
 */
package com.torvotra.netplay.activities.mobile;

import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.torvotra.netplay.R;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AlertDialog;

class HomeBackCallback extends OnBackPressedCallback {
    /**
     * Holds the most recently shown dialog so both click handlers can dismiss it.
     */
    private AlertDialog dialog;
    final HomeActivity activity;

    /**
     * bl is the callback's initial enabled state.
     */
    public HomeBackCallback(HomeActivity homeActivity, boolean bl) {
        super(bl);
        this.activity = homeActivity;
    }

    void onStayClick(View view) {
        this.dialog.dismiss();
    }

    void onExitClick(View view) {
        this.dialog.dismiss();
        this.activity.finish();
    }

    @Override
    public void handleOnBackPressed() {
        // Nothing is shown once the activity is finishing or destroyed, so no dialog attaches to a
        // dead window.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            AlertDialog.Builder appDialogBuilder = new AlertDialog.Builder(this.activity, R.style.DialogTransparent);
            View view = this.activity.getLayoutInflater().inflate(R.layout.dialog_remove_access, null);
            TextView textView = (TextView)view.findViewById(R.id.tv_title);
            MaterialButton materialButton = (MaterialButton)view.findViewById(R.id.btn_cancel);
            MaterialButton materialButton2 = (MaterialButton)view.findViewById(R.id.btn_confirm);
            textView.setText("Deseja sair do aplicativo?");
            appDialogBuilder.setView(view);
            this.dialog = appDialogBuilder.create();
            this.dialog.show();
            materialButton.setOnClickListener(this::onStayClick);
            materialButton2.setOnClickListener(this::onExitClick);
        }
    }
}
