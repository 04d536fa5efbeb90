/*
 * Process-wide application class that sets up shared services once in onCreate: ActiveAndroid, a
 * static activity list, the NetroidManager networking singleton and a background JobManager. exit
 * clears the list and then kills the whole process.
 */
package com.galdetor.mobile.am.core.application;

import android.app.Activity;
import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.galdetor.mobile.am.core.netroid.NetroidManager;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

import java.util.ArrayList;
import java.util.List;

public class CoreApplication extends Application {

	/**
	 * Static list that stays null until init runs in onCreate, which is why exit checks it for
	 * null.
	 */
	public static List<Activity> activityManager;

	private JobManager jobManager;

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	public void exit() {
		if (activityManager != null) {
			activityManager.clear();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void init() {
		ActiveAndroid.initialize(this);
		activityManager = new ArrayList<Activity>();
		// NetroidManager.init throws if called a second time, so this has to stay the only call in
		// the process.
		NetroidManager.init(this);
		configureJobManager();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ActiveAndroid.dispose();
	}

	private void configureJobManager() {
		// Job queue runs with one to five consumer threads, adds consumers as the load factor of 3
		// jobs per consumer is exceeded, and keeps idle consumers alive for 60 seconds.
		Configuration configuration = new Configuration.Builder(this).minConsumerCount(1)
				.maxConsumerCount(5)
				.loadFactor(3)
				.consumerKeepAlive(60)
				.build();
		jobManager = new JobManager(this, configuration);
	}

	public JobManager getJobManager() {
		return jobManager;
	}
}
