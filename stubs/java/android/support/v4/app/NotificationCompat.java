// Stand-in for the Android support library's NotificationCompat, which no registry here serves:
// the framework's Notification.Builder and Notification.BigTextStyle do the work.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {
	public static class Builder extends Notification.Builder {
		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setContentTitle(CharSequence title) {
			super.setContentTitle(title);
			return this;
		}

		@Override
		public Builder setContentText(CharSequence text) {
			super.setContentText(text);
			return this;
		}

		@Override
		public Builder setDefaults(int defaults) {
			super.setDefaults(defaults);
			return this;
		}

		@Override
		public Builder setAutoCancel(boolean autoCancel) {
			super.setAutoCancel(autoCancel);
			return this;
		}

		/**
		 * Here setStyle takes a framework Notification.Style; the support library's version takes
		 * a NotificationCompat.Style.
		 */
		@Override
		public Builder setStyle(Notification.Style style) {
			super.setStyle(style);
			return this;
		}

		@Override
		public Builder setLargeIcon(Bitmap icon) {
			super.setLargeIcon(icon);
			return this;
		}
	}

	public static class BigTextStyle extends Notification.BigTextStyle {
	}
}
