package com.torvotra.netplay;

import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;
import com.torvotra.netplay.utils.Utils;

import java.util.Objects;

/**
 * Biometric prompt callback. On success it switches to the given channel. On an error or a
 * rejected attempt it opens the PIN dialog for the same channel, VOD and series.
 */
class PlayerBiometricCallback extends BiometricPrompt.AuthenticationCallback {
    final PlayerActivity this$0;
    final FragmentActivity val$activity;
    final LiveChannel val$channel;
    final Vod val$vod;
    final Series val$serie;
    final Context val$context;

    public PlayerBiometricCallback(PlayerActivity playerActivity, FragmentActivity fragmentActivity, LiveChannel liveChannel,
            Vod vod, Series series, Context context) {
        super();
        this.this$0 = playerActivity;
        this.val$activity = fragmentActivity;
        this.val$channel = liveChannel;
        this.val$vod = vod;
        this.val$serie = series;
        this.val$context = context;
    }

    public static void handleAuthSuccess(PlayerBiometricCallback callback, Context context, LiveChannel liveChannel) {
        callback._lambda$onAuthenticationSucceeded$0(context, liveChannel);
    }

    @Override
    public void onAuthenticationError(int i, CharSequence charSequence) {
        super.onAuthenticationError(i, charSequence);
        // Every error leads to the PIN dialog, including the user cancelling the prompt.
        this$0.showPinDialog(val$activity, val$channel, val$vod, val$serie);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        FragmentActivity fragmentActivity = val$activity;
        // BiometricPrompt reports each rejected attempt here while the prompt stays open. Each one
        // asks for the PIN dialog on the UI thread.
        fragmentActivity.runOnUiThread(() -> _lambda$onAuthenticationFailed$1(fragmentActivity, val$channel, val$vod, val$serie));
    }

    private void _lambda$onAuthenticationFailed$1(FragmentActivity fragmentActivity, LiveChannel liveChannel, Vod vod2, Series series) {
        this$0.showPinDialog(fragmentActivity, liveChannel, vod2, series);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        // DispatchRunnable case 2 routes back to handleAuthSuccess.
        val$activity.runOnUiThread(new DispatchRunnable(this, val$context, val$channel, 2));
    }

    private void _lambda$onAuthenticationSucceeded$0(Context context, LiveChannel liveChannel) {
        // 0 is View.VISIBLE. Visible controls are toggled before switching.
        if (PlayerActivity.getControlsLayout(this$0).getVisibility() == 0) {
            this$0.toggleLayoutVisibility(true);
        }
        // The stream only restarts when this channel's URL differs from the current one.
        // Authenticating for the channel already playing does not reload it.
        if (!Objects.equals(Utils.getLiveStream(context, liveChannel.getStream_id()), PlayerActivity.getStreamUrl(this$0))) {
            this$0.startNewStream(liveChannel);
        }
    }
}
