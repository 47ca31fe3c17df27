/*
 * Shows a comic web page in a WebView with JavaScript on and the package name added to the user
 * agent. One second after creation it posts a please-wait toast. onDestroy looks the WebView up
 * again, stops loading, clears its cache including disk files, and destroys it.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mimibeiwanglu.hgf.R;

public class ComicActivity extends Activity {

    /**
     * Activityのライフサイクル処理 onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_comic);

        final WebView wvComic = (WebView)this.findViewById(R.id.WebComic);

        final WebSettings webSettings = wvComic.getSettings();
        //ズーム機能は4.0未満のみ有効
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
        }
        webSettings.setJavaScriptEnabled(true);

        final String userAgent = webSettings.getUserAgentString();
        // Example: the user agent becomes the default string followed by " [" + package name +
        // "]".
        final String addingString = " [" + getPackageName() + "]";
        webSettings.setUserAgentString(userAgent + addingString);

        wvComic.loadUrl("http://publisher.example/lite/comic/comic.php");

        // Created in onCreate on the main thread, so the runnable runs on the main looper after
        // 1000 ms, whether or not the page has loaded.
        final Handler handler = new Handler();
        handler.postDelayed(new ComicWaitRunnable(this), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final WebView webView = (WebView)this.findViewById(R.id.WebComic);
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
