/*
 * A base for interstitial ad helpers that runs a stored callback at a point chosen by getState.
 * The point can be immediately, after showing, on dismissal, or on dismissal or failure.
 * Subclasses provide the showing logic and call onDismissed and onFailed. Once run, the action is
 * cleared, so it runs at most once. Static audio state is also kept here, and AudioServiceReceiver
 * updates it.
 */
package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	/** Audio item captured when playback was paused. */
	static AudioItem lastAudioItem;
	/** While true, retain audio item value. */
	static boolean audioItemPending = false;

	static android.support.v4.content.LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;
	boolean active = true;

	static Context context;
	private Runnable pendingAction;

	protected abstract boolean isReady();
	protected abstract boolean isShowing();
	protected abstract int getState();
	protected abstract void load();
	protected abstract boolean canShow(Activity from);
	protected abstract boolean tryShow();

	/**
	 * Clearing the action after running it stops later completion callbacks from repeating it.
	 */
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected final void onDismissed() {
		if (getState() == AdState.ON_DISMISS ||
			getState() == AdState.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}
		AdBannerLoader.onInterstitialFinished();
	}

	/**
	 * In the ON_DISMISS state, a failure leaves the action stored and it does not run here.
	 */
	protected final void onFailed() {
		if (getState() == AdState.ON_DISMISS_OR_FAILURE) {
			runPendingAction();
		}
		AdBannerLoader.onInterstitialFinished();
	}

	public String getPlacementKey() {
		return "developer_forgot_about_this_one";
	}

	/**
	 * Any show that fails runs the action at once, whatever the state. A successful show runs it
	 * right away in AFTER_SHOW and waits for onDismissed in ON_DISMISS. In IMMEDIATE the action
	 * runs before tryShow is even called.
	 */
	public final boolean showWithCallback(Runnable action) {
		pendingAction = action;

		if (getState() == AdState.IMMEDIATE) {
			runPendingAction();
			AdBannerLoader.onInterstitialFinished();
		}
		boolean shown = tryShow();
		if (!shown || getState() == AdState.AFTER_SHOW) {
			runPendingAction();
			AdBannerLoader.onInterstitialFinished();
		}
		return shown;
	}

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if ("".equals(action)) {
					String newState = intent.getStringExtra("");
					// valueOf throws if the extra names no PlaybackState constant.
					AudioStateHolder.PlaybackState state = AudioStateHolder.PlaybackState.valueOf(newState);
					switch (state) {
						case Paused:
							// Only the first pause after audioItemPending is raised stores the
							// item, because the flag is then cleared.
							if (audioItemPending) {
								lastAudioItem = intent.getParcelableExtra("");
								audioItemPending = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}
}
