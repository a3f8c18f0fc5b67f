/*
 * Lets the user edit the API server URL and the app identifier, prefilled from
 * SGActivityAbstract's static config. OK saves both texts to the default preferences, sets
 * show_server_config_dialog to 0, applies the non-empty values to the static config and then tells
 * the host. Cancel only tells the host. The host activity must implement
 * SGServerConfigDialogListener, or onCreateDialog throws a ClassCastException.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.telbero.android.app.ServiceLocator;
import com.telbero.android.app13353.R;
import com.telbero.android.lib.view.SGActivityAbstract;

public class SGServerConfigDialog extends DialogFragment {
	/** An empty or missing value leaves the current one. */
	public static void setApiServerUrl(Context context, String apiServerUrl) {
		if (apiServerUrl != null && !apiServerUrl.isEmpty()) {
			SGActivityAbstract.apiServerUrl = apiServerUrl;
		}
	}

	public static void setAppIdentifier(String appIdentifier) {
		if (appIdentifier != null && !appIdentifier.isEmpty()) {
			SGActivityAbstract.appIdentifier = appIdentifier;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.d_server_config, null);
		EditText apiServerUrl = view.findViewById(R.id.etApiServerUrl);
		EditText appIdentifier = view.findViewById(R.id.etAppIdentifier);
		apiServerUrl.setText(SGActivityAbstract.apiServerUrl);
		appIdentifier.setText(SGActivityAbstract.appIdentifier);
		SGServerConfigDialogListener listener = (SGServerConfigDialogListener) getActivity();
		return new AlertDialog.Builder(getActivity()).setView(view)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					String url = apiServerUrl.getText().toString();
					String identifier = appIdentifier.getText().toString();
					// The preferences get the raw texts, empty ones included, while the setters
					// below leave the static value unchanged for an empty text: an empty
					// identifier is saved as empty, but the current identifier stays in use.
					ServiceLocator.getPreferences().edit().putString("sg_api_server_url", url)
							.putString("sg_app_identifier", identifier).putInt("show_server_config_dialog", 0).apply();
					setApiServerUrl(getActivity(), url);
					setAppIdentifier(identifier);
					listener.onServerConfigConfirmed(this);
				})
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onServerConfigCancelled(this))
				.create();
	}
}
