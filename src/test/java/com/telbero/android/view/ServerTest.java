/*
 * Tests the requests that reach an HTTP server started on a free port before each test and stopped
 * after it; the server puts each request into a queue, and the assertions expect strings of
 * method, path and form body. The tests cover the app version submission, error reports for a
 * failed submission, a crash report followed by the previous handler, and the server config dialog
 * in the mcc001 configuration.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.app13353.R;
import com.telbero.android.lib.controller.SGAppVersionController;
import com.telbero.android.lib.controller.SGCrashReporter;
import com.telbero.android.lib.controller.SGErrorReporter;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;

/** The jobs that reach the API server, here the stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	/**
	 * Form fields in the order SGAppVersionController writes them, with the identifier and key
	 * that the test configuration gives.
	 */
	private static final String SUBMISSION = "POST / appIdentifier=app13353&version=1.0&serverApiKey=local-api-key";
	private final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private HttpServer server;
	private String url;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		server = ApiServer.start(0, requests::add);
		url = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String take() throws InterruptedException {
		// Requests come from background threads, so this waits up to ten seconds; null means none
		// arrived.
		return requests.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void appVersionIsSubmittedToTheApiServer() throws Exception {
		SGActivitySmartphone activity = Robolectric.setupActivity(SGActivitySmartphone.class);
		SGServerConfigDialog.setApiServerUrl(activity, url);
		activity.updateAppVersion();
		assertEquals(SUBMISSION, take());
	}

	@Test
	public void failedSubmissionIsLoggedAndSentFromTheErrorLevelOn() throws Exception {
		// Started and stopped at once, so nothing listens on that port and the submission fails.
		HttpServer stopped = ApiServer.start(0, requests::add);
		SGActivityAbstract.apiServerUrl = "http://localhost:" + stopped.getAddress().getPort() + "/";
		stopped.stop(0);
		SGErrorReporter reporter = SGErrorReporter.getInstance(null);
		reporter.setReportUrl(url);
		reporter.setLogLevel(Log.ERROR);
		// WARN is below the ERROR threshold, so it is logged but not sent: the one request taken
		// is the failure report, and the next poll finds nothing.
		reporter.log(Log.WARN, "SGAppVersionController", "below the level");
		new SGAppVersionController().submitAppVersion("1.0");
		assertTrue(take().startsWith("POST / level=6&tag=SGAppVersionController&message=app version not submitted to "
				+ SGActivityAbstract.apiServerUrl));
		assertNull(requests.poll(1, TimeUnit.SECONDS));
		// Two logcat entries under the tag: the WARN message and the failure message.
		assertEquals(2, ShadowLog.getLogsForTag("SGAppVersionController").size());
	}

	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		// Installed before the activity starts, so the crash reporter keeps it as its previous
		// handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> requests.add("handed on " + throwable.getMessage()));
		Robolectric.setupActivity(SGActivitySmartphone.class);
		((SGCrashReporter) Thread.getDefaultUncaughtExceptionHandler()).setReportUrl(url);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crashed");
		}, "crashing");
		crashing.start();
		crashing.join();
		// The report arrives first, because uncaughtException waits for the post before handing
		// on.
		assertTrue(take().startsWith("POST / thread=crashing&stackTrace=java.lang.IllegalStateException: crashed"));
		assertEquals("handed on crashed", take());
	}

	/** mcc001 is the debug build (src/test/res), which keeps the default uncaught exception handler. */
	private SGActivitySmartphone startDebugBuild() {
		Thread.UncaughtExceptionHandler handler = (thread, throwable) -> { };
		Thread.setDefaultUncaughtExceptionHandler(handler);
		SGActivitySmartphone activity = Robolectric.setupActivity(SGActivitySmartphone.class);
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		// Runs main-thread work queued during start-up, so a dialog shown by it exists before the
		// tests look it up.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void serverConfigOkPointsTheAppAtTheEnteredServerForGood() throws Exception {
		startDebugBuild();
		EditText apiServerUrl = ShadowDialog.getLatestDialog().findViewById(R.id.etApiServerUrl);
		EditText appIdentifier = ShadowDialog.getLatestDialog().findViewById(R.id.etAppIdentifier);
		assertEquals("http://localhost:8080/api/ app13353", apiServerUrl.getText() + " " + appIdentifier.getText());
		apiServerUrl.setText(url);
		// An empty identifier keeps the current one, so the submission below still carries the
		// configured identifier.
		appIdentifier.setText("");
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(SUBMISSION, take());
		// A second start must submit to the saved URL again and, with the flag set to 0 by OK,
		// show no new dialog.
		Robolectric.setupActivity(SGActivitySmartphone.class);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(SUBMISSION, take());
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void serverConfigCancelClosesTheMainScreen() {
		SGActivitySmartphone activity = startDebugBuild();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}
}
