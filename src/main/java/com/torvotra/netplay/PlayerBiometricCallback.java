package com.torvotra.netplay;

import android.content.Context;
import android.view.View;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;

import java.util.Objects;

/**
 * Biometric prompt callback. On success it switches to the given channel. On an error or a
 * rejected attempt it opens the PIN dialog for the same channel, VOD and series, once per prompt.
 */
class PlayerBiometricCallback extends BiometricPrompt.AuthenticationCallback {
    final PlayerActivity activity;
    final FragmentActivity host;
    final LiveChannel channel;
    final Vod vod;
    final Series serie;
    final Context context;
    // Only the first rejected attempt or error opens the PIN dialog.
    private boolean pinShown;

    public PlayerBiometricCallback(PlayerActivity playerActivity, FragmentActivity fragmentActivity, LiveChannel liveChannel,
            Vod vod, Series series, Context context) {
        super();
        this.activity = playerActivity;
        this.host = fragmentActivity;
        this.channel = liveChannel;
        this.vod = vod;
        this.serie = series;
        this.context = context;
    }

    public static void handleAuthSuccess(PlayerBiometricCallback callback, Context context, LiveChannel liveChannel) {
        callback.switchToChannel(context, liveChannel);
    }

    @Override
    public void onAuthenticationError(int i, CharSequence charSequence) {
        super.onAuthenticationError(i, charSequence);
        // Every error leads to the PIN dialog, including the user cancelling the prompt.
        if (pinShown) return;
        activity.showPinDialog(host, channel, vod, serie);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // BiometricPrompt reports each rejected attempt here while the prompt stays open. The first
        // one asks for the PIN dialog on the UI thread.
        if (pinShown) return;
        pinShown = true;
        host.runOnUiThread(() -> askForPin(host, channel, vod, serie));
    }

    private void askForPin(FragmentActivity fragmentActivity, LiveChannel liveChannel, Vod vod2, Series series) {
        activity.showPinDialog(fragmentActivity, liveChannel, vod2, series);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        // DispatchRunnable case 2 routes back to handleAuthSuccess.
        host.runOnUiThread(new DispatchRunnable(this, context, channel, 2));
    }

    private void switchToChannel(Context context, LiveChannel liveChannel) {
        // Visible controls are toggled before switching.
        if (PlayerActivity.getControlsLayout(activity).getVisibility() == View.VISIBLE) {
            activity.toggleLayoutVisibility(true);
        }
        // The stream only restarts when this channel's URL differs from the current one.
        // Authenticating for the channel already playing does not reload it.
        if (!Objects.equals(Utils.getLiveStream(context, liveChannel.getStream_id()), PlayerActivity.getStreamUrl(activity))) {
            activity.startNewStream(liveChannel);
        }
    }
}
