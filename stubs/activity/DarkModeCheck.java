// Stand-in for AndroidX's edge-to-edge dark-mode check under another name: night mode from the
// Resources' configuration.
package activity;

import android.content.res.Configuration;
import android.content.res.Resources;

import functions.UnaryFunction;

public final class DarkModeCheck implements UnaryFunction {
    public static final DarkModeCheck INSTANCE = new DarkModeCheck();

    @Override
    public Object invoke(Object resources) {
        int night = ((Resources) resources).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }
}
