/*
 * Draws and maintains the home-screen memo widgets, each keyed by its app widget id in AppPrefs.
 * updateWidget turns that id's stored text, size, color, character, sticky note and alarm flag
 * into RemoteViews and pushes them to AppWidgetManager. onUpdate calls it for every id after
 * rescheduling enabled alarms, and onReceive calls it for the action_pref_changed broadcast that
 * MemoAlarmReceiver sends. On widget deletion, deleteWidgetData cancels the alarm and removes
 * every stored key for that id. Enable and disable only send analytics events.
 */
package org.garvivo.android.keigocatmemo.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.AlarmScheduler;
import org.garvivo.android.keigocatmemo.MemoApplication;
import org.garvivo.android.keigocatmemo.MemoUris;
import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ui.MainActivity;

public class MemoWidgetProvider extends AppWidgetProvider {
  /**
   * Removes every per-widget key that updateWidget reads, plus the alarm time and widget type; the
   * alarm is cancelled before its flag and time are removed.
   */
  public static void deleteWidgetData(final Context context, final int appWidgetId) {
    // Callers pass INVALID_APPWIDGET_ID when the id extra is missing, so nothing is removed for it.
    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
      AppPrefs.getInstance().removeMemoSticky(appWidgetId);
      AppPrefs.getInstance().removeMemoCharacter(appWidgetId);
      AppPrefs.getInstance().removeMemoTextColor(appWidgetId);
      AppPrefs.getInstance().removeMemoContents(appWidgetId);
      AppPrefs.getInstance().removeMemoTextSize(appWidgetId);

      // アラーム系の情報は、全部消しておく
      AlarmScheduler.cancelAlarm(context, appWidgetId);
      AppPrefs.getInstance().removeMemoAlarm(appWidgetId);
      AppPrefs.getInstance().removeMemoAlarmTime(appWidgetId);

      AppPrefs.getInstance().removeWidgetType(appWidgetId);
    }
  }

  /**
   * Reads each value for the id fresh from AppPrefs and rebuilds the whole RemoteViews, so a
   * changed setting only needs a call here.
   */
  public static void updateWidget(final Context context, final int appWidgetId) {
    final int textSize = AppPrefs.getInstance().getMemoTextSize(appWidgetId);
    final String colorString = AppPrefs.getInstance().getMemoTextColor(appWidgetId);
    // Color.parseColor throws IllegalArgumentException on a string it can't parse, which would
    // abort this update.
    final int textColor = Color.parseColor(colorString);
    final int characterIndex = AppPrefs.getInstance().getMemoCharacter(appWidgetId);
    final int stickyIndex = AppPrefs.getInstance().getMemoSticky(appWidgetId);
    final boolean isAlarmVisible = AppPrefs.getInstance().isMemoAlarm(appWidgetId);

    final String memoText = AppPrefs.getInstance().getMemoContents(appWidgetId);
    final Uri uri = ContentUris.withAppendedId(MemoUris.CONTENT_URI, appWidgetId);

    int resLayoutId;
    // Size codes: 0 large, 1 middle, 2 small; any other value, negatives included, falls through
    // to the extra-large layout.
    if (textSize == 0)
      resLayoutId = R.layout.widget_large_text;
    else if (textSize == 1)
      resLayoutId = R.layout.widget_middle_text;
    else if (textSize == 2)
      resLayoutId = R.layout.widget_small_text;
    else
      resLayoutId = R.layout.widget_xlarge_text;

    final RemoteViews rv = new RemoteViews(context.getPackageName(), resLayoutId);
    rv.setTextColor(R.id.TextMemo, textColor);

    rv.setTextViewText(R.id.TextMemo, memoText);

    // Both indexes go straight into StickerRegistry arrays, so a stored value outside their bounds
    // throws ArrayIndexOutOfBoundsException.
    rv.setImageViewResource(R.id.ImageIcon, StickerRegistry.characterImages[characterIndex]);
    rv.setImageViewResource(R.id.ImageBack, StickerRegistry.stickyImages[stickyIndex]);
    rv.setViewVisibility(R.id.ImageAlarm, isAlarmVisible? View.VISIBLE : View.GONE);

    final Intent intent = new Intent(context, MainActivity.class);
    // The id appended to the content URI, e.g. .../42, makes each widget's intent differ in its
    // data, so request code 0 still gives a separate PendingIntent per widget and MainActivity
    // receives the tapped widget's URI.
    intent.setData(uri);

    final PendingIntent p = PendingIntent.getActivity(
        context,
        0,
        intent,
        0);
    rv.setOnClickPendingIntent(R.id.ImageBack, p);
    final AppWidgetManager manager = AppWidgetManager.getInstance(context);
    manager.updateAppWidget(appWidgetId, rv);
  }

  /**
   * super.onReceive dispatches the standard widget broadcasts to the other callbacks; deletion is
   * also handled here by reading the single id extra.
   */
  @Override
  public void onReceive(final Context context, final Intent intent) {
    super.onReceive(context, intent);

    final String action = intent.getAction();
    if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
      final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

      deleteWidgetData(context, appWidgetId);
    } else {
      if ("action_pref_changed".equals(action)) {
        final Bundle extra = intent.getExtras();
        // MemoAlarmReceiver sends this action with the id in the extras after it turns that
        // widget's alarm flag off.
        final int appWidgetId = extra.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        updateWidget(context, appWidgetId);
      }
    }
  }

  /**
   * Called when the last widget instance is removed; only an analytics event is sent.
   */
  @Override
  public void onDisabled(final Context context) {
    super.onDisabled(context);
    MemoApplication.getInstance().sendEvent("Widget_Disable", "ウィジェット削除");
  }

  /**
   * Called when the first widget instance is placed; only an analytics event is sent.
   */
  @Override
  public void onEnabled(final Context context) {
    super.onEnabled(context);
    MemoApplication.getInstance().sendEvent("Widget_Enable", "ウィジェット設置");
  }

  @Override
  public void onUpdate(final Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
    super.onUpdate(context, appWidgetManager, appWidgetIds);

    // For every id, an enabled alarm is scheduled again before the widget is redrawn.
    for (final int appWidgetId: appWidgetIds){
      final boolean isAlarmEnabled = AppPrefs.getInstance().isMemoAlarm(appWidgetId);
      // 必ずここでアラームの登録をしておく
      if (isAlarmEnabled) {
        AlarmScheduler.scheduleAlarm(context, appWidgetId);
      }
      updateWidget(context, appWidgetId);
    }
  }
}
