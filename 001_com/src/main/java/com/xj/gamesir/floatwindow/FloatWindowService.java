/*
 * A service that starts a one-second repeating timer task when created, cancels it when destroyed,
 * and hands a FloatWindowBinder to clients that bind. postFloatUpdate and onUnbind post work to a
 * Handler created with the service. That work runs on the main thread, because services are
 * instantiated there. isAppOnForeground checks whether this app's process is visible or in the
 * foreground.
 */
package com.xj.gamesir.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {
	Handler handler = new android.os.Handler();
	private Timer timer;

	
	private FloatWindowBinder binder = new FloatWindowBinder(this);

	// Whether this app is currently in the foreground or visible to the user.
	static boolean isAppOnForeground(FloatWindowService service) {
		// Before Lollipop, the top running task shows which app is in front. From Lollipop on,
		// getRunningTasks no longer exposes other apps' tasks, so process importance is used
		// instead.
		ActivityManager activityManager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
			if (topActivity != null && service.getPackageName().equals(topActivity.getPackageName())) {
				return true;
			}
		} else {
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
			if (runningAppProcesses != null) {
				// Processes are matched on a name equal to the package name, so only the app's
				// main process counts.
				for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
					if (info.processName.equals(service.getPackageName())) {
						int importance = info.importance;
						// Any other importance means the app is in the background.
						if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE && importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							continue;
						}
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public final void postFloatUpdate() {
		handler.post(new ConnectRunnable(this));
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder != null ? binder : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		if (timer == null) {
			this.timer = new Timer();
			
			// The first run is immediate, then one every 1000 ms; Timer runs the task on its own
			// background thread, not the main thread.
			this.timer.scheduleAtFixedRate(
					new StatusCheckTask(this), 0, 1000);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// onCreate always sets the timer, so it is non-null here; cancel stops all future runs of
		// the status task.
		this.timer.cancel();
		this.timer = null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		handler.post(new RefreshRunnable(this));
		return super.onUnbind(intent);
	}
	
	
	
	
	
	
	
	
}
