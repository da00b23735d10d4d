// Stand-in for AndroidX's notification builder under another name, built on the framework's
// Notification.Builder.
package A;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;

public final class q_2 {
    private static final int MAX_TEXT_LENGTH = 5 * 1024;
    private final Context context;
    private final String channelId;
    /** Actions. */
    public final ArrayList<Notification.Action> b = new ArrayList<>();
    /** Title. */
    public CharSequence e;
    /** Text. */
    public CharSequence f;
    /** Content intent. */
    public PendingIntent g;
    /** Priority. */
    public int i;
    /** Timeout in ms; 0 for none. */
    public long s;
    /** Carries the small icon and the flags. */
    public final Notification u = new Notification();
    /** Silent: no sound or vibration. */
    public boolean v;

    public q_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Bounds a text's length as notifications do. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    public void c(int flag, boolean on) {
        u.flags = on ? u.flags | flag : u.flags & ~flag;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(u.icon).setContentTitle(e).setContentText(f).setContentIntent(g)
                .setPriority(i);
        if (Build.VERSION.SDK_INT >= 26 && s > 0) {
            builder.setTimeoutAfter(s);
        }
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setSilent(v);
        }
        for (Notification.Action action : b) {
            builder.addAction(action);
        }
        Notification notification = builder.build();
        notification.flags |= u.flags;
        return notification;
    }
}
