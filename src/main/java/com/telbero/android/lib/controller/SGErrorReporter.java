/*
 * Writes log messages to logcat and, from a set level up and once a report URL is set, also posts
 * them as a URL-encoded form on a background thread. It also holds the form and POST helpers that
 * SGAppVersionController and SGCrashReporter use. The one instance is created lazily and shared,
 * and the context argument is ignored.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SGErrorReporter {
	private static SGErrorReporter instance;
	private String reportUrl;
	/**
	 * Log.ERROR is 6, so only ERROR and ASSERT messages are sent until setLogLevel lowers the
	 * threshold.
	 */
	private int logLevel = Log.ERROR;

	public static synchronized SGErrorReporter getInstance(Context context) {
		if (instance == null) {
			instance = new SGErrorReporter();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void log(int level, String tag, String message) {
		Log.println(level, tag, message);
		// Read once into a local, so a concurrent setReportUrl cannot change it between the null
		// check and send.
		String url = reportUrl;
		if (level >= logLevel && url != null) {
			send(url, form("level", String.valueOf(level), "tag", tag, "message", message), tag);
		}
	}

	/** POSTs the body off the calling thread; a failure is only logged, under the tag. */
	static Thread send(String url, String body, String tag) {
		Thread sender = new Thread(() -> {
			try {
				post(url, body);
			} catch (IOException e) {
				Log.w(tag, "report not sent to " + url + ": " + e);
			}
		});
		sender.start();
		return sender;
	}

	static String form(String... namesAndValues) {
		Uri.Builder builder = new Uri.Builder();
		// Arguments come in name and value pairs, so an odd count reads past the end and throws.
		// For example, form("a", "x y") gives a=x%20y.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			builder.appendQueryParameter(namesAndValues[i], namesAndValues[i + 1]);
		}
		return builder.build().getEncodedQuery();
	}

	static int post(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try {
			// Error statuses such as 404 are returned, not thrown; only connection and I/O
			// failures throw.
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}
}
