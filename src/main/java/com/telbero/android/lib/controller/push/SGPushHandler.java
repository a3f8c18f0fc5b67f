/*
 * Opens a notification's page on the API server in the set activity's push overlay; setActivity
 * must be called before openNotification.
 */
package com.telbero.android.lib.controller.push;

import com.telbero.android.lib.view.SGActivityAbstract;

public class SGPushHandler {
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	public void openNotification(String notificationId) {
		activity.pushOverlay.show(SGActivityAbstract.apiServerUrl + "notifications/" + notificationId);
	}
}
