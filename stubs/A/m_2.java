// Stand-in for AndroidX's notification action builder under another name, built on the framework.
package A;

import android.app.Notification;
import android.app.PendingIntent;

import java.util.ArrayList;

public final class m_2 {
    private final int icon;
    private final CharSequence title;
    private final PendingIntent intent;
    /** Reply inputs. */
    public ArrayList<K_2> f;

    public m_2(int icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    @SuppressWarnings("deprecation")
    public Notification.Action a() {
        Notification.Action.Builder builder = new Notification.Action.Builder(icon, title, intent);
        if (f != null) {
            for (K_2 input : f) {
                builder.addRemoteInput(input.a());
            }
        }
        return builder.build();
    }
}
