// Stand-in for AndroidX's notification builder under another name, built on the framework's
// Notification.Builder.
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public final class NotificationBuilder {
    private static final int MAX_TEXT_LENGTH = 5 * 1024;
    private final Context context;
    private final String channelId;
    public final ArrayList<Notification.Action> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    /** In ms; 0 for none. */
    public long timeoutAfter;
    /** Carries the small icon and the flags. */
    public final Notification notification = new Notification();
    /** Silent: no sound or vibration. */
    public boolean silent;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Bounds a text's length as notifications do. */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    public void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        // Title and text go in uncut, unlike NotificationCompat, whose setters apply limitLength.
        builder.setSmallIcon(notification.icon).setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentIntent).setPriority(priority);
        if (Build.VERSION.SDK_INT >= 26 && timeoutAfter > 0) {
            builder.setTimeoutAfter(timeoutAfter);
        }
        // Below API 31 silent is ignored, unlike NotificationCompat, which then drops sound and
        // vibration itself.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setSilent(silent);
        }
        for (Notification.Action action : actions) {
            builder.addAction(action);
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
