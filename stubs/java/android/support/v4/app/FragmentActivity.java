// Stand-in for the Android support library's FragmentActivity, which no registry here serves:
// its fragments are the framework's, shown on the framework's FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		// Returns the framework FragmentManager, whereas the support library returns its own.
		return getFragmentManager();
	}
}
