package dev.recess.app;

import functions.UnaryFunction;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import activity.BarStyle;
import activity.DarkModeCheck;
import activity.EdgeToEdgeLegacy;
import activity.EdgeToEdgeOreo;
import activity.EdgeToEdgePie;
import activity.EdgeToEdgeQ;
import activity.EdgeToEdgeR;
import activity.ScrimColors;

import edge.EdgeToEdgeHandler;

public final class MainActivity extends TauriActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        // Set up edge-to-edge system bars before the activity is created.
        EdgeToEdgeHandler edgeToEdge;
        BarStyle statusBarStyle;
        BarStyle navigationBarStyle;
        UnaryFunction detectDarkMode;
        View decorView;
        // The status bar uses 0 for both colors, the navigation bar uses the scrim colors, and
        // both share one dark-mode check.
        statusBarStyle = new BarStyle(0, 0, detectDarkMode = DarkModeCheck.INSTANCE);
        navigationBarStyle = new BarStyle(ScrimColors.light, ScrimColors.dark, detectDarkMode);
        decorView = this.getWindow().getDecorView();
        Resources resources = decorView.getResources();
        // Dark mode is evaluated separately for each bar from the decor view's resources.
        boolean statusBarDark = (Boolean)detectDarkMode.invoke(resources);
        Resources resources1 = decorView.getResources();
        boolean navigationBarDark = (Boolean)detectDarkMode.invoke(resources1);
        // Pick the handler for the running API level, newest first: 30, 29, 28, 26, otherwise
        // legacy.
        if (Build.VERSION.SDK_INT >= 30) {
            edgeToEdge = new EdgeToEdgeR();
        } else if (Build.VERSION.SDK_INT >= 29) {
            edgeToEdge = new EdgeToEdgeQ();
        } else if (Build.VERSION.SDK_INT >= 28) {
            edgeToEdge = new EdgeToEdgePie();
        } else if (Build.VERSION.SDK_INT >= 26) {
            edgeToEdge = new EdgeToEdgeOreo();
        } else {
            edgeToEdge = new EdgeToEdgeLegacy();
        }
        Window window = this.getWindow();
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarDark, navigationBarDark);
        Window window1 = this.getWindow();
        edgeToEdge.adjustLayout(window1);
        super.onCreate(bundle);
    }
}
