/*
 * Wraps a single private SharedPreferences file in one process-wide object, with typed get, put
 * and remove helpers plus named accessors for app settings and per-memo values. init(Context) must
 * run before any other call, because prefs stays null until then and every accessor dereferences
 * it. Per-memo keys are a fixed prefix with the memo index appended, so memo 3's sticky value
 * lives under "pref_memo_sticky3". Every write opens its own editor and finishes it through
 * commitEditor, so each setter is a separate write.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

@SuppressLint({"CommitPrefEdits", "NewApi"})
public class AppPrefs {
	// SharedPreferencesをラップするクラス

	private static AppPrefs instance = new AppPrefs();
	// Name of the preferences file; changing it leaves values saved under the old name unread.
	private static String prefName = "PREF_GARVIVO";

	// Fixed once at class load: true from Gingerbread on, so writes use apply(), otherwise
	// commit().
	private static boolean useApply;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			useApply = true;
		} else {
			useApply = false;
		}
	}

	// The instance is created eagerly, so this never returns null, but prefs inside it is set only
	// by init.
	public static synchronized AppPrefs getInstance() {
		return AppPrefs.instance;
	}

	private SharedPreferences prefs;

	protected AppPrefs() {

	}

	// apply() updates memory at once and writes to disk in the background with no result; commit()
	// writes synchronously, and its boolean result is dropped here.
	private void commitEditor(Editor edit) {
		if (useApply) {
			edit.apply();
		} else {
			edit.commit();
		}
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void setWallpaper(int wp) {
		putInt("pref_key_wallpaper", wp);
	}

	public void setMemoSticky(int idx, int sticky) {
		putInt("pref_memo_sticky" + idx, sticky);
	}

	public void setMemoAlarmTime(int idx, long alarmTime) {
		putLong("pref_memo_alarm_time" + idx, alarmTime);
	}

	public void setMemoContents(int idx, String contents) {
		// getMemoContents and removeMemoContents build this same key prefix, so all three must
		// change together or saved memo text is lost.
		putString("pref_memo_conotents" + idx, contents);
	}

	public void setMemoAlarm(int idx, boolean enabled) {
		putBoolean("pref_memo_alarm" + idx, enabled);
	}

	public void setLastTaskkilledTime(long time) {
		putLong("pref_last_taskkilled_time", time);
	}

	// Call once with any Context before other methods; MODE_PRIVATE keeps the file to this app.
	public void init(Context context) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	public void remove(String key) {
		Editor editor = this.prefs.edit();
		editor.remove(key);

		this.commitEditor(editor);
	}

	public void setHowtoSetup(boolean enable) {
		putBoolean("pref_enable_howto_setup", enable);
	}

	public boolean getBoolean(String key, boolean b) {
		return prefs.getBoolean(key, b);
	}

	// Returns 0 when the time has never been stored.
	public long getLastTaskkilledTime() {
		return getLong("pref_last_taskkilled_time", 0);
	}

	public void setLaunchNum(int num) {
		putInt("launch_num", num);
	}

	public void setMemoCharacter(int idx, int character) {
		putInt("pref_memo_character" + idx, character);
	}

	public void setMemoAlarmSound(int idx, boolean enabled) {
		putBoolean("pref_memo_alarm_sound" + idx, enabled);
	}

	public void setLastLastTaskkilledTime(long time) {
		putLong("pref_last_last_taskkilled_time", time);
	}

	public void putInt(String key, int value) {
		Editor editor = this.prefs.edit();

		editor.putInt(key, value);
		this.commitEditor(editor);
	}

	public void putLong(String key, long value) {
		Editor editor = this.prefs.edit();
		editor.putLong(key, value);

		this.commitEditor(editor);
	}

	public void putString(String key, String value) {
		Editor editor = this.prefs.edit();
		editor.putString(key, value);

		this.commitEditor(editor);
	}

	public void putBoolean(String key, boolean value) {
		Editor editor = this.prefs.edit();
		editor.putBoolean(key, value);

		this.commitEditor(editor);
	}

	public void setNotification(boolean b) {
		putBoolean("notification", b);
	}

	// An unset memo reads as 0, which a caller cannot tell apart from a stored 0.
	public int getMemoSticky(int i) {
		return getInt("pref_memo_sticky" + i, 0);
	}

	public long getLastLastTaskkilledTime() {
		return getLong("pref_last_last_taskkilled_time", 0);
	}

	public void setMemoTextSize(int i, int position) {
		putInt("pref_memo_text_size" + i, position);
	}

	public void setLastGameTapTime(long currentTimeMillis) {
		putLong("pref_last_game_tap_time", currentTimeMillis);
	}

	public void setVibration(boolean isChecked) {
		putBoolean("pref_key_vibration", isChecked);
	}

	public void removeMemoSticky(int i) {
		remove("pref_memo_sticky" + i);
	}

	public void setLastTaskkillTime(long currentTimeMillis) {
		putLong("pref_last_taskkill_time", currentTimeMillis);
	}

	public void setSoundEnable(boolean flag) {
		putBoolean("pref_key_sound_enable", flag);
	}

	public boolean isHowtoSetup() {
		// Defaults to true, so the setup guide counts as enabled until setHowtoSetup(false) is
		// stored.
		return getBoolean("pref_enable_howto_setup", true);
	}

	public int getWallpaper() {
		return getInt("pref_key_wallpaper", 0);
	}

	public int getMemoCharacter(int i) {
		return getInt("pref_memo_character" + i, 0);
	}

	public void setLastLaunchTime(long currentTimeMillis) {
		putLong("pref_last_launch_time", currentTimeMillis);
	}

	public void setFirstGameGacha(boolean is) {
		putBoolean("pref_is_first_game_gacha", is);
	}

	public void removeMemoCharacter(int i) {
		remove("pref_memo_character" + i);
	}

	public void setRecoverTimeForStar(long time) {
		putLong("pref_recover_time_for_star", time);

	}

	public void setSharedApp(boolean is) {
		// isSharedApp reads the same key, so both spellings must stay in step.
		putBoolean("pref_is_shareded_app", is);
	}

	public boolean isNotification() {
		return getBoolean("notification", false);
	}

	public int getLaunchNum() {
		return getInt("launch_num", 0);
	}

	public int getMemoTextSize(int i) {
		// Defaults to 1, unlike the other per-memo ints, which default to 0.
		return getInt("pref_memo_text_size" + i, 1);
	}

	public void removeMemoTextSize(int i) {
		remove("pref_memo_text_size" + i);
	}

	public boolean isVibration() {
		return getBoolean("pref_key_vibration", true);
	}

	public String getMemoTextColor(int i) {
		// No setter writes this key here, so unless other code stores it the result is always
		// "#000000".
		return getString("pref_memo_text_color" + i, "#000000");
	}

	public boolean isSoundEnable() {
		return getBoolean("pref_key_sound_enable", true);
	}

	public int getMainBack() {
		// An unset value reads as 2.
		return getInt("pref_main_back", 2);
	}

	public void removeMemoTextColor(int i) {
		remove("pref_memo_text_color" + i);
	}

	public int getMainMenuButtonBack() {
		return getInt("pref_main_menu_button_back", 0);
	}

	public String getMemoContents(int i) {
		return getString("pref_memo_conotents" + i, "");
	}

	public long getLastGameTapTime() {
		return getLong("pref_last_game_tap_time", 0);
	}

	public void removeMemoContents(int i) {
		remove("pref_memo_conotents" + i);
	}

	public long getLastTaskkillTime() {
		return getLong("pref_last_taskkill_time", 0);
	}

	public boolean isMemoAlarm(int i) {
		return getBoolean("pref_memo_alarm" + i, false);
	}

	public int getLastShowComicNewDay() {
		return getInt("pref_last_show_comic_new_day", 0);
	}

	public void removeMemoAlarm(int i) {
		remove("pref_memo_alarm" + i);
	}

	public long getMemoAlarmTime(int i) {
		return getLong("pref_memo_alarm_time" + i, 0);
	}

	public boolean isFirstGameGacha() {
		return getBoolean("pref_is_first_game_gacha", true);
	}

	public int getGameGachaStar() {
		// A fresh install reads 4 stars until setGameGachaStar stores a count.
		return getInt("pref_game_gacha_star", 4);
	}

	public void removeMemoAlarmTime(int i) {
		remove("pref_memo_alarm_time" + i);
	}

	public long getLastLaunchTime() {
		return getLong("pref_last_launch_time", 0);
	}

	public boolean isMemoAlarmSound(int i) {
		// Defaults to true while isMemoAlarm defaults to false, so a newly enabled alarm has sound
		// unless it is switched off.
		return getBoolean("pref_memo_alarm_sound" + i, true);
	}

	public long getRecoverTimeForStar() {
		return getLong("pref_recover_time_for_star", 0);
	}

	public void removeMemoAlarmSound(int i) {
		remove("pref_memo_alarm_sound" + i);
	}

	public void setMainBack(int pos) {
		putInt("pref_main_back", pos);
	}

	public boolean isSharedApp() {
		return getBoolean("pref_is_shareded_app", false);
	}

	public void setMainMenuButtonBack(int pos) {
		putInt("pref_main_menu_button_back", pos);
	}

	public void setLastShowComicNewDay(int day) {
		putInt("pref_last_show_comic_new_day", day);
	}

	public void setGameGachaStar(int count) {
		putInt("pref_game_gacha_star", count);
	}

	public long getStarChargeRemainder() {
		return getLong("pref_star_charge_remainder", 0);
	}

	public void setStarChargeRemainder(long remainder) {
		putLong("pref_star_charge_remainder", remainder);
	}

	public int getWidgetSuggestState() {
		return getInt("pref_widget_suggest_state", 0);
	}

	public void setWidgetSuggestState(int state) {
		putInt("pref_widget_suggest_state", state);
	}

	public boolean isResetConfirmed() {
		return getBoolean("pref_reset_confirmed", false);
	}

	public void setResetConfirmed(boolean confirmed) {
		putBoolean("pref_reset_confirmed", confirmed);
	}

	public void removeWidgetType(int i) {
		remove("pref_widget_type" + i);
	}

}
