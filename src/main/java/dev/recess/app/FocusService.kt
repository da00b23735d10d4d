/*
 * Runs a timed focus session as a foreground service. ACTION_START keeps the intent's extras,
 * shows an ongoing notification with a park action and starts a poll loop on the main looper. Each
 * pass reads the usage events since the previous pass and posts a throttled reminder for each
 * distracting package that resumed. The loop stops the service at endMs, and onDestroy drops the
 * queued pass and cancels the reminder.
 */
package dev.recess.app

import compat.ServiceCompat
import notifications.ActionBuilder
import notifications.NotificationBuilder
import notifications.NotificationHelper
import notifications.NotificationsApi
import notifications.ReplyInput

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import java.util.ArrayList
import java.util.HashSet

// Focus mode: a foreground service that polls UsageStats until the end time and posts a
// reminder notification when a distracting app comes to the foreground.
class FocusService : Service() {
    /**
     * Uses the main looper, so poll runs on the same thread as onStartCommand and onDestroy and
     * shares their fields without locking.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Holds only the start extras, which notifyOver reads later for the title, channel and nag
     * text.
     */
    var startIntent: Intent = Intent()
    var distracting: Set<String> = setOf()
    var endMs = 0L
    /**
     * Start of the next query window, moved to now on every pass so no event is read twice, and
     * set at start so earlier events are ignored.
     */
    var lastQueryMs = 0L
    /**
     * Per-package time of the last reminder; ACTION_START does not clear it.
     */
    val lastNotifiedMs = HashMap<String, Long>()

    val poll = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            // Checked before querying, so a missing endMs extra (0) stops the service on the first
            // pass.
            if (now >= endMs) { stopSelf(); return }
            val usm = getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val events = usm.queryEvents(lastQueryMs, now)
            lastQueryMs = now
            val ev = UsageEvents.Event()
            while (events.hasNextEvent()) {
                events.getNextEvent(ev)
                if (ev.eventType != UsageEvents.Event.ACTIVITY_RESUMED) continue
                val pkg = ev.packageName ?: continue
                if (pkg !in distracting) continue
                // Packages never notified default to 0, so their first resume always passes the 60
                // s check; e.g. a package notified at 10_000 and resumed at 50_000 is skipped
                // because 40_000 < 60_000.
                val last = lastNotifiedMs[pkg] ?: 0L
                if (now - last < 60_000) continue            // don't nag about one app more than ~1/min
                lastNotifiedMs[pkg] = now
                // Falls back to the package name when the label lookup throws.
                val label = try { packageManager.getApplicationLabel(packageManager.getApplicationInfo(pkg, 0)).toString() } catch (e: Exception) { pkg }
                notifyOver(label)
            }
            // Reached only while the end time is still ahead; the early return above ends the
            // loop.
            handler.postDelayed(this, 1500)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // Copies only the extras, not the action or component.
                startIntent = Intent().putExtras(intent)
                distracting = intent.getStringArrayExtra("distracting")?.toSet() ?: setOf()
                endMs = intent.getLongExtra("endMs", 0L)
                lastQueryMs = System.currentTimeMillis()
                val n = buildRunningNotification(this, startIntent)
                // On Android 14+ the service is started with the special-use foreground type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    ServiceCompat.startForeground(this, RUNNING_ID, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                else
                    startForeground(RUNNING_ID, n)
                // Removing first keeps a repeated START from running two poll loops at once.
                handler.removeCallbacks(poll); handler.post(poll)
            }
            ACTION_STOP -> stopSelf()
        }
        // The system does not recreate the service if it is killed.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Without this the queued pass could still run after the service is destroyed.
        handler.removeCallbacks(poll)
        NotificationHelper(this).systemManager.cancel(null, NOTIF_ID)
        super.onDestroy()
    }

    private fun notifyOver(appLabel: String) {
        // Every {app} in the nag extra is replaced; a missing nag gives empty text.
        val text = startIntent.getStringExtra("nag").orEmpty().replace("{app}", appLabel)
        val builder = baseBuilder(this, startIntent)
        builder.contentText = NotificationBuilder.limitLength(text)
        builder.priority = Notification.PRIORITY_HIGH
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
        // The reminder is dismissed automatically after 15 s.
        builder.timeoutAfter = 15_000L
        val reminder = builder.build()
        val nm = NotificationHelper(this)
        if (NotificationsApi.areEnabled(nm.systemManager)) {
            try {
                // Reuses NOTIF_ID, so a new reminder replaces the previous one rather than
                // stacking.
                nm.post(NOTIF_ID, reminder)
            } catch (e: SecurityException) {
                // posting is not permitted; skip this reminder
            }
        }
    }

    companion object {
        private const val NOTIF_ID = 400000002
        const val RUNNING_ID = 400000001
        private const val ACTION_START = "dev.recess.app.focus.START"
        private const val ACTION_STOP = "dev.recess.app.focus.STOP"

        @JvmField
        val DEFAULT_VALUE = 0

        // Builder on the configured channel with the app icon and the "title" extra as title.
        private fun baseBuilder(context: Context, source: Intent): NotificationBuilder {
            val builder = NotificationBuilder(context, source.getStringExtra("channel") ?: "polden")
            builder.notification.icon = context.applicationInfo.icon
            builder.contentTitle = NotificationBuilder.limitLength(source.getStringExtra("title").orEmpty())
            return builder
        }

        fun buildRunningNotification(context: Context, source: Intent): Notification {
            val open = PendingIntent.getActivity(
                context, 0, Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // Carries the start extras to ParkReceiver; it is mutable so the system can attach the
            // text typed into the remote input.
            val park = PendingIntent.getBroadcast(
                context, 0, Intent(context, ParkReceiver::class.java).putExtras(source),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            // free-text input on the park action, keyed "park_text"
            val remoteInput = ReplyInput("park_text", source.getStringExtra("parkHint") ?: "", Bundle(), HashSet<String>())
            val parkActionBuilder = ActionBuilder(0, source.getStringExtra("park").orEmpty(), park)
            parkActionBuilder.remoteInputs = ArrayList()
            parkActionBuilder.remoteInputs.add(remoteInput)
            val parkAction = parkActionBuilder.build()

            val builder = baseBuilder(context, source)
            builder.contentIntent = open
            // Ongoing and only-alert-once keep the running notification in place and quiet when it
            // is reposted.
            builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
            builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true)
            builder.silent = true
            builder.actions.add(parkAction)
            return builder.build()
        }
    }
}
