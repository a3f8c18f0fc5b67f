/*
 * Implemented by the activity that hosts SGServerConfigDialog, which casts its activity to this
 * type.
 */
package com.telbero.android.lib.view.custom.dialog;

public interface SGServerConfigDialogListener {
	void onServerConfigConfirmed(SGServerConfigDialog dialog);

	void onServerConfigCancelled(SGServerConfigDialog dialog);
}
