/*
 * Robolectric tests of the focus session, from the page's focusStart command to the FocusService
 * it starts. Page sends the command, and start() builds the service from the intent that was
 * recorded. The service shows the running notification 400000001 with a Park reply action, and it
 * posts the reminder 400000002 when a distracting app's resume shows up in the usage events. Time
 * moves forward only when the main looper is idled, so the tests interleave adding events with
 * poll(). Park replies go to park-queue.jsonl in the files dir, and takeParked drains that file.
 */
package dev.recess.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "dev.recess.app")
public class FocusTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly launched
     * MainActivity with no screen extra.
     */
    private final Page page = new Page(null);

    /** Starts FocusService from the intent that focusStart hands to Android. */
    private ServiceController<FocusService> start(long forMs) {
        // The test clock starts near 0; a real one is far past the reminders' first minute.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // endMs is absolute: the shadow clock plus forMs, read after the idle above. "focusStart
        // -> {}" means the command resolved with an empty object.
        assertEquals("focusStart -> {}", page.call("focusStart", "{\"title\":\"Deep work\",\"park\":\"Park\","
                + "\"parkHint\":\"What came up?\",\"nag\":\"{app} can wait\",\"channel\":\"focus\","
                + "\"distracting\":[\"com.example.game\",\"com.example.chat\"],\"endMs\":" + (ShadowSystem.currentTimeMillis() + forMs) + "}"));
        // Robolectric only records started services, so the service is built from that recorded
        // intent and then created and started as Android would do it.
        Intent intent = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(FocusService.class, intent).create().startCommand(0, 1);
    }

    private void resumed(String pkg, int type) {
        // The event is stamped with the current shadow time, so it lands after everything that has
        // already been polled.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, ShadowSystem.currentTimeMillis(), type);
    }

    private void poll() {
        // Advances the shadow clock and runs whatever the service scheduled on the main looper
        // within the next 1.5 seconds.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }

    private String reminder() {
        // The reminder's text, or null when no reminder is showing.
        Notification n = shadowOf(notifications).getNotification(null, 400000002);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void focusSessionShowsTheRunningNotificationAndNagsAboutADistractingApp() {
        FocusService service = start(600_000).get();
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertEquals(400000001, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Deep work", running.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getApplicationInfo().icon, running.icon);
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification.Action park = running.actions[0];
        assertEquals("Park", park.title.toString());
        assertEquals("park_text", park.getRemoteInputs()[0].getResultKey());
        assertEquals("What came up?", park.getRemoteInputs()[0].getLabel().toString());

        // The app is installed with a label before the event arrives, so the reminder uses "Game"
        // rather than the package name.
        Page.install("com.example.game", "Game");
        poll();
        resumed("com.example.game", UsageEvents.Event.ACTIVITY_RESUMED);
        poll();
        Notification nag = shadowOf(notifications).getNotification(null, 400000002);
        assertEquals("Game can wait", nag.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((nag.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The reminder removes itself when tapped and times out after 15 seconds.
        assertEquals(15_000L, nag.getTimeoutAfter());
    }

    @Test
    public void remindersComeForResumedDistractingAppsOnceAMinuteEach() {
        start(600_000);
        poll();
        // com.example.news is not in the distracting list, and a pause of a distracting app does
        // not count, so no reminder is posted here.
        resumed("com.example.news", UsageEvents.Event.ACTIVITY_RESUMED);
        resumed("com.example.chat", UsageEvents.Event.ACTIVITY_PAUSED);
        poll();
        assertNull(reminder());
        resumed("com.example.chat", UsageEvents.Event.ACTIVITY_RESUMED);
        poll();
        // chat has no installed label, so {app} is replaced by its package name.
        assertEquals("com.example.chat can wait", reminder());
        // The reminder is cleared so the test can tell whether a new one is posted. A second
        // resume within the same minute posts nothing.
        notifications.cancelAll();
        resumed("com.example.chat", UsageEvents.Event.ACTIVITY_RESUMED);
        poll();
        assertNull(reminder());
        // Once a minute has passed, the same app earns a reminder again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        resumed("com.example.chat", UsageEvents.Event.ACTIVITY_RESUMED);
        poll();
        assertEquals("com.example.chat can wait", reminder());
    }

    @Test
    public void serviceStopsAtEndAndOnStopAndDestroyCancelsTheReminder() {
        FocusService ended = start(2_000).get();
        // The session ends 2 seconds after start. After 1.5 seconds the service is still running,
        // and after 3 seconds it has stopped itself.
        poll();
        assertFalse(shadowOf(ended).isStoppedBySelf());
        poll();
        assertTrue(shadowOf(ended).isStoppedBySelf());

        ServiceController<FocusService> stopped = start(600_000);
        // An intent with the STOP action, delivered to a running service, makes it stop itself.
        stopped.withIntent(new Intent("dev.recess.app.focus.STOP")).startCommand(0, 2);
        assertTrue(shadowOf(stopped.get()).isStoppedBySelf());
        // The test posts a reminder itself to show that destroy cancels reminder 400000002 whoever
        // posted it.
        notifications.notify(null, 400000002, new Notification());
        stopped.destroy();
        assertNull(shadowOf(notifications).getNotification(null, 400000002));
    }

    @Test
    public void focusStartWithAnUnsetFieldIsRejectedAndStartsNothing() {
        // The missing title is only noticed when the argument is read, and it is read before any
        // service is started, so the rejection carries Kotlin's lateinit message.
        assertEquals("focusStart rejected: lateinit property title has not been initialized",
                page.call("focusStart", "{\"park\":\"Park\"}"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void focusStopStopsTheService() {
        page.call("focusStop", "{}");
        assertEquals(FocusService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private void reply(FocusService service, String text) throws Exception {
        // The reply goes through the Park action of the notification that the service last put in
        // the foreground.
        Notification.Action park = shadowOf(service).getLastForegroundNotification().actions[0];
        Bundle results = new Bundle();
        results.putCharSequence("park_text", text);
        Intent fillIn = new Intent();
        RemoteInput.addResultsToIntent(park.getRemoteInputs(), fillIn, results);
        // All notifications are cleared first so a test can see whether the running notification
        // is posted again after the reply.
        notifications.cancelAll();
        park.actionIntent.send(app, 0, fillIn);
        // Sending the intent only queues its delivery, so the looper is idled to let the reply be
        // handled.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void parkedReplyIsQueuedAndTakenOnce() throws Exception {
        // Surrounding whitespace and the newline are trimmed before the reply is queued.
        reply(start(600_000).get(), "  call the bank \n");
        JSONArray rows = page.resolved("takeParked", "{}").getJSONArray("rows");
        assertEquals(1, rows.length());
        assertEquals("call the bank", rows.getJSONObject(0).getString("text"));
        assertTrue(rows.getJSONObject(0).getLong("ts") > 0);
        // The second call returns no rows, so takeParked hands each reply out only once.
        assertEquals(0, page.resolved("takeParked", "{}").getJSONArray("rows").length());
    }

    @Test
    public void blankReplyIsNotQueuedButTheRunningNotificationIsPostedAgain() throws Exception {
        reply(start(600_000).get(), " \t ");
        // A reply that is blank after trimming never creates the queue file.
        assertFalse(new File(app.getFilesDir(), "park-queue.jsonl").exists());
        Notification again = shadowOf(notifications).getNotification(null, 400000001);
        assertNotNull(again);
        assertEquals("Deep work", again.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void takeParkedDropsMalformedLinesAndDeletesTheFile() throws Exception {
        File queue = new File(app.getFilesDir(), "park-queue.jsonl");
        // The file holds two valid rows, a line that is not JSON and an empty line.
        Files.write(queue.toPath(), "{\"ts\":1,\"text\":\"a\"}\nnot json\n\n{\"ts\":2,\"text\":\"b\"}\n".getBytes());
        JSONArray rows = page.resolved("takeParked", "{}").getJSONArray("rows");
        // Only the two valid rows come back, in file order, and the file is deleted afterwards.
        assertEquals(2, rows.length());
        assertEquals("b", rows.getJSONObject(1).getString("text"));
        assertFalse(queue.exists());
    }
}
