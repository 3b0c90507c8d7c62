// Stand-in for the Flurry FlurryAgent: no network; records sessions, page views and events in memory.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent {

	private static final List<String> s_SessionKeys = new ArrayList<String>();
	private static final List<String> s_Events = new ArrayList<String>();
	private static int s_EndedSessions = 0;
	private static int s_PageViews = 0;

	/**
	 * Only records the key; the real agent starts a session reported to Flurry.
	 */
	public static synchronized void onStartSession(Context context, String apiKey) {
		s_SessionKeys.add(apiKey);
	}

	public static synchronized void onEndSession(Context context) {
		s_EndedSessions++;
	}

	public static synchronized void onPageView() {
		s_PageViews++;
	}

	public static synchronized void logEvent(String eventId) {
		s_Events.add(eventId);
	}

	/** Test hook: the API key of every session started, in order. */
	public static synchronized List<String> getSessionKeys() {
		return new ArrayList<String>(s_SessionKeys);
	}

	/** Test hook. */
	public static synchronized int getEndedSessionCount() {
		return s_EndedSessions;
	}

	/** Test hook. */
	public static synchronized int getPageViewCount() {
		return s_PageViews;
	}

	/** Test hook: every event logged, in order. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(s_Events);
	}

	/** Test hook: forgets everything recorded. */
	public static synchronized void reset() {
		s_SessionKeys.clear();
		s_Events.clear();
		s_EndedSessions = 0;
		s_PageViews = 0;
	}
}
