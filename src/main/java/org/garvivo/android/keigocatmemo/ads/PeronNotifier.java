/*
 * Holds the shared AppPrefs and the helpers used by the recommendation check. startCheck runs a
 * PeronCheckTask on a new thread, and that task calls fetchText for the notice text and parseIntOr
 * for its id. showDialog builds the dialog once the result has been posted back to the main
 * thread. fetchText does blocking network I/O, so it must be called off the main thread.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.app.AlertDialog;

import com.mimibeiwanglu.hgf.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.garvivo.android.keigocatmemo.MemoApplication;

public class PeronNotifier {

	public PeronNotifier(){
		prefs = AppPrefs.getInstance();
	}
	
	AppPrefs prefs = null;
	
	private static String readStream( InputStream inputStream) throws IOException {
		BufferedReader reader = new BufferedReader( new InputStreamReader( inputStream ) );
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    try {
	        while ( ( line = reader.readLine() ) != null ) {
	            sb.append( line + "\n" );
	        }
	    } finally {
	        reader.close();
	    }
	    return sb.toString();
	}
	
	/**
	 * Returns the trimmed body of a 200 response, or null when the request fails, the status is
	 * not 200, or the body cannot be read; timeouts are 30 s for connecting and for reading.
	 */
	String fetchText(String url){
		String html = null;
		HttpParams httpParams = new BasicHttpParams();
        int timeout = 30 * 1000;
		httpParams.setIntParameter("http.connection.timeout", timeout);
		httpParams.setIntParameter("http.socket.timeout", timeout);
		
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		HttpGet httpGet = new HttpGet(url);

		HttpResponse response = null;
		try {
			response = client.execute(httpGet);
		} catch (InterruptedIOException e) {
			return null;
		} catch (IOException e) {
			return null;
		}catch (Exception ex) {
			return null;
		}

		if ((response != null)&&(response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)) {
	        try {
				html = readStream(response.getEntity().getContent());
				html = html.trim();
			} catch (IllegalStateException e) {
				client.getConnectionManager().shutdown();
				return null;
			} catch (IOException e) {
				client.getConnectionManager().shutdown();
				return null;
			}
		}
		client.getConnectionManager().shutdown();
		return html;
	}

	final void showDialog(Activity activity, String message, String packageName){

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.icon);
		// Not cancelable, so the back key does not dismiss it; the user must pick a button, and
		// the negative button with a null listener just closes the dialog.
		builder.setCancelable(false);
		builder.setMessage(message);
		String downloadLabel = null;
		String cancelLabel = null;

		if(AdManager.isJapanese()){
			downloadLabel = "ダウンロード";
			cancelLabel = "キャンセル";			
		}else{
			downloadLabel = "Download";
			cancelLabel = "Cancel";						
		}

		builder.setPositiveButton(downloadLabel, new PeronDownloadListener(this, packageName, activity));
		builder.setNegativeButton(cancelLabel, null);
		builder.show();
		
		// The display event is logged right after show, once per dialog, whichever button is
		// chosen later.
		MemoApplication app = MemoApplication.getInstance();
		app.sendEvent("Peron_Display", "ペロン表示");
    }
	
	/**
	 * Catches any exception, including a null or non-numeric value, and returns the default, e.g.
	 * "7" gives 7 and "x" gives defaultValue.
	 */
	static int parseIntOr(String value, int defaultValue){
		try{
			return Integer.parseInt(value);
		}catch(Exception ex){
			return defaultValue;
		}
	}

	/**
	 * Each call starts a new thread, so two calls run two checks against the same preferences.
	 */
	public void startCheck(Activity activity){
		final Runnable run = new PeronCheckTask(this, activity);
		Thread th = new Thread(run);
		th.start();
	}
}
