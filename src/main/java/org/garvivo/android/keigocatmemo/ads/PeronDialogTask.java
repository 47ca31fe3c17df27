/*
 * Runnable that has task.notifier show a dialog on the activity, passing task.text and
 * task.packageId as they are at the moment run executes.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;

class PeronDialogTask implements Runnable {
	private final PeronCheckTask task;
	private final Activity activity;

	PeronDialogTask(PeronCheckTask task, Activity activity){
		this.task = task;
		this.activity = activity;
	}

	@Override
	public void run() {
		task.notifier.showDialog(activity, task.text, task.packageId);
	}
}
