/*
 * Holds one process-wide set of MediaPlayer objects for four short sounds. loadSounds must run
 * first: until then every player field is null and each play method does nothing. The gacha end
 * and hit methods also schedule a task through Scheduler 2000 ms after starting, passing this
 * player and the context.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.content.Context;
import android.media.MediaPlayer;

import com.mimibeiwanglu.hgf.R;

public class SoundPlayer {
  /**
   * Created when the class loads and never reassigned, so getInstance always returns the same
   * object.
   */
  private static SoundPlayer instance = new SoundPlayer();

  protected SoundPlayer() {
  }

  public static synchronized SoundPlayer getInstance() {
    return instance;
  }

  private MediaPlayer sakusakuPlayer = null;
  private MediaPlayer gachaStartPlayer = null;
  MediaPlayer gachaEndPlayer = null;
  MediaPlayer gachaHitPlayer = null;

  public void playGachaEnd(final Context context) {
    if (gachaEndPlayer != null) {
      gachaEndPlayer.start();
      Scheduler.runDelayed(new SoundEndTask(this, context), 2000L);
    }
  }

  public void playSakusaku() {
    if (sakusakuPlayer != null) {
      sakusakuPlayer.start();
    }
  }

  public void playGachaHit(final Context context) {
    if (gachaHitPlayer != null) {
      gachaHitPlayer.start();
      Scheduler.runDelayed(new SoundHitTask(this, context), 2000L);
    }
  }

  public void playGachaStart() {
    if (gachaStartPlayer != null) {
      gachaStartPlayer.start();
    }
  }

  /**
   * A stopped MediaPlayer can't start again without being prepared, so the player is released and
   * recreated from the raw resource; before loadSounds it does nothing.
   */
  public void restartGachaStart(final Context context) {
    if (gachaStartPlayer != null) {
      gachaStartPlayer.stop();
      gachaStartPlayer.release();
      gachaStartPlayer = MediaPlayer.create(context, R.raw.gacha_start);
    }
  }

  /**
   * Each old player is stopped and released before its replacement is created, so calling this
   * again doesn't leave native players behind; MediaPlayer.create returns null on failure, turning
   * that sound into a no-op.
   */
  public void loadSounds(final Context context) {
    if (sakusakuPlayer != null) {
      sakusakuPlayer.stop();
      sakusakuPlayer.release();
      sakusakuPlayer = null;
    }
    sakusakuPlayer = MediaPlayer.create(context, R.raw.sakusaku);

    if (gachaStartPlayer != null) {
      gachaStartPlayer.stop();
      gachaStartPlayer.release();
      gachaStartPlayer = null;
    }
    gachaStartPlayer = MediaPlayer.create(context, R.raw.gacha_start);

    if (gachaEndPlayer != null) {
      gachaEndPlayer.stop();
      gachaEndPlayer.release();
      gachaEndPlayer = null;
    }
    gachaEndPlayer = MediaPlayer.create(context, R.raw.gacha_end);

    if (gachaHitPlayer != null) {
      gachaHitPlayer.stop();
      gachaHitPlayer.release();
      gachaHitPlayer = null;
    }
    gachaHitPlayer = MediaPlayer.create(context, R.raw.gacha_hit);
  }
}
