/*
 * Click listener that closes the given AdDialog by calling its cancel method whenever the view it
 * is set on is clicked.
 */
package org.garvivo.android.keigocatmemo;

import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;

/**
 * このダイアログを閉じるリスナー
 */
public class DialogCloseListener implements View.OnClickListener
{
	private final AdDialog dialog;
	public DialogCloseListener(AdDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.cancel();
	}
}
