/*
 * Close-button handler for the task-kill dialog: cancels the dialog, then has RectangleAds pick
 * and load a fresh rectangle ad for the next dialog.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.view.View;

class RectangleCloseListener implements View.OnClickListener {
	
	private final AdDialog dialog;

	RectangleCloseListener(RectangleAds owner, AdDialog dialog){
		this.owner = owner;
	    this.dialog = dialog;
	}
	
	final RectangleAds owner;

	@Override
	public void onClick(View v) {
		dialog.cancel();
		owner.selectAndLoad();
	}	
}
