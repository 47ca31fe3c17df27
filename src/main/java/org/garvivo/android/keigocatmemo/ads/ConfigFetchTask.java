/*
 * Downloads the banner ad configuration on an AsyncTask background thread and then, back on the
 * main thread, tells the owning BannerAds to load its selected ad. doInBackground passes the URL
 * array to fetchConfig. fetchConfig performs one HTTP GET and, on a 200 response, saves the
 * trimmed body under pref_normal_sdk and the current time under pref_normal_lasttime.
 * onPostExecute forwards the result to applyConfig, which asks the owner to load whether or not
 * this fetch succeeded.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class ConfigFetchTask extends AsyncTask {

    final BannerAds owner;

    public ConfigFetchTask(BannerAds owner){
        this.owner = owner;
    }

    /**
     * Reads the whole stream line by line, rejoining lines with a newline, and closes the reader
     * even when reading fails; the trailing newline is removed later by trim.
     */
    private String readStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String str;
        StringBuilder buffer = new StringBuilder();
        try {
            while((str = reader.readLine()) != null) {
                buffer.append(str + "\n");
            }
        } finally {
            reader.close();
        }
        return buffer.toString();
    }

    protected String fetchConfig(String... urls){
        String html = null;
        HttpParams httpParams = new BasicHttpParams();
        // 30 000 ms, used both for connecting and for waiting on data, so a stalled server ends
        // the request with an exception that returns null below.
        int timeout = 30 * 1000;
        httpParams.setIntParameter("http.connection.timeout", timeout);
        httpParams.setIntParameter("http.socket.timeout", timeout);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        HttpGet httpGet = new HttpGet(urls[0]);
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

        // Only a 200 status saves anything; any other status, or a failed request above, leaves
        // the earlier saved config and time untouched.
        if ((response != null) && (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK)) {
            try {
                html = readStream(response.getEntity().getContent());
                html = html.trim();
                if (null != html) {
                    long curTime = new Date().getTime();
                    AppPrefs prefs = AppPrefs.getInstance();
                    prefs.putLong("pref_normal_lasttime", curTime);
                    prefs.putString("pref_normal_sdk", html);
                }
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            }
        }
        client.getConnectionManager().shutdown();

        return html;
    }

    protected void applyConfig(String html){
        owner.loadSelectedAd();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs execute to be given a String[], otherwise it throws ClassCastException;
        // only the first URL is fetched.
        return fetchConfig((String[]) params);
    }

    @Override
    protected void onPostExecute(Object html) {
        // Runs on the main thread after doInBackground; the fetched text is handed on, but
        // applyConfig loads from the owner regardless of it.
        applyConfig((String)html);
    }
}
