package com.torvotra.netplay.fragments.mobile;

import androidx.biometric.BiometricPrompt;

import com.torvotra.netplay.models.LiveChannel;
import com.torvotra.netplay.models.Series;
import com.torvotra.netplay.models.Vod;

// Opens the selected content on success and falls back to the PIN dialog otherwise
class BiometricCallback extends BiometricPrompt.AuthenticationCallback {

	/**
	 * These hold the item that was clicked. Exactly one of channel, vod and series is non-null, as
	 * loadAction requires.
	 */
	final GeralFavFragment fragment;
	final LiveChannel channel;
	final Vod vod;
	final Series series;
	// The prompt stays up after a rejected finger, so only the first failure or error opens the PIN.
	private boolean pinShown;

	public BiometricCallback(GeralFavFragment fragment, LiveChannel channel, Vod vod, Series series) {
		this.fragment = fragment;
		this.channel = channel;
		this.vod = vod;
		this.series = series;
	}

	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString) {
		super.onAuthenticationError(errorCode, errString);
		if (pinShown) return;
		showPinAfterFailure(channel, vod, series);
	}

	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
		if (pinShown) return;
		pinShown = true;
		fragment.getActivity().runOnUiThread(() -> showPinAfterFailure(channel, vod, series));
	}

	@Override
	public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		fragment.getActivity().runOnUiThread(() -> loadActionAfterSuccess(channel, vod, series));
	}

	private void showPinAfterFailure(LiveChannel channel, Vod vod, Series series) {
		fragment.showPinDialog(channel, vod, series);
	}

	private void loadActionAfterSuccess(LiveChannel channel, Vod vod, Series series) {
		fragment.loadAction(channel, vod, series);
	}
}
