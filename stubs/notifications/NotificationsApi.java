// Stand-in for AndroidX's check that notifications are enabled, under another name.
package notifications;

import android.app.NotificationManager;

public final class NotificationsApi {
    public static boolean areEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
