/*
 * Posts and removes two kinds of notification: a one-off reminder push that opens MainActivity,
 * and a persistent status-bar copy of the memo keyed by INVALID_APPWIDGET_ID. Each kind uses a
 * fixed notification id, 3 for the push and 2 for the memo, and its cancel method must pass that
 * same id to remove it. The memo notification is drawn through a RemoteViews layout chosen from
 * the stored text size.
 */
package org.garvivo.android.keigocatmemo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ui.MainActivity;

public class NotificationHelper {
	// プッシュ通知の作成
	public static void showLocalPush(Context context){
		//インテントとpending intent
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("action_local_push");
		// Request code 0 is shared with the memo notification's PendingIntent. The two stay
		// distinct only because their actions differ, and the action is also what marks this entry
		// point.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		
		String message = context.getString(R.string.local_push_message);
		
		//受信時のテロップ
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(pendingIntent);		
		builder.setTicker(message);
		//ロールアップ時のテキスト
		builder.setContentTitle(message);
		builder.setContentText(context.getString(R.string.local_push_message_text) );
		builder.setAutoCancel(true); // タップで消える
		builder.setWhen(System.currentTimeMillis());
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		//アイコン
		builder.setSmallIcon(R.drawable.btn_gachya);
		Resources res = context.getResources();
		Bitmap bm=BitmapFactory.decodeResource(res, R.drawable.icon);
		builder.setLargeIcon(bm);

		Notification notification = builder.build();

		// Notificationを実際に作成してみる
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reusing id 3 means a new push replaces any earlier one still showing.
		notificationManager.notify(3, notification);
	}
	
	public static void cancelLocalPush(Context context){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(3);
	}
	
	
	//ステータスバーにメモを表示
	public final static void showMemoNotification(Context context){
		//メモの読み込み
		AppPrefs appPrefs = AppPrefs.getInstance();
		// Same key that MemoApplication uses for its alarm memo.
		String text = appPrefs.getMemoContents(AppWidgetManager.INVALID_APPWIDGET_ID);
		
		//インテントとpending intent
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction("action_launch_notification");
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		
		// A null or empty memo shows the hint string instead.
		if( TextUtils.isEmpty(text) ){ text = context.getString(R.string.memo_hint); }
		
		//サイズの読み込み
        int memoSize = appPrefs.getMemoTextSize(AppWidgetManager.INVALID_APPWIDGET_ID);
        int layoutId;
        // Stored size codes map as 0 large, 1 middle, 2 small and 3 extra large; any other value
        // also gets extra large.
        switch(memoSize){
	        case 0:
	        	layoutId = R.layout.notification_memo_large;
	        	break;
	        case 1:
	        	layoutId = R.layout.notification_memo_middle;
	        	break;
	        case 2:
	        	layoutId = R.layout.notification_memo_small;
	        	break;
	        case 3:
	        	layoutId = R.layout.notification_memo_xlarge;
	        	break;
	        default:
	        	 layoutId = R.layout.notification_memo_xlarge;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
        remoteViews.setTextViewText(R.id.TextMemo, text);	//text of memo
        
		//Notification生成
        //通知領域の表示
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.img_notification_icon);
        
        builder.setContent(remoteViews);
		builder.setContentIntent(pendingIntent);	//タップ時の再起動
		builder.setTicker( context.getString(R.string.memo_hint_ticker) );
		builder.setAutoCancel(false);		//タップで消えない
		builder.setWhen(0L);			//Notify時刻を0に固定
		builder.setPriority(NotificationCompat.PRIORITY_MAX);	//優先度高め
		Notification notification = builder.build();        
		// Assigned rather than OR-ed, so this ongoing flag is the only flag left on the built
		// notification. Ongoing notifications are not removed by a swipe or by clear-all.
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// Notificationを実際に作成してみる
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with id 2 updates the shown memo in place, so calling this after an edit
		// refreshes the text.
		notificationManager.notify(2, notification);
	}
	
	public final static void cancelMemoNotification(Context context){
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(2);
	}
}
