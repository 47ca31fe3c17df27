/*
 * Info screen with rows for a setup guide dialog, three related apps, a comic page, this app's
 * store review page, a sticker store, a theme page and a social profile. initViews routes every
 * row to this activity's onClick, which dismisses the memo dialog and dispatches by view id to the
 * matching open method. The comic badge shows only when the launching intent carries
 * extra_comic_badge set to true, and it is hidden once the comic is opened. A related app is
 * launched directly when installed; otherwise its store page opens, and a missing store handler is
 * ignored.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.DialogCloseListener;
import org.garvivo.android.keigocatmemo.MemoApplication;
import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AdManager;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    private void initViews() {
        this.setContentView(R.layout.activity_info);
        Intent intent = this.getIntent();
        boolean comicBadge = false;
        // With no intent, comicBadge stays false and the badge is hidden.
        if (intent != null) {
            comicBadge = intent.getBooleanExtra("extra_comic_badge", false);
        }
        if (comicBadge) {
            View badgeView = this.findViewById(R.id.ImageBadgeComic);
            badgeView.setVisibility(View.VISIBLE);
        } else {
            View badgeView = this.findViewById(R.id.ImageBadgeComic);
            badgeView.setVisibility(View.GONE);
        }
        // All nine rows share this listener and onClick tells them apart by id, so a new row needs
        // both a registration here and a branch there.
        this.findViewById(R.id.LayoutHowtoSetup).setOnClickListener(this);
        this.findViewById(R.id.LayoutApp01).setOnClickListener(this);
        this.findViewById(R.id.LayoutApp02).setOnClickListener(this);
        this.findViewById(R.id.LayoutApp03).setOnClickListener(this);
        this.findViewById(R.id.LayoutComic).setOnClickListener(this);
        this.findViewById(R.id.LayoutReview).setOnClickListener(this);
        this.findViewById(R.id.LayoutLineStamp).setOnClickListener(this);
        this.findViewById(R.id.LayoutLineTheme).setOnClickListener(this);
        this.findViewById(R.id.LayoutTwitter).setOnClickListener(this);
    }

    private void openHowToSetup() {
        showHowToSetupDialog();
    }

    /**
     * If the package is installed, AdManager.openApp launches it. Otherwise a market details URI
     * with a referrer parameter is opened, and ActivityNotFoundException from a device with no
     * handler is caught so the tap does nothing.
     */
    private void openLineStampCreatorsApp() {
        final String packageName = "org.example.android.linestampcreators";
        if (AdManager.isInstalled(this, packageName)) {
            AdManager.openApp(this, packageName);
        } else {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=keigocatmemo_info"));
                // NEW_TASK opens the store page in its own task, separate from this activity's
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Same install-or-store pattern as openLineStampCreatorsApp with a different package, so a
     * change to the referrer or fallback must be repeated in all three methods.
     */
    private void openKeigocatBatteryApp() {
        final String packageName = "org.example.android.keigocatbattery";
        if (AdManager.isInstalled(this, packageName)) {
            AdManager.openApp(this, packageName);
        } else {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=keigocatmemo_info"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Third copy of the install-or-store pattern; only the package name differs.
     */
    private void openCcMakiArtStampApp() {
        final String packageName = "org.example.android.artiststamp";
        if (AdManager.isInstalled(this, packageName)) {
            AdManager.openApp(this, packageName);
        } else {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName + "&referrer=keigocatmemo_info"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * Logs an analytics event through MemoApplication, hides the badge for this screen only
     * (nothing is stored here), and then starts ComicActivity.
     */
    private void openComic() {
        ((MemoApplication)getApplication()).sendEvent("Comic", "4コマ_Info画面");
        ImageView badgeView = (ImageView)this.findViewById(R.id.ImageBadgeComic);
        if (badgeView.getVisibility() == View.VISIBLE) {
            badgeView.setVisibility(View.GONE);
        }
        startActivity(new Intent(this.getApplicationContext(), ComicActivity.class));
    }

    /**
     * Opens the store page for this app's own package, without a referrer. A missing handler is
     * ignored the same way as for the related apps.
     */
    private void openReview() {
        ((MemoApplication)getApplication()).sendEvent("Review", "レビュー_Info画面");
        try {
            final String packageName = this.getApplicationContext().getPackageName();
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openLineStamp() {
        ((MemoApplication)getApplication()).sendEvent("LineStamp", "Line_Info画面");
        // Passes a fixed item id to AdManager.openLineStore, which opens the store.
        AdManager.openLineStore(this, "16862");
    }

    private void openLineTheme() {
        ((MemoApplication)getApplication()).sendEvent("LineTheme", "LineTheme_Info画面");
        // Hands a fixed web link to AdManager.openLink after logging the event.
        AdManager.openLink(this, "https://line.me/S/shop/theme/detail?id=2447f397-394d-4ab6-8faa-1c1c9a88b460");
    }

    private void openTwitter() {
        ((MemoApplication)getApplication()).sendEvent("Twitter", "Twitter_Info画面");
        AdManager.openLink(this, "https://twitter.com/example_artist");
    }

    @SuppressLint("InflateParams")
    private void showHowToSetupDialog() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_how_to_set_widget, null);

        final AdDialog dialog = new AdDialog(this);
        dialog.setContent(dialogView);

        dialog.show();
        View closeButton = dialogView.findViewById(R.id.ButtonClose);
        closeButton.setOnClickListener(new DialogCloseListener(dialog));
    }

    @Override
    public void onClick(final View v) {
        // Every branch dismisses the memo dialog before opening its target; an id with no branch
        // is ignored.
        final int id = v.getId();
        if (id == R.id.LayoutHowtoSetup) {
            dismissMemoDialog();
            openHowToSetup();
        } else if (id == R.id.LayoutApp01) {
            dismissMemoDialog();
            openLineStampCreatorsApp();
        } else if (id == R.id.LayoutApp02) {
            dismissMemoDialog();
            openKeigocatBatteryApp();
        } else if (id == R.id.LayoutApp03) {
            dismissMemoDialog();
            openCcMakiArtStampApp();
        } else if (id == R.id.LayoutComic) {
            dismissMemoDialog();
            openComic();
        } else if (id == R.id.LayoutReview) {
            dismissMemoDialog();
            openReview();
        } else if (id == R.id.LayoutLineStamp) {
            dismissMemoDialog();
            openLineStamp();
        } else if (id == R.id.LayoutLineTheme) {
            dismissMemoDialog();
            openLineTheme();
        } else if (id == R.id.LayoutTwitter) {
            dismissMemoDialog();
            openTwitter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews sets the content view, so it must run after super.onCreate.
        initViews();
    }

}
