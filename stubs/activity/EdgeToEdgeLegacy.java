// Stand-in for AndroidX's edge-to-edge before API 26, under another name: the decor no longer fits
// the system windows, the bars take the styles' scrims, a light status bar gets dark icons.
package activity;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import edge.EdgeToEdgeHandler;

@SuppressWarnings("deprecation")
public class EdgeToEdgeLegacy implements EdgeToEdgeHandler {
    @Override
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        view.setSystemUiVisibility(view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | (statusBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarStyle.scrim(statusBarIsDark));
        // No light navigation bar before API 26: its icons stay light, so it keeps the dark scrim.
        window.setNavigationBarColor(navigationBarStyle.darkScrim);
    }

    @Override
    public void adjustLayout(Window window) {
        // No display cutout before API 28.
    }
}
