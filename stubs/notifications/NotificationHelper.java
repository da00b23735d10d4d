// Stand-in for AndroidX's NotificationManagerCompat under another name, built on the framework.
package notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public final NotificationManager systemManager;

    public NotificationHelper(Context context) {
        systemManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void post(int id, Notification notification) {
        systemManager.notify(null, id, notification);
    }
}
