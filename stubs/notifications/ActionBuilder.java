// Stand-in for AndroidX's notification action builder under another name, built on the framework.
package notifications;

import android.app.Notification;
import android.app.PendingIntent;

import java.util.ArrayList;

public final class ActionBuilder {
    private final int icon;
    private final CharSequence title;
    private final PendingIntent intent;
    public ArrayList<ReplyInput> remoteInputs;

    public ActionBuilder(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    @SuppressWarnings("deprecation")
    public Notification.Action build() {
        Notification.Action.Builder builder = new Notification.Action.Builder(icon, title, intent);
        if (remoteInputs != null) {
            for (ReplyInput input : remoteInputs) {
                builder.addRemoteInput(input.toRemoteInput());
            }
        }
        // Generated replies stay off here; AndroidX's builder allows them by default.
        return builder.build();
    }
}
