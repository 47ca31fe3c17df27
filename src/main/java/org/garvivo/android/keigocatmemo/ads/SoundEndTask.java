/*
 * Delayed callback that stops and releases the player's gacha-end MediaPlayer, then stores a fresh
 * one created from R.raw.gacha_end so the sound can play again.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.content.Context;
import android.media.MediaPlayer;

import com.mimibeiwanglu.hgf.R;

class SoundEndTask implements DelayedCallback {
	private final Context context;
	final SoundPlayer player;

	SoundEndTask(SoundPlayer soundPlayer, Context context){
		this.player = soundPlayer;
		this.context = context;
	}

	@Override
	public void onDelayed() {
		player.gachaEndPlayer.stop();
		player.gachaEndPlayer.release();
		player.gachaEndPlayer = MediaPlayer.create(context,
				R.raw.gacha_end);
	}
}
