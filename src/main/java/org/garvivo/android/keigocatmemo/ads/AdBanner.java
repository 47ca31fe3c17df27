/*
 * Fetches a comma-separated banner setting over HTTP at most once every twelve hours and keeps it
 * in AppPrefs. It then finds the banner image in a file cache under the app's files directory, or
 * downloads it into that cache. load does this blocking work and fills bannerConfig and bitmap.
 * show hands a BannerLoadCallback to Scheduler.runInBackground, so load runs off the main thread
 * and the callback then reads both fields to fill the views. Any download failure ends in a null
 * bitmap rather than an exception.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class AdBanner {
	
	/**
	 * Holds the five fields of the setting, or the built-in fallback. Index 1 and 2 are the
	 * Japanese and other-language labels, 3 is the link opened on click and 4 is the image URL.
	 * BannerLoadCallback and BannerClickListener read it directly.
	 */
	String[] bannerConfig = null;
	/**
	 * The image from the last load; when it is null, BannerLoadCallback shows its default drawable
	 * instead.
	 */
	Bitmap bitmap = null;

	/**
	 * Fetches and decodes the image, then writes it as PNG to the cache file so the next load
	 * reads it from disk. A status of 400 or above, a network error or a decode failure yields
	 * null, and nothing is written. The cache directory must already exist; load makes sure of
	 * this by calling isCached before it calls this method.
	 */
	private static Bitmap downloadBitmap(final Context context,
			final String url, final String cachedFileName) {

		Bitmap bitmap = null;
		InputStream stream = null;

		try {
			final HttpClient httpClient = new DefaultHttpClient();
			final HttpGet getRequest = new HttpGet();

			getRequest.setURI(new URI(url));

			final HttpResponse response = httpClient.execute(getRequest);

			if (response.getStatusLine().getStatusCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
				stream = response.getEntity().getContent();
				bitmap = BitmapFactory.decodeStream(stream);
			}
			httpClient.getConnectionManager().shutdown();
		} catch (final Exception e) {

		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (final IOException e) {
				}
			}
		}

		// 取得した画像をキャッシュファイルに保存する
		if (bitmap != null) {
			final File cachedFile = new File(
					AdBanner.getCachedFilePath(context, cachedFileName));
			OutputStream o = null;

			try {
				o = new FileOutputStream(cachedFile);
				// A failed compress or write deletes the partial file, so a later isCached does
				// not find a half-written image.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, o)) {
					cachedFile.delete();
				}

			} catch (final Exception e) {
				cachedFile.delete();
			} finally {
				if (o != null) {
					try {
						o.close();
					} catch (final IOException e) {
					}
				}
			}
		}

		return bitmap;
	}

	/**
	 * Downloads the setting text with 30,000 ms connect and read timeouts. It returns the trimmed
	 * body only on HTTP 200. Every failure, including a read error, returns null, which load
	 * treats as keep the stored setting and try again next time.
	 */
	private static String refreshConfig() {
		String config = null;

		final int timeoutMill = 30000;
		final HttpParams params = new BasicHttpParams();
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				timeoutMill);
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, timeoutMill);
		final DefaultHttpClient httpClient = new DefaultHttpClient(params);

		final HttpGet getRequest = new HttpGet(
				"http://settings.example/lite/battery_popup/setting.txt");

		final HttpResponse response;
		try {
			response = httpClient.execute(getRequest);
		} catch (final InterruptedIOException ex) {
			return null;
		} catch (final IOException ex) {
			return null;
		} catch (final Exception e) {
			return null;
		}

		if ((response != null)
				&& (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)) {
			try {
				config = AdBanner.readStream(response.getEntity()
						.getContent());
				config = config.trim();
			} catch (final IllegalStateException | IOException e) {
				// 読み込みに失敗した場合は null のまま返す
			}
		}
		httpClient.getConnectionManager().shutdown();

		return config;
	}

	/**
	 * Reads line by line in the platform default charset and adds a newline after each line, so
	 * a,b becomes a,b followed by a newline; the caller trims it. The reader is closed even when
	 * reading fails.
	 */
	private static String readStream(final InputStream in) throws IOException {

		final BufferedReader reader = new BufferedReader(
				new InputStreamReader(in));
		final StringBuilder sb = new StringBuilder();
		try {
			for (String s = reader.readLine(); s != null; s = reader.readLine()) {
				sb.append(s + "\n");
			}
		} finally {
			reader.close();
		}

		return sb.toString();
	}

	/**
	 * As a side effect, creates the cache directory if it is missing, then reports whether the
	 * named file exists in it.
	 */
	private static boolean isCached(final Context context,
			final String cachedFileName) {
		final String dirName = AdBanner.getCacheDir(context);

		// キャッシュするディレクトリファイルが作成されていなかったら作っておく
		final File cacheDirFile = new File(dirName);
		if (!cacheDirFile.isDirectory()) {
			cacheDirFile.mkdir();
		}

		// キャッシュファイルがあるか
		final File cachedFile = new File(
				AdBanner.getCachedFilePath(context, cachedFileName));

		return cachedFile.exists();
	}

	private static String getCacheDir(final Context context) {
		return context.getFilesDir().getAbsolutePath() + "/interstitial";
	}

	private static String getCachedFilePath(final Context context,
			final String cachedFileName) {
		return AdBanner.getCacheDir(context) + "/" + cachedFileName;
	}

	/**
	 * Resolves both paths canonically. The name is accepted only when the resulting file sits
	 * directly inside the cache directory; a name that resolves anywhere else, or an IOException,
	 * gives false.
	 */
	private static boolean isInCacheDir(final Context context,
			final String cachedFileName) {
		try {
			final File dir = new File(AdBanner.getCacheDir(context))
					.getCanonicalFile();
			final File file = new File(AdBanner.getCachedFilePath(context,
					cachedFileName)).getCanonicalFile();
			return dir.equals(file.getParentFile());
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * Decodes the cached file; a missing file or content that cannot be decoded gives null.
	 */
	private static Bitmap loadCachedBitmap(final Context context,
			final String cachedFileName) {
		Bitmap bitmap = null;
		final File imageFile = new File(
				AdBanner.getCachedFilePath(context, cachedFileName));
		InputStream o = null;

		try {
			o = new FileInputStream(imageFile);
			bitmap = BitmapFactory.decodeStream(o);
		} catch (final FileNotFoundException e1) {
			// 途中でファイルがアクセスされなくなる等
		} finally {
			if (o != null) {
				try {
					o.close();
				} catch (final IOException e) {
					// Do Nothing.
				}
			}
		}
		return bitmap;
	}

	/**
	 * Returns at once; BannerLoadCallback.onResult fills the views later on the main thread.
	 */
	public void show(final Activity activity, final ImageView imageView,
			final TextView textView) {

		Scheduler.runInBackground(new BannerLoadCallback(this, activity,
				imageView, textView));

	}

	/**
	 * Blocking, because it may do network I/O, which is why BannerLoadCallback calls it from
	 * doInBackground.
	 */
	public void load(final Context context) {
		String[] fields;

		final long lastTime = AppPrefs.getInstance().getLong(
				"pref_key_last_interstitial_time", 0);
		final long currentTimeMillis = System.currentTimeMillis();

		// 12時間ごとに設定を取得し直す
		if (currentTimeMillis >= (lastTime + (1000 * 60 * 60 * 12))) {
			final String config = AdBanner.refreshConfig();
			if (config != null) {
				AppPrefs.getInstance().putLong("pref_key_last_interstitial_time",
						currentTimeMillis);
				AppPrefs.getInstance()
						.putString("pref_key_interstitial_str", config);
			}
		}

		final String confStr = AppPrefs.getInstance().getString(
				"pref_key_interstitial_str", "");

		fields = TextUtils.split(confStr, ",");
		// Anything other than exactly five fields, including an unset setting, falls back to the
		// built-in values below, and bitmap keeps whatever it held before.
		if ((fields != null) && (fields.length == 5)) {
			this.bannerConfig = fields;

			final String url = this.bannerConfig[4];
			fields = url.split("/");
			if ((fields != null) && (fields.length > 0)) {
				final String cachedFileName = fields[fields.length - 1];
				// A name that would resolve outside the cache directory gets no image at all.
				// Otherwise the copy on disk is used before any fresh download.
				if (!AdBanner.isInCacheDir(context, cachedFileName)) {
					this.bitmap = null;
				} else if (AdBanner.isCached(context, cachedFileName)) {
					this.bitmap = AdBanner.loadCachedBitmap(context, cachedFileName);
				} else {
					this.bitmap = AdBanner.downloadBitmap(context,
							this.bannerConfig[4], cachedFileName);
				}
			}

		} else {
			this.bannerConfig = new String[5];
			this.bannerConfig[0] = "url";

			this.bannerConfig[1] = "サンプルFacebook";
			this.bannerConfig[2] = "Sample Facebook";

			this.bannerConfig[3] = "http://www.facebook.com/pages/Sample-Page/100000000000000";
			this.bannerConfig[4] = "";

		}
	}

}
