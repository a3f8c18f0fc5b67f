// Stand-in for the Android support library's WakefulBroadcastReceiver, which no registry here
// serves: a partial wake lock is held from the start of the service until it completes the intent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	private static final String WAKE_LOCK_ID = "wakeful.wakeLockId";
	private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new ConcurrentHashMap<>();
	private static final AtomicInteger lastWakeLockId = new AtomicInteger();

	/**
	 * Acquires even when startService returns null; the library then returns null without a lock.
	 */
	public static ComponentName startWakefulService(Context context, Intent intent) {
		PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakefulBroadcastReceiver");
		wakeLock.acquire(60 * 1000);
		int id = lastWakeLockId.incrementAndGet();
		wakeLocks.put(id, wakeLock);
		return context.startService(intent.putExtra(WAKE_LOCK_ID, id));
	}

	public static boolean completeWakefulIntent(Intent intent) {
		PowerManager.WakeLock wakeLock = wakeLocks.remove(intent.getIntExtra(WAKE_LOCK_ID, 0));
		if (wakeLock != null) {
			wakeLock.release();
		}
		return wakeLock != null;
	}
}
