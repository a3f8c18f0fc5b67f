package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.lib.view.SGActivityAbstract;

public class SGDeepLinkHandler {
	private SGActivityAbstract activity;

	public void setActivity(SGActivityAbstract activity) {
		this.activity = activity;
	}

	/** Loads the code base URL followed by what stands after "scheme://" into the main content. */
	public void handleUri(Uri uri) {
		activity.contentView.loadUrl(SGActivityAbstract.codeBase + uri.getEncodedSchemeSpecificPart().replaceFirst("^//", ""));
	}
}
