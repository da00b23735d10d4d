// Stand-in for AndroidX's reply input under another name, built on the framework's RemoteInput.
package A;

import android.app.RemoteInput;
import android.os.Bundle;

import java.util.Set;

public final class K_2 {
    private final String key;
    private final CharSequence label;
    private final Bundle extras;
    private final Set<String> allowedDataTypes;

    public K_2(String key, CharSequence label, Bundle extras, Set<String> allowedDataTypes) {
        this.key = key;
        this.label = label;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    RemoteInput a() {
        RemoteInput.Builder builder = new RemoteInput.Builder(key).setLabel(label).addExtras(extras);
        for (String type : allowedDataTypes) {
            builder.setAllowDataType(type, true);
        }
        return builder.build();
    }
}
