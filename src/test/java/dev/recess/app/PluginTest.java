/*
 * Robolectric tests of the commands MainActivity answers for its page, one command or window
 * behavior per test. Each test sets up Android state through shadows, such as installed packages,
 * app-op modes, permissions, usage events, alarms and the content resolver. It then sends the
 * command through Page and checks either the JSON the core printed or the intents and window
 * settings the activity left behind. The first two tests check the edge-to-edge window setup that
 * MainActivity applies at launch.
 */
package dev.recess.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ScrimColors;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchSetsUpEdgeToEdgeBarsForLightMode() {
        // In light mode the status bar is left transparent (0) and the navigation bar takes the
        // light scrim. Both bars get dark icons, and content is laid out into cutouts on every
        // edge.
        Window window = new Page(null).controller.get().getWindow();
        assertEquals(0, window.getStatusBarColor());
        assertEquals(ScrimColors.light, window.getNavigationBarColor());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS,
                window.getAttributes().layoutInDisplayCutoutMode);
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                window.getInsetsController().getSystemBarsAppearance());
    }

    @Test
    @Config(qualifiers = "night")
    public void barsFollowDarkMode() {
        Window window = new Page(null).controller.get().getWindow();
        // In night mode the navigation bar takes the dark scrim, and no light-bar appearance flag
        // is set, so both bars keep light icons.
        assertEquals(ScrimColors.dark, window.getNavigationBarColor());
        assertEquals(0, window.getInsetsController().getSystemBarsAppearance());
    }

    @Test
    public void launchHintAnswersOnceAndKeepsItOverAnIntentWithoutScreen() throws Exception {
        Page page = new Page("stats");
        // A new intent without a screen extra does not overwrite the hint from the launch intent.
        page.controller.newIntent(new Intent());
        assertEquals("stats", page.resolved("launchHint", "{}").getString("screen"));
        // The hint is handed out once. Asking again gives a null screen until a new intent brings
        // another one.
        assertTrue(page.resolved("launchHint", "{}").isNull("screen"));
        page.controller.newIntent(new Intent().putExtra("screen", "focus"));
        assertEquals("focus", page.resolved("launchHint", "{}").getString("screen"));
    }

    @Test
    public void installerNamesTheInstallingPackage() throws Exception {
        // Robolectric's setInstallSourceInfo takes the package, the initiating package and the
        // installing package. installer reports the installing one.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.store", "com.store");
        assertEquals("com.store", new Page(null).resolved("installer", "{}").getString("installer"));
    }

    @Test
    public void openDownloadsStartsTheDownloadsView() throws Exception {
        Page page = new Page(null);
        page.resolved("openDownloads", "{}");
        Intent started = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, started.getAction());
        // The downloads view is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void saveToDownloadsCopiesTheFileWhilePendingAndRejectsAMissingOne() throws Exception {
        File apk = new File(app.getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        ByteArrayOutputStream copied = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The resolver's first insert is expected to get row 1, so the bytes written to that URI
        // are collected in copied.
        Uri expected = Uri.parse(MediaStore.Downloads.EXTERNAL_CONTENT_URI + "/1");
        resolver.registerOutputStream(expected, copied);
        Page page = new Page(null);
        JSONObject saved = page.resolved("saveToDownloads", "{\"path\":\"" + apk + "\",\"name\":\"recess.apk\"}");
        assertEquals(expected.toString(), saved.getString("uri"));
        assertEquals(3, copied.size());
        android.content.ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("recess.apk", inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("application/vnd.android.package-archive", inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The row is inserted with IS_PENDING 1 while the bytes are copied, and a later update
        // sets it to 0.
        assertEquals(1, (int) inserted.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));

        String line = page.call("saveToDownloads", "{\"path\":\"/no/such.apk\",\"name\":\"x.apk\"}");
        // A source path that does not exist is rejected, and the rejection names that path.
        assertTrue(line, line.startsWith("saveToDownloads rejected: ") && line.contains("/no/such.apk"));
    }

    @Test
    public void appIconsGivesPngDataForKnownPackagesOnly() throws Exception {
        Page.install("com.example.game", "Game");
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.game", new ColorDrawable(Color.RED));
        JSONObject icons = new Page(null)
                .resolved("appIcons", "{\"packages\":[\"com.example.game\",\"com.unknown\"]}").getJSONObject("icons");
        // The icon is drawn into a PNG and returned as a base64 data URL keyed by package.
        assertTrue(icons.getString("com.example.game").startsWith("data:image/png;base64,iVBOR"));
        // Packages the package manager does not know are left out of the result rather than given
        // an empty entry.
        assertFalse(icons.has("com.unknown"));
    }

    @Test
    public void exactAlarmStateAndSettings() throws Exception {
        // exactAlarmState follows canScheduleExactAlarms, and it is read again on each call.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Page page = new Page(null);
        assertTrue(page.resolved("exactAlarmState", "{}").getBoolean("allowed"));
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        assertFalse(page.resolved("exactAlarmState", "{}").getBoolean("allowed"));
        page.resolved("openExactAlarmSettings", "{}");
        Intent started = shadowOf(page.controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, started.getAction());
        // The settings screen is opened for this app through a package: URI.
        assertEquals("package:dev.recess.app", started.getDataString());
    }

    @Test
    public void usageAccessFollowsTheOpModeAndOpensItsSettings() throws Exception {
        Page page = new Page(null);
        assertFalse(usageAccess(page, AppOpsManager.MODE_IGNORED));
        assertTrue(usageAccess(page, AppOpsManager.MODE_ALLOWED));
        page.resolved("openUsageSettings", "{}");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(page.controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void usageAccessOnDefaultModeFallsBackToThePermission() throws Exception {
        Page page = new Page(null);
        shadowOf(app).denyPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        assertFalse(usageAccess(page, AppOpsManager.MODE_DEFAULT));
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        assertTrue(usageAccess(page, AppOpsManager.MODE_DEFAULT));
    }

    private boolean usageAccess(Page page, int mode) throws Exception {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(AppOpsManager.class);
        // The mode is set for this app's own uid and package, which are the ones the usage check
        // asks about.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
        return page.resolved("usageAccessState", "{}").getBoolean("allowed");
    }

    @Test
    public void usageEventsMapsEachKindWithLabelsAndSkipsTheRest() throws Exception {
        Page.install("com.example.game", "Game");
        UsageStatsManager usm = app.getSystemService(UsageStatsManager.class);
        shadowOf(usm).addEvent("com.example.game", 100, UsageEvents.Event.ACTIVITY_RESUMED);
        shadowOf(usm).addEvent("com.example.game", 200, UsageEvents.Event.ACTIVITY_STOPPED);
        shadowOf(usm).addEvent("com.other", 300, UsageEvents.Event.MOVE_TO_BACKGROUND);
        shadowOf(usm).addEvent("com.other", 400, UsageEvents.Event.CONFIGURATION_CHANGE);
        shadowOf(usm).addEvent("android", 500, UsageEvents.Event.SCREEN_NON_INTERACTIVE);
        shadowOf(usm).addEvent("android", 600, UsageEvents.Event.KEYGUARD_SHOWN);
        shadowOf(usm).addEvent("com.late", 900, UsageEvents.Event.ACTIVITY_RESUMED);
        // Expected mapping: ACTIVITY_RESUMED gives resumed, ACTIVITY_STOPPED and
        // MOVE_TO_BACKGROUND give paused, and SCREEN_NON_INTERACTIVE and KEYGUARD_SHOWN give
        // screen_off. CONFIGURATION_CHANGE is skipped, and com.late at 900 lies past "to" (800),
        // so 5 of the 7 events remain, in time order.
        JSONArray events = new Page(null).resolved("usageEvents", "{\"from\":0,\"to\":800}").getJSONArray("events");
        assertEquals(5, events.length());
        String[] kinds = {"resumed", "paused", "paused", "screen_off", "screen_off"};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], events.getJSONObject(i).getString("kind"));
        }
        JSONObject first = events.getJSONObject(0);
        assertEquals(100, first.getLong("ts"));
        assertEquals("com.example.game", first.getString("package"));
        assertEquals("Game", first.getString("label"));
        // com.other is not installed, so its label is JSON null.
        assertTrue(events.getJSONObject(2).isNull("label"));
    }

    @Test
    public void ipcRunsPageMessagesAndDropsNull() {
        Page page = new Page(null);
        // A null message prints nothing at all.
        assertEquals("", page.post(null));
        // A message without "args" still runs the command, and with no parked file the rows list
        // is empty.
        assertEquals("takeParked -> {\"rows\":[]}", page.post("{\"cmd\":\"takeParked\"}"));
    }

    @Test
    public void hasAllPermissionsOnlyWhenEveryOneIsGranted() {
        String[] both = {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.PACKAGE_USAGE_STATS};
        shadowOf(app).grantPermissions(both[0]);
        // One missing permission is enough for the result to be false.
        assertFalse(PermissionHelper.hasAllPermissions(app, both));
        shadowOf(app).grantPermissions(both[1]);
        assertTrue(PermissionHelper.hasAllPermissions(app, both));
    }
}
