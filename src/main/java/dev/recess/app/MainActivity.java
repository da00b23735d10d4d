/*
 * Configures edge-to-edge drawing of the system bars before handing over to the base activity's
 * onCreate. It builds one style per bar, evaluates the dark-mode check for each bar against the
 * decor view's resources, picks a handler for the running SDK level, then applies the styles and
 * adjusts the window layout.
 */
package dev.recess.app;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import activity.BarStyle;
import activity.DarkModeCheck;
import activity.EdgeToEdgeLegacy;
import activity.EdgeToEdgeOreo;
import activity.EdgeToEdgePie;
import activity.EdgeToEdgeQ;
import activity.EdgeToEdgeR;
import activity.ScrimColors;

import edge.EdgeToEdgeHandler;

import kotlin.jvm.functions.Function1;

public final class MainActivity extends TauriActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        // Set up edge-to-edge system bars before the activity is created.
        // The status bar uses 0 for both colors, the navigation bar uses the scrim colors, and
        // both share one dark-mode check.
        Function1<Resources, Boolean> detectDarkMode = DarkModeCheck.INSTANCE;
        BarStyle statusBarStyle = new BarStyle(0, 0, detectDarkMode);
        BarStyle navigationBarStyle = new BarStyle(ScrimColors.light, ScrimColors.dark, detectDarkMode);
        View decorView = this.getWindow().getDecorView();
        // Both flags come from the same check on the same resources, so they always agree.
        boolean statusBarDark = detectDarkMode.invoke(decorView.getResources());
        boolean navigationBarDark = detectDarkMode.invoke(decorView.getResources());
        EdgeToEdgeHandler edgeToEdge;
        // The checks run from the newest level down. A device on API 28 fails the R and Q tests
        // and gets EdgeToEdgePie. Anything below API 26 falls through to EdgeToEdgeLegacy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            edgeToEdge = new EdgeToEdgeR();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            edgeToEdge = new EdgeToEdgeQ();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            edgeToEdge = new EdgeToEdgePie();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            edgeToEdge = new EdgeToEdgeOreo();
        } else {
            edgeToEdge = new EdgeToEdgeLegacy();
        }
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, this.getWindow(), decorView, statusBarDark, navigationBarDark);
        edgeToEdge.adjustLayout(this.getWindow());
        super.onCreate(bundle);
    }
}
