/*
 * Finds other apps' processes that may be stopped and stops them. getRunningProcesses maps
 * launcher activities by process name, takes its candidates either from that map (Lollipop MR1 and
 * later) or from the running-process list, and keeps only those isKillable accepts. killOthers
 * calls restartPackage on each kept name that is not in the spare list and counts the calls. A
 * process passes only when it is not a listed system process, has exactly one package named like
 * the process, and maps to a launcher app without a system flag.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessFilter {
	/**
	 * Matched case-insensitively against whole process names; input-method processes are caught
	 * separately by prefix.
	 */
	private static final String[] SYSTEM_PROCESSES = { "system",
			"com.android.phone", "android.process.acore",
			"android.process.media", "com.android.bluetooth",
			"com.android.smspush", };

	public static int killOthers(Context context, List<String> appsToSpare) {
		int killedCount = 0;

		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = ProcessFilter
				.getRunningProcesses(context, activityManager);
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			// Comparison is by exact process name, so a spared entry must equal the process name,
			// for example a package name.
			if (appsToSpare.contains(appProcessInfo.processName)) {
			} else {
				activityManager.restartPackage(appProcessInfo.processName);

				// Counts restartPackage calls, not processes confirmed to have stopped.
				killedCount++;
			}
		}

		return killedCount;
	}

	public static HashMap<String, ResolveInfo> getLauncherApps(Context context) {
		HashMap<String, ResolveInfo> launcherApps = new HashMap<String, ResolveInfo>();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);

		int appCount = apps.size();
		for (int j = 0; j < appCount; j++) {
			ResolveInfo app = apps.get(j);
			if (app != null && app.activityInfo != null
					&& app.activityInfo.packageName != null) {
				String processName = app.activityInfo.processName;
				// Keyed by process name; when several launcher activities share a process, the
				// last one listed replaces the others.
				launcherApps.put(processName, app);
			}
		}

		return launcherApps;
	}

	public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(
			Context context, ActivityManager activityManager) {
		HashMap<String, ResolveInfo> launcherApps = ProcessFilter
				.getLauncherApps(context);
		List<ActivityManager.RunningAppProcessInfo> apps;

		// From Lollipop MR1 on, candidates come from launcher apps alone rather than from the
		// running-process list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			apps = ProcessFilter
					.getLauncherProcesses(launcherApps);
		} else {
			apps = activityManager.getRunningAppProcesses();
		}

		List<ActivityManager.RunningAppProcessInfo> killableApps = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		int appCount = apps.size();
		for (int i = 0; i < appCount; i++) {
			ActivityManager.RunningAppProcessInfo appProcessInfo = apps.get(i);
			if (ProcessFilter.isKillable(appProcessInfo,
					launcherApps)) {
				killableApps.add(appProcessInfo);
			}
		}

		return killableApps;
	}

	private static List<ActivityManager.RunningAppProcessInfo> getLauncherProcesses(
			HashMap<String, ResolveInfo> launcherApps) {
		List<ActivityManager.RunningAppProcessInfo> apps = new ArrayList<ActivityManager.RunningAppProcessInfo>();

		ArrayList<ResolveInfo> runningApps = new ArrayList<ResolveInfo>(
				launcherApps.values());
		for (ResolveInfo app : runningApps) {
			// Process name and sole package are both the package name, so these entries pass the
			// one-package check; the launcher lookup in isProtectedApp still finds them only when
			// the activity's process name equals its package name.
			ActivityManager.RunningAppProcessInfo ai = new ActivityManager.RunningAppProcessInfo(
					app.activityInfo.packageName, 0,
					new String[] { app.activityInfo.packageName });
			apps.add(ai);
		}

		return apps;
	}

	public static boolean hasSystemFlag(int flags) {
		return (flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
	}

	public static boolean isSystemProcess(ActivityManager.RunningAppProcessInfo appProcess) {
		boolean isSysProc = false;

		String processName = appProcess.processName;
		// A null process name is never treated as a system process.
		if (processName != null) {
			if (processName.startsWith("com.android.inputmethod")) {
				isSysProc = true;
			} else {
				int procCount = SYSTEM_PROCESSES.length;

				for (int i = 0; i < procCount; ++i) {
					if (SYSTEM_PROCESSES[i].equalsIgnoreCase(processName)) {
						isSysProc = true;
						break;
					}
				}
			}
		}

		return isSysProc;
	}

	public static boolean isKillable(RunningAppProcessInfo targetProcess,
			HashMap<String, ResolveInfo> appList) {
		boolean killable = false;

		if (ProcessFilter.isSystemProcess(targetProcess) == false) {

			if (targetProcess.pkgList != null) {
				// Requiring one package whose name equals the process name skips shared-process
				// entries and secondary processes such as "pkg:remote".
				if (targetProcess.pkgList.length == 1) {
					if (targetProcess.processName
							.equals(targetProcess.pkgList[0])) {
						if (ProcessFilter.isProtectedApp(targetProcess,
								appList) == false) {
							killable = true;
						}
					}
				}
			}
		}

		return killable;
	}

	public static boolean hasUpdatedSystemFlag(int flags) {
		return (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
	}

	public static boolean isProtectedApp(RunningAppProcessInfo app,
			HashMap<String, ResolveInfo> appList) {
		// Starts as protected, so a process with no launcher entry or missing application info is
		// never marked killable.
		boolean appIsProtected = true;

		String mainProcName = app.processName;
		ResolveInfo mainProcess = appList.get(mainProcName);
		if ((mainProcess != null) && (mainProcess.activityInfo != null)
				&& (mainProcess.activityInfo.applicationInfo != null)) {
			ApplicationInfo mainAppInfo = mainProcess.activityInfo.applicationInfo;

			boolean isSysApp = hasSystemFlag(mainAppInfo.flags);
			boolean isSysAppUpdate = hasUpdatedSystemFlag(mainAppInfo.flags);
			// If either FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set in the flags, the app stays
			// protected.
			appIsProtected = (isSysApp || isSysAppUpdate);
		}

		return appIsProtected;
	}

}
