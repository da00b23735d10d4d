// Stand-in for AndroidX's edge-to-edge implementation type under another name.
package edge;

import activity.BarStyle;

import android.view.View;
import android.view.Window;

public interface EdgeToEdgeHandler {
    void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark);

    void adjustLayout(Window window);
}
