// Stand-in for AndroidX's edge-to-edge on API 28, under another name: adds the display cutout mode.
package activity;

import android.view.Window;
import android.view.WindowManager;

public class EdgeToEdgePie extends EdgeToEdgeOreo {
    @Override
    public void adjustLayout(Window window) {
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    static void setCutoutMode(Window window, int mode) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = mode;
        window.setAttributes(attributes);
    }
}
