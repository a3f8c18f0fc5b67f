/*
 * Posts the app identifier, the given version and the server API key, all read from
 * SGActivityAbstract's static config, as a form to the API server URL on a new thread. A status
 * outside 2xx, or an IOException, is logged through SGErrorReporter at ERROR level; success logs
 * nothing.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.util.Log;

import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;

public class SGAppVersionController {
	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void submitAppVersion(String version) {
		String url = SGActivityAbstract.apiServerUrl;
		String body = SGErrorReporter.form("appIdentifier", SGActivityAbstract.appIdentifier, "version", version,
				"serverApiKey", SGActivityAbstract.serverApiKey);
		SGErrorReporter errorReporter = SGErrorReporter.getInstance(activity);
		new Thread(() -> {
			String failure;
			try {
				int status = SGErrorReporter.post(url, body);
				// Integer division keeps only the class: 204 / 100 gives 2, and 301 / 100 gives 3.
				if (status / 100 == 2) {
					return;
				}
				failure = "HTTP " + status;
			} catch (IOException e) {
				failure = e.toString();
			}
			errorReporter.log(Log.ERROR, "SGAppVersionController", "app version not submitted to " + url + ": " + failure);
		}).start();
	}
}
