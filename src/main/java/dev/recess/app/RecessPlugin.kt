/*
 * Exposes Android system features to the Tauri webview as commands that answer through
 * invoke.resolve, or invoke.reject on some failures. A "screen" extra from the launch intent is
 * stored in hint when the plugin loads and on each new intent, then consumed once by launchHint.
 * Parked captures are read from park-queue.jsonl under ParkQueue.lock, and the file is then
 * deleted. Other commands report usage-access and exact-alarm grants, open the matching settings
 * pages, start and stop FocusService with an intent carrying the session settings, copy a file
 * into public Downloads, render app icons and turn raw usage events into labeled rows.
 */
package dev.recess.app

import android.app.Activity
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.DownloadManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import android.util.Base64
import android.webkit.WebView

import app.tauri.annotation.Command
import app.tauri.annotation.TauriPlugin
import app.tauri.plugin.Invoke
import app.tauri.plugin.JSArray
import app.tauri.plugin.JSObject
import app.tauri.plugin.Plugin

import java.io.ByteArrayOutputStream
import java.io.File

import org.json.JSONObject

/** Bridge between the webview and Android: usage stats, exact alarms,
 *  downloads and the focus service. */
@TauriPlugin
class RecessPlugin(private val activity: Activity) : Plugin(activity) {

    /**
     * Pending screen name for the webview; null once consumed or when no intent carried one.
     */
    private var hint: String? = null

    override fun load(webView: WebView) {
        super.load(webView)
        // A launch intent without the extra leaves hint null.
        hint = activity.intent?.getStringExtra("screen")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only overwrites when the new intent has a screen extra, so a hint not yet taken survives
        // an intent without one.
        intent.getStringExtra("screen")?.let { hint = it }
    }

    /** Returns the launch intent's "screen" extra once, then clears it. */
    @Command
    fun launchHint(invoke: Invoke) {
        val out = JSObject()
        out.put("screen", hint)
        // Clearing after reading means a second call reports no screen until onNewIntent sets
        // another.
        hint = null
        invoke.resolve(out)
    }

    /** Returns the parked captures and clears the queue file. */
    @Command
    fun takeParked(invoke: Invoke) {
        val arr = JSArray()
        // Reading and deleting happen under ParkQueue.lock, the lock ParkReceiver appends under,
        // so no line can be appended between the read and the delete and be lost.
        // Malformed lines are dropped, and the file is still deleted.
        val rows = synchronized(ParkQueue.lock) {
            // The queue lives in the app's private files directory; a missing file means nothing
            // was parked and yields an empty list.
            val file = File(activity.filesDir, "park-queue.jsonl")
            if (!file.exists()) emptyList()
            else file.readLines()
                .filter { it.isNotBlank() }
                .mapNotNull { try { JSONObject(it) } catch (e: Exception) { null } }
                .also { file.delete() }
        }
        rows.forEach {
            arr.put(JSObject().apply {
                // optLong and optString fall back to defaults instead of throwing when a row lacks
                // ts or text.
                put("ts", it.optLong("ts"))
                put("text", it.optString("text"))
            })
        }
        val out = JSObject()
        out.put("rows", arr)
        invoke.resolve(out)
    }

    /** The package that installed this app, or null when unknown. */
    @Command
    fun installer(invoke: Invoke) {
        val pm = activity.packageManager
        // Any lookup failure, such as the package not being found, yields a null installer instead
        // of a rejection.
        val who = try {
            // Android 11 and later use getInstallSourceInfo; older releases use the deprecated
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(activity.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(activity.packageName)
            }
        } catch (e: Exception) { null }
        val out = JSObject()
        out.put("installer", who)
        invoke.resolve(out)
    }

