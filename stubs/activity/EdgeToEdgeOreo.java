// Stand-in for AndroidX's edge-to-edge on API 26-27, under another name: adds the light navigation bar.
package activity;

import android.view.View;
import android.view.Window;

@SuppressWarnings("deprecation")
public class EdgeToEdgeOreo extends EdgeToEdgeLegacy {
    @Override
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
        window.setNavigationBarColor(navigationBarStyle.scrim(navigationBarIsDark));
        // Never clears this flag for a dark bar, unlike AndroidX.
        if (!navigationBarIsDark) {
            view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
