// Stand-in for AndroidX's RemoteInput under another name, built on the framework's.
package notifications;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

public final class ReplyInput {
    private final String key;
    private final CharSequence label;
    private final Bundle extras;
    private final Set<String> allowedDataTypes;

    public ReplyInput(String key, CharSequence label, Bundle extras, Set<String> allowedDataTypes) {
        this.key = key;
        this.label = label;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    public static Bundle getResults(Intent intent) {
        return RemoteInput.getResultsFromIntent(intent);
    }

    RemoteInput toRemoteInput() {
        RemoteInput.Builder builder = new RemoteInput.Builder(key).setLabel(label).addExtras(extras);
        for (String type : allowedDataTypes) {
            builder.setAllowDataType(type, true);
        }
        return builder.build();
    }
}