    /** Opens the system Downloads view. */
    @Command
    fun openDownloads(invoke: Invoke) {
        // FLAG_ACTIVITY_NEW_TASK starts the Downloads view as its own task.
        activity.startActivity(
            Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        invoke.resolve()
    }

    /** Copies a file into public Downloads as an APK through MediaStore and
     *  returns the new content URI. */
    @Command
    fun saveToDownloads(invoke: Invoke) {
        val args = invoke.parseArgs(SaveArgs::class.java)
        try {
            val src = File(args.path)
            val vals = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, args.name)
                put(MediaStore.MediaColumns.MIME_TYPE,
                    "application/vnd.android.package-archive")
                // IS_PENDING set to 1 hides the new entry from other apps while its bytes are
                // being copied.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val cr = activity.contentResolver
            val uri = cr.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, vals)
                ?: error("MediaStore insert failed")
            cr.openOutputStream(uri).use { out ->
                src.inputStream().use { it.copyTo(out!!) }
            }
            // The values are cleared so the update changes only IS_PENDING, and setting it to 0
            // publishes the finished file.
            vals.clear()
            vals.put(MediaStore.MediaColumns.IS_PENDING, 0)
            cr.update(uri, vals, null, null)
            invoke.resolve(JSObject().apply { put("uri", uri.toString()) })
        } catch (e: Exception) {
            // A failed insert, open or copy rejects with the exception message.
            invoke.reject(e.message)
        }
    }

    /** Base64 PNG icon per package, in one batch. */
    @Command
    fun appIcons(invoke: Invoke) {
        val args = invoke.parseArgs(IconsArgs::class.java)
        val pm = activity.packageManager
        val out = JSObject()
        for (pkg in args.packages) {
            try {
                val drawable = pm.getApplicationIcon(pkg)
                // Every icon is drawn at 48 by 48 pixels on a fresh ARGB_8888 bitmap, whatever the
                // drawable's own size, because setBounds scales it to that square.
                val bmp = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                drawable.setBounds(0, 0, 48, 48)
                drawable.draw(canvas)
                val bytes = ByteArrayOutputStream()
                // PNG is lossless, so the quality value 100 has no effect; the bytes become a data
                // URI keyed by package name, giving for example {"icons": {"<pkg>":
                // "data:image/png;base64,..."}}.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes)
                out.put(pkg, "data:image/png;base64," +
                    Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
            } catch (e: Exception) {
                // Packages without a readable icon are left out.
            }
        }
        invoke.resolve(JSObject().apply { put("icons", out) })
    }

    /** Starts the focus service with this session's settings. */
    @Command
    fun focusStart(invoke: Invoke) {
        val args = invoke.parseArgs(FocusArgs::class.java)
        // The START action and extras carry the session settings; distracting is converted to an
        // array so it travels as a String[] extra.
        val intent = Intent(activity, FocusService::class.java)
            .setAction("dev.recess.app.focus.START")
            .putExtra("title", args.title)
            .putExtra("park", args.park)
            .putExtra("parkHint", args.parkHint)
            .putExtra("nag", args.nag)
            .putExtra("channel", args.channel)
            .putExtra("distracting", args.distracting.toTypedArray())
            .putExtra("endMs", args.endMs)
        try {
            // From Android 8 the service is started through startForegroundService; older releases
            // use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent)
            } else {
                activity.startService(intent)
            }
            invoke.resolve()
        } catch (e: Exception) {
            invoke.reject(e.message)
        }
    }

    @Command
    fun focusStop(invoke: Invoke) {
        // Stops the service by its component, whatever action was used to start it.
        activity.stopService(Intent(activity, FocusService::class.java))
        invoke.resolve()
    }

    @Command
    fun exactAlarmState(invoke: Invoke) {
        // canScheduleExactAlarms exists from Android 12; earlier releases need no grant, so
        // allowed is reported as true.
        val allowed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                .canScheduleExactAlarms()
        } else true
        invoke.resolve(JSObject().apply { put("allowed", allowed) })
    }

    /** Opens the exact-alarm permission page for this app (Android 12+). */
    @Command
    fun openExactAlarmSettings(invoke: Invoke) {
        // Below Android 12 nothing opens, but the call still resolves.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            activity.startActivity(
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                    .setData(Uri.parse("package:${activity.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        invoke.resolve()
    }

    @Command
    fun usageAccessState(invoke: Invoke) {
        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Android 10 and later use unsafeCheckOpNoThrow in place of the deprecated checkOpNoThrow;
        // both return a mode without throwing.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), activity.packageName)
            else @Suppress("DEPRECATION")
                appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), activity.packageName)
        // MODE_DEFAULT falls back to the PACKAGE_USAGE_STATS permission check.
        val allowed = when (mode) {
            // Only MODE_ALLOWED grants outright; MODE_IGNORED, MODE_ERRORED and any other mode
            // fall through to false.
            AppOpsManager.MODE_ALLOWED -> true
            AppOpsManager.MODE_DEFAULT ->
                activity.checkPermission(android.Manifest.permission.PACKAGE_USAGE_STATS,
                    Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
            else -> false
        }
        invoke.resolve(JSObject().apply { put("allowed", allowed) })
    }

    @Command
    fun openUsageSettings(invoke: Invoke) {
        activity.startActivity(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        invoke.resolve()
    }

    /** Raw foreground/background/screen transitions in [from, to] (ms epoch),
     *  each with the app's label. */
    @Command
    fun usageEvents(invoke: Invoke) {
        val args = invoke.parseArgs(EventsArgs::class.java)
        val usm = activity.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // from and to are epoch milliseconds, passed straight to queryEvents.
        val events = usm.queryEvents(args.from, args.to)
        // One Event object is reused: getNextEvent overwrites it in place, so each field is copied
        // into the row before the next call.
        val ev = UsageEvents.Event()
        // Per-call map so that a package's label, once resolved, is reused for its later events.
        val labels = HashMap<String, String?>()
        val arr = JSArray()
        while (events.hasNextEvent()) {
            events.getNextEvent(ev)
            @Suppress("DEPRECATION")
            val kind = when (ev.eventType) {
                UsageEvents.Event.MOVE_TO_FOREGROUND,
                UsageEvents.Event.ACTIVITY_RESUMED -> "resumed"
                UsageEvents.Event.MOVE_TO_BACKGROUND,
                UsageEvents.Event.ACTIVITY_PAUSED -> "paused"
                // A stopped activity counts as paused.
                UsageEvents.Event.ACTIVITY_STOPPED -> "paused"
                // Screen off, keyguard shown and shutdown all map to screen_off.
                UsageEvents.Event.SCREEN_NON_INTERACTIVE,
                UsageEvents.Event.KEYGUARD_SHOWN,
                UsageEvents.Event.DEVICE_SHUTDOWN -> "screen_off"
                else -> null
            } ?: continue
            // Events without a package name are skipped just like unmapped event types.
            val pkg = ev.packageName ?: continue
            arr.put(JSObject().apply {
                put("ts", ev.timeStamp)
                put("kind", kind)
                put("package", pkg)
                // For example, an ACTIVITY_RESUMED event becomes a row with its timeStamp as ts,
                // kind "resumed", the package name and the label from labelOf.
                put("label", labels.getOrPut(pkg) { labelOf(pkg) })
            })
        }
        invoke.resolve(JSObject().apply { put("events", arr) })
    }

    /**
     * Reads the user-visible label through the package's ApplicationInfo; returns null when the
     * package can't be found or its label can't be read.
     */
    private fun labelOf(pkg: String): String? {
        return try {
            val pm = activity.packageManager
            pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString()
        } catch (e: Exception) { null }
    }
}
