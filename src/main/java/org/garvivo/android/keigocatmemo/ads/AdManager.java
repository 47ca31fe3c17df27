/*
 * Stateless static helpers for locale checks, installed-app checks, store referrer ids, opening
 * links or apps, and random picks. When no app can handle a link or launch request, these methods
 * do nothing instead of throwing.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;
import java.util.Random;

/**
 * 広告・外部リンクまわりの共通処理
 */
public class AdManager {

	// 端末の言語が日本語か
	public static boolean isJapanese(){
		return "ja".equals(Locale.getDefault().getLanguage());
	}

	// パッケージがインストール済みか
	public static boolean isInstalled(Context context, String packageName){
		try{
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		}catch(PackageManager.NameNotFoundException e){
			return false;
		}
	}

	// ストアのリファラーに付けるこのアプリのID（パッケージ名の末尾）
	public static String getReferrerId(Context context){
		String packageName = context.getPackageName();
		// Takes the text after the last dot, so a.b.c gives c. A name with no dot is returned
		// whole, because lastIndexOf gives -1.
		return packageName.substring(packageName.lastIndexOf(".") + 1);
	}

	// アプリを起動する
	public static void openApp(Activity activity, String packageName){
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if(intent != null){
			activity.startActivity(intent);
		}
	}

	// LINEストアのスタンプページを開く
	public static void openLineStore(Activity activity, String id){
		openLink(activity, "https://line.me/S/sticker/" + id);
	}

	// URLを開く
	public static void openLink(Activity activity, String url){
		try{
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}catch(ActivityNotFoundException e){
			// 何もしない
		}
	}

	// exclude以外のランダムなインデックス
	public static int randomIndex(int length, int exclude){
		// Draws again until the value differs from exclude, so length 3 with exclude 1 gives 0 or
		// 2. length must be positive, and at least 2 when exclude lies in 0..length-1, for the
		// loop to finish.
		Random random = new Random();
		int index = random.nextInt(length);
		while(index == exclude){
			index = random.nextInt(length);
		}
		return index;
	}
}
