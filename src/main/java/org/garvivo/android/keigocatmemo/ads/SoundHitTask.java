/*
 * Delayed callback that stops and releases the player's gacha-hit MediaPlayer, then stores a fresh
 * one created from R.raw.gacha_hit so the sound can play again.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.content.Context;
import android.media.MediaPlayer;

import com.mimibeiwanglu.hgf.R;

class SoundHitTask implements DelayedCallback {
	private final Context context;
	final SoundPlayer player;

	SoundHitTask(SoundPlayer soundPlayer, Context context){
		this.player = soundPlayer;
		this.context = context;
	}

	@Override
	public void onDelayed() {
		player.gachaHitPlayer.stop();
		player.gachaHitPlayer.release();
		player.gachaHitPlayer = MediaPlayer.create(context,
				R.raw.gacha_hit);
	}
}
