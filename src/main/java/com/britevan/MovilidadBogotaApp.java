/*
 * Application object that lazily creates and caches one analytics Tracker per TrackerName, so all
 * activities asking for the same name share one instance.
 */
package com.britevan;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application class: keeps one analytics tracker per TrackerName, created on first use.
 */
public class MovilidadBogotaApp extends Application {

	public enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER
	}

	private HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * synchronized stops two concurrent first calls from creating two trackers for one name. The
	 * enum constant's name() becomes the tracker's id.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
		}
		return mTrackers.get(trackerId);
	}
}
