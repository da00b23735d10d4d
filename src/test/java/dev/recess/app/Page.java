/*
 * The page is reached through the object that MainActivity registers with its WebView under the
 * name "ipc". Each message is posted there as the page would post it. The Rust core answers by
 * printing one line to standard output, so post captures that line and call and resolved build on
 * it. install adds packages that the app's label and icon lookups can find.
 */
package dev.recess.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The page's side of the app: MainActivity launched as Android does, and its "ipc" interface. */
final class Page {
    final ActivityController<MainActivity> controller;
    final Ipc ipc;

    Page(String screen) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (screen != null) {
            // Without a screen, the intent carries no "screen" extra at all rather than a null
            // one.
            launch.putExtra("screen", screen);
        }
        // setup drives the activity through create, start and resume, so the WebView and its
        // interface exist afterwards.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        // This expects the WebView to be the first child of the activity's content view.
        WebView view = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ipc = (Ipc) shadowOf(view).getJavascriptInterface("ipc");
    }

    /** Posts a message as the page does; returns what the Rust core printed for it. */
    String post(String message) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped only while the message runs, and the finally block puts it back
        // even if postMessage throws. The new stream flushes on every write, so nothing printed is
        // lost.
        System.setOut(new PrintStream(printed, true));
        try {
            ipc.postMessage(message);
        } finally {
            System.setOut(out);
        }
        // Gives an empty string when the core printed nothing, as it does for a null message.
        return printed.toString().trim();
    }

    String call(String command, String args) {
        // args is spliced in as raw JSON text, and command is not escaped, so both must already
        // form valid JSON.
        return post("{\"cmd\":\"" + command + "\",\"args\":" + args + "}");
    }

    JSONObject resolved(String command, String args) throws Exception {
        String line = call(command, args);
        assertTrue(line, line.startsWith(command + " -> "));
        // Skips the command and " -> ". For "takeParked -> {...}" that is 10 + 4 = 14 characters,
        // leaving only the JSON object.
        return new JSONObject(line.substring(command.length() + 4));
    }

    /** Installs a package with a label, as Android's package manager would list it. */
    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is set as nonLocalizedLabel, so the package manager returns it without looking
        // up any resources.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
