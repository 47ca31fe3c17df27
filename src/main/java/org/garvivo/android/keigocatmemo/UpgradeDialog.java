/*
 * Builds and shows a non-cancelable AdDialog holding the upgrade layout, whose close button
 * cancels it.
 */
package org.garvivo.android.keigocatmemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AdDialog;

public class UpgradeDialog
{
	@SuppressLint("InflateParams")
	public static void showUpgradeDialog(Activity parent)
	{
		// Inflated with no parent, which is why the InflateParams lint warning is suppressed.
		View upgradeView = LayoutInflater.from(parent).inflate(R.layout.dialog_upgrade, null);
		AdDialog adDialog = new AdDialog(parent);
		adDialog.setContent(upgradeView);
		adDialog.setCancelable(false);
		// If the layout lacks ButtonClose, findViewById returns null and the next line throws.
		View closebtn = upgradeView.findViewById(R.id.ButtonClose);
		closebtn.setOnClickListener(new DialogCloseListener(adDialog));
		adDialog.show();
	}
}
