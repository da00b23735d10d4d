// Stand-in for AndroidX's RemoteInput results reader under another name, built on the framework.
package notifications;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

public final class ReplyInput {
    public static Bundle getResults(Intent intent) {
        return RemoteInput.getResultsFromIntent(intent);
    }
}
