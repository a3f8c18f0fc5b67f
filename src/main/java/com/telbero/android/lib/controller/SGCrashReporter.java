/*
 * An uncaught-exception handler that posts the thread name and stack trace to its report URL,
 * waits up to three seconds for the post, then passes the exception to the handler that was the
 * default when it was built; with no previous handler the exception goes no further. getInstance
 * only builds the reporter, and the caller installs it. If the current default is already an
 * SGCrashReporter, it returns the stored instance, so reporters do not wrap each other.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SGCrashReporter implements Thread.UncaughtExceptionHandler {
	private static SGCrashReporter instance;
	private final Thread.UncaughtExceptionHandler previousHandler;
	private String reportUrl;

	private SGCrashReporter(Thread.UncaughtExceptionHandler previousHandler) {
		this.previousHandler = previousHandler;
	}

	public static synchronized SGCrashReporter getInstance(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof SGCrashReporter)) {
			instance = new SGCrashReporter(current);
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		StringWriter stackTrace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stackTrace));
		Thread sender = SGErrorReporter.send(reportUrl,
				SGErrorReporter.form("thread", thread.getName(), "stackTrace", stackTrace.toString()), "SGCrashReporter");
		try {
			// Bounds the wait, so a slow server delays the handoff to the previous handler by 3000
			// ms at most.
			sender.join(3000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
