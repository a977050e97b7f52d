/*
 * Reads an account-info JSON reply and, for a non-trial account whose expiry is within a week,
 * shows a renewal dialog unless the guide view is on screen. onResponse works out the days left
 * from user_info.exp_date and the server_info time fields using HomeActivity helpers. It then
 * builds one of two dialogs from the same layout: a day-count message for 1 to 7 days, or an
 * expires-today message for 0. Each dialog's button only dismisses it. onResponse sets the
 * activity's dialog-showing flag right after the dialog appears, and the dialog's cancel and
 * dismiss listeners clear it, so the flag stays set only while such a dialog is open.
 */
package com.torvotra.netplay.activities.mobile;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.torvotra.netplay.R;
import com.google.android.material.button.MaterialButton;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

/**
 * Handles the account-info reply and warns non-trial accounts whose access ends within a week.
 */
class HomeAccountInfoListener
implements Response.Listener<JSONObject> {
    /**
     * Activity whose inflater, focus and dialog flag both dialogs use; it is set once in the
     * constructor.
     */
    final HomeActivity activity;

    public HomeAccountInfoListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    /**
     * Dismissing here triggers onRenewDialogDismissed, which clears the flag, so the button needs
     * to do nothing else.
     */
    public static void onRenewDialogButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Runs on every dismissal, whether from the button or after a cancel, so the flag is cleared
     * in both cases.
     */
    void onRenewDialogDismissed(DialogInterface dialogInterface) {
        HomeActivity.setDialogIsShow(this.activity, false);
    }

    /**
     * On Android a cancel is followed by a dismiss, so the flag is cleared twice; this is harmless
     * because each call only writes false.
     */
    void onRenewDialogCancelled(DialogInterface dialogInterface) {
        HomeActivity.setDialogIsShow(this.activity, false);
    }

    /**
     * Same as the renew button: the dismiss listener below does the flag clearing.
     */
    public static void onTodayDialogButtonClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Paired with onTodayDialogDismissed in the same way as the renew pair.
     */
    void onTodayDialogCancelled(DialogInterface dialogInterface) {
        HomeActivity.setDialogIsShow(this.activity, false);
    }

    void onTodayDialogDismissed(DialogInterface dialogInterface) {
        HomeActivity.setDialogIsShow(this.activity, false);
    }

    @Override
    @SuppressLint(value={"SetTextI18n"})
    public void onResponse(JSONObject response) {
        try {
            // A reply without user_info skips all of this and reaches the final return.
            if (response.has("user_info")) {
                JSONObject userInfo = response.getJSONObject("user_info");
                // Required once user_info exists; if absent, the JSONException is rethrown
                // unchecked below.
                JSONObject serverInfo = response.getJSONObject("server_info");
                // Accounts without an expiry date have nothing to warn about
                if (userInfo.isNull("exp_date")) {
                    return;
                }
                // exp_date is Unix seconds as a string; it is rendered as a date in the server's
                // time zone, then counted in days against today's date.
                long daysLeft = HomeActivity.diasRestantes(HomeActivity.timestampToDate(Long.parseLong(userInfo.getString("exp_date")), serverInfo.getLong("timestamp_now"), serverInfo.getString("timezone")));
                // is_trial must be exactly the string "0"; if is_trial is missing, getString
                // throws a JSONException, which is rethrown unchecked. Skipping while the guide
                // view is showing keeps the guide and this dialog from overlapping.
                if (userInfo.getString("is_trial").equals("0") && !HomeActivity.getGuideView(this.activity).isShowing()) {
                    // 1 to 7 days left shows the count, 0 shows the expires-today message, and
                    // negative or more than 7 shows nothing.
                    if (daysLeft <= 7L && daysLeft > 0L) {
                        // getCurrentFocus returns null when no view holds focus, hence the check
                        // before clearing it.
                        View focused = this.activity.getCurrentFocus();
                        if (focused != null) {
                            focused.clearFocus();
                        }
                        // Both branches inflate the same renew layout with the transparent style.
                        // They differ only in message text, title colour and which handlers are
                        // attached.
                        AlertDialog.Builder appDialogBuilder = new AlertDialog.Builder(this.activity, R.style.DialogTransparent);
                        View view = this.activity.getLayoutInflater().inflate(R.layout.dialog_renew_access, null);
                        TextView messageView = (TextView)view.findViewById(R.id.tv_message);
                        TextView titleView = (TextView)view.findViewById(R.id.tv_title);
                        titleView.setTextColor(Color.parseColor("#FFEB3B"));
                        // For example, daysLeft 3 puts 3 into the message between the fixed text
                        // parts.
                        messageView.setText("Seu acesso expira em " + daysLeft + " dias, entre em contato com seu fornecedor para renovar o acesso.");
                        MaterialButton confirmButton = (MaterialButton)view.findViewById(R.id.btn_confirm);
                        appDialogBuilder.setView(view);
                        AlertDialog dialog = appDialogBuilder.create();
                        // Volley delivers responses on the main thread, so the listeners attached
                        // after show() are in place before any click or cancel can be handled.
                        dialog.show();
                        // The lambda captures this exact dialog, so the button dismisses this
                        // instance only.
                        confirmButton.setOnClickListener(v -> onRenewDialogButtonClick(dialog, v));
                        dialog.setOnCancelListener(this::onRenewDialogCancelled);
                        dialog.setOnDismissListener(this::onRenewDialogDismissed);
                        // Marks a dialog as open so the multi-server guide stays hidden; both the
                        // cancel and dismiss listeners clear it.
                        HomeActivity.setDialogIsShow(this.activity, true);
                    } else if (daysLeft == 0L) {
                        // Same steps as the countdown branch, with the expires-today text and a
                        // different title colour.
                        View focused = this.activity.getCurrentFocus();
                        if (focused != null) {
                            focused.clearFocus();
                        }
                        AlertDialog.Builder appDialogBuilder = new AlertDialog.Builder(this.activity, R.style.DialogTransparent);
                        View view = this.activity.getLayoutInflater().inflate(R.layout.dialog_renew_access, null);
                        TextView messageView = (TextView)view.findViewById(R.id.tv_message);
                        TextView titleView = (TextView)view.findViewById(R.id.tv_title);
                        messageView.setText("Seu acesso expira HOJE, entre em contato com seu fornecedor para renovar o acesso.");
                        titleView.setTextColor(Color.parseColor("#FF5722"));
                        MaterialButton confirmButton = (MaterialButton)view.findViewById(R.id.btn_confirm);
                        appDialogBuilder.setView(view);
                        AlertDialog dialog = appDialogBuilder.create();
                        dialog.show();
                        confirmButton.setOnClickListener(v -> onTodayDialogButtonClick(dialog, v));
                        dialog.setOnCancelListener(this::onTodayDialogCancelled);
                        dialog.setOnDismissListener(this::onTodayDialogDismissed);
                        // As in the first branch, the flag is set after the dialog is shown, and
                        // either listener clears it.
                        HomeActivity.setDialogIsShow(this.activity, true);
                    }
                }
            }
            // Reached when no dialog was needed or after one was shown.
            return;
        }
        catch (JSONException jsonException) {
            // Response.Listener cannot throw checked exceptions, so parse errors surface
            // unchecked.
            throw new RuntimeException(jsonException);
        }
    }
}
