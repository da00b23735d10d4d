// Stand-in for AndroidX's edge-to-edge on API 29, under another name: the system adds no contrast
// of its own over the styles' scrims.
package activity;

import android.view.View;
import android.view.Window;

public class EdgeToEdgeQ extends EdgeToEdgePie {
    @Override
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
