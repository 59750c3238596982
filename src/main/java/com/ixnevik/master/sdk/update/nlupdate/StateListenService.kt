/*
 * Drives a system update from a local package file through UpdateManager, which wraps
 * UpdateEngine, and reports it with an ongoing notification and system-alert dialogs. Start
 * intents go to handleIntent, which reposts itself through MyHandler until the first engine
 * callback has set mStateUpdated. Engine callbacks write the shared fields mEngineState,
 * mProgress, updating and mStateUpdated. States 2 to 5 take a wake lock and set a system property,
 * and completion releases both and shows a result dialog. The notification is built once and
 * cached, then rebuilt for state 6, which also requests a reboot.
 */
package com.ixnevik.master.sdk.update.nlupdate

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.PowerManager
import android.os.SystemProperties
import android.os.UpdateEngine
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.widget.RemoteViews

import com.elmeno.libupdate.UpdateManager
import com.elmeno.libupdate.util.UpdateEngineErrorCodes
import com.ixnevik.library.core.os.DeviceOperator
import com.ixnevik.master.sdk.R

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class StateListenService : Service() {
    /**
     * A fixed id, so each notify call replaces the same notification instead of adding another.
     */
    private val mNotificationId = 150002

    private var mNotification: Notification? = null

    private var mNotificationView: RemoteViews? = null

    private lateinit var mHandler: MyHandler

    private lateinit var mUpdateManager: UpdateManager

    /**
     * Stays false until the first status or completion callback, and handleIntent waits on it
     * before reading updaterState.
     */
    private var mStateUpdated = false
    /**
     * The last state from the engine, which onProgressChange needs because the progress callback
     * carries no state.
     */
    private var mEngineState = 0
    private var mProgress = 0.0
    private var mCount = 0
    private var updateCompleteDialog: AlertDialog? = null
    private var confirmRebootDialog: AlertDialog? = null
    private lateinit var mNotificationManager: NotificationManager
    /**
     * Set only when the engine reports states 2 to 5, so the completion dialog appears only for an
     * update this service saw running.
     */
    private var updating = false
    private lateinit var wakeLock: PowerManager.WakeLock


    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate() {
        super.onCreate()
        // The partial wake lock keeps the CPU running during the update. onEngineStatusUpdate
        // acquires it and onEngineComplete releases it.
        wakeLock = (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK, javaClass.canonicalName
        )
        mHandler = MyHandler()
        // Handler() takes the looper of the calling thread, here the thread running onCreate.
        mUpdateManager = UpdateManager(UpdateEngine(), Handler())
        mNotificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The callbacks are registered before bind(), so reports that arrive once bound find them
        // in place.
        mUpdateManager.setOnEngineCompleteCallback { errCode ->
            onEngineComplete(errCode)
        }
        mUpdateManager.setOnEngineStatusUpdateCallback { state ->
            onEngineStatusUpdate(state)
        }
        mUpdateManager.setOnProgressUpdateCallback { progress ->
            onProgressChange(progress)
        }
        mStateUpdated = false
        mUpdateManager.bind()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("FirmwareUpdate_Ndevor", "onStartCommand,intent=$intent")
        if (intent != null) {
            handleIntent(intent)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Callbacks and pending retries are cleared before unbinding, so late engine reports or
        // delayed messages do not reach a destroyed service.
        mUpdateManager.setOnEngineCompleteCallback(null)
        mUpdateManager.setOnProgressUpdateCallback(null)
        mUpdateManager.setOnEngineStatusUpdateCallback(null)
        mHandler.removeCallbacksAndMessages(null)
        mUpdateManager.unbind()
        super.onDestroy()
    }

    /**
     * Acts only on event code 22 with a non-empty file_path. A missing event_code reads as 0 and
     * the intent is ignored.
     */
    private fun handleIntent(it: Intent) {
        val eventCode = it.getIntExtra("event_code", 0)
        val filePath: String? = it.getStringExtra("file_path")
        val versionName: String? = it.getStringExtra("version_name")
        Log.d(
            "FirmwareUpdate_Ndevor",
            "handleIntent,eventCode = $eventCode, filePath = $filePath, version = $versionName"
        )
        if (eventCode == 22 && filePath != null && !filePath.isEmpty()) {
            if (!mStateUpdated) {
                // Engine state not known yet; retry shortly
                Log.d("FirmwareUpdate_Ndevor", "handleIntent,mStateUpdated is false")
                // Removing first keeps at most one retry pending. msg.obj carries the same intent,
                // so the retry 50 ms later runs this check again.
                mHandler.removeMessages(MSG_APPLY_UPDATE)
                val msg = Message.obtain(mHandler)
                msg.what = MSG_APPLY_UPDATE
                msg.obj = it
                mHandler.sendMessageDelayed(msg, 50)
                return
            }
            // Once the state is known, any queued retry is dropped so the update is not applied
            // twice.
            mHandler.removeMessages(MSG_APPLY_UPDATE)
            // updaterState 0 applies the file and 5 asks for a reboot. Any other value is only
            // logged. A null or empty versionName is sent as "V_update".
            when (mUpdateManager.updaterState) {
                0 -> mUpdateManager.applyUpdateWithLocalFile(
                    applicationContext,
                    if (TextUtils.isEmpty(versionName)) "V_update" else versionName,
                    filePath
                )

                5 -> confirmReboot()
                else -> Log.d(
                    "FirmwareUpdate_Ndevor",
                    "handleIntent,current updaterState(" + mUpdateManager.updaterState + ") not right"
                )
            }
        }
    }


    /**
     * The dialog is built lazily and reused. Its OK button has no listener, so it only dismisses.
     */
    private fun confirmReboot() {
        if (confirmRebootDialog == null) {
            confirmRebootDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.reboot_required))
                .setTitle(getString(R.string.common_warn))
                .setPositiveButton(getString(android.R.string.ok), null)
                .create()
        }
        confirmRebootDialog?.apply {
            // The dialog belongs to a service rather than an activity, so it needs a system window
            // type before show().
            window!!.setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT))

            if (!isShowing) {
                show()
            }
        }
    }

    private fun notifyUpdateComplete(errCode: Int) {
        // The dialog is built once, and later calls set its message for the current errCode
        // before reshowing it.
        val message =
            if (UpdateEngineErrorCodes.isUpdateSucceeded(errCode)) getString(R.string.update_complete) else String.format(
                getString(R.string.update_error),
                errCode
            )
        if (updateCompleteDialog == null) {
            updateCompleteDialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(getString(R.string.common_tip))
                .setPositiveButton(getString(android.R.string.ok), null)
                .create()
        }
        updateCompleteDialog?.apply {
            setMessage(message)
            window!!.setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT))
            // The message is updated even while the dialog is showing. show() runs only when it is
            // hidden.
            if (!updateCompleteDialog!!.isShowing) {
                show()
            }
        }
    }

    /**
     * The engine reports progress separately from state. The value is kept in mProgress and drawn
     * with the last known state.
     */
    private fun onProgressChange(progress: Double) {
        Log.d("FirmwareUpdate_Ndevor", "onProgressChange,progress=$progress,mEngineState=$mEngineState")
        mProgress = progress
        sendProgressNotification(mEngineState, progress)
    }

    private fun onEngineStatusUpdate(state: Int) {
        Log.d("FirmwareUpdate_Ndevor", "onEngineStatusUpdate,state=$state")
        when (state) {
            // Acquires only if the lock is not already held, with a timeout of 3600000 ms, one
            // hour, after which the lock lapses on its own. The property is set on every such
            // state.
            2, 3, 4, 5 -> {
                updating = true
                try {
                    if (!wakeLock.isHeld) {
                        wakeLock.acquire(3600000)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                SystemProperties.set("sys.elmeno.updating", "true")
            }

            else -> {}
        }
        // Stored after the wake-lock step, and the notification then uses this state with the last
        // stored progress.
        this.mEngineState = state
        mStateUpdated = true
        sendProgressNotification(state, mProgress)
    }

    /**
     * Setting mStateUpdated here lets a queued intent go ahead even if no status callback came.
     * The dialog is posted to the handler before updating is cleared, and the lock and property
     * are released on every completion.
     */
    private fun onEngineComplete(errCode: Int) {
        Log.d("FirmwareUpdate_Ndevor", "onEngineComplete:$errCode")
        mStateUpdated = true
        if (updating) {
            mHandler.post { notifyUpdateComplete(errCode) }
        }
        updating = false
        SystemProperties.set("sys.elmeno.updating", "false")
        try {
            if (wakeLock.isHeld) {
                wakeLock.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates channel "nlsota" with the importance from getIm, then calls the (Context, String)
     * constructor by reflection. Any exception leaves null, and sendProgressNotification then
     * returns without notifying.
     */
    private fun getBuilder(): Notification.Builder? {
        var builder: Notification.Builder? = null
        try {
            val CHANNEL_ID = "nlsota"
            val im = getIm()
            val channel = NotificationChannel(
                CHANNEL_ID,
                getString(R.string.notification_channel_name),
                im
            )
            createChannel(channel)
            val pBuilder = Notification.Builder::class.java
            val constructor = pBuilder.getConstructor(*arrayOf<Class<*>>(Context::class.java,
                String::class.java))
            builder = constructor.newInstance(*arrayOf(applicationContext, CHANNEL_ID))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return builder
    }

    /**
     * Invokes createNotificationChannel by reflection and prints and swallows the three checked
     * reflection errors. Other exceptions reach getBuilder's catch.
     */
    private fun createChannel(channel: NotificationChannel) {
        try {
            val channelClass: Class<*> = mNotificationManager.javaClass
            val createNotificationChannelMethod: Method =
                channelClass.getMethod("createNotificationChannel", NotificationChannel::class.java)
            createNotificationChannelMethod.invoke(mNotificationManager, channel)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads IMPORTANCE_HIGH by reflection and returns 0 if the lookup fails.
     */
    private fun getIm(): Int {
        var id = 0
        try {
            val field = NotificationManager::class.java.getField("IMPORTANCE_HIGH")
            id = field[null] as Int
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return id
    }

    /**
     * The first call builds and caches the notification. States 3 and 5 update its text and bar.
     * State 6 reboots and posts a fresh finished notification. Other states post nothing.
     */
    private fun sendProgressNotification(state: Int, progress: Double) {
        Log.d("FirmwareUpdate_Ndevor", "sendProgressNotification,state=$state,progress=$progress")
        // Before API 26 the plain builder is used. From API 26 on it is replaced by the channel
        // builder, and if that is null mNotification stays null and the next call tries again.
        var builder: Notification.Builder? = Notification.Builder(applicationContext)
        if (mNotification == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = getBuilder()
            }
            if (builder == null) {
                return
            }
            builder.setTicker(applicationContext.getString(R.string.updating_title))
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
            builder.setWhen(System.currentTimeMillis())
            mNotificationView = RemoteViews(
                applicationContext.packageName, R.layout.update_progress_layout
            )
            if (mNotificationView != null) {
                mNotificationView!!.setTextViewText(
                    R.id.tipView, applicationContext.getString(
                        R.string.update_extract_files
                    )
                )
                setCustomContentView(builder, mNotificationView!!)
            }
            mNotification = builder.build()
        }
        // State 3 shows the extract text and state 5 the apply text, on the same bar.
        if (state == 3 || state == 5) {
            val ss = if (state == 3) R.string.update_extract_files else R.string.update_apply_files
            val tips = applicationContext.getString(ss)
            mNotificationView?.setTextViewText(R.id.tipView, tips)
            // Progress is a fraction, so 0.42 gives 42.0 and a bar at 42. A negative value clamps
            // to 0.
            val percent = if (progress < 0) 0.0 else 100.0 * progress
            mNotificationView?.setProgressBar(
                R.id.progressBar, 100, percent.toInt(), false
            )
            // Keeps the notification from being cleared and alerts only on its first posting,
            // since it is reposted on each progress tick.
            mNotification?.let { it.flags = it.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_ONLY_ALERT_ONCE }
            if (mNotification != null) {
                mNotificationManager.notify(mNotificationId, mNotification)
            }
        } else if (state == 6) {
            // The reboot is requested before the finished notification is built and posted.
            DeviceOperator.reboot(applicationContext)
            val tips = applicationContext.getString(R.string.update_complete)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = getBuilder()
            }
            if (builder == null) {
                return
            }
            builder.setTicker(applicationContext.getString(R.string.updating_title))
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setOngoing(true)
            builder.setWhen(System.currentTimeMillis())
            mNotificationView = RemoteViews(
                applicationContext.packageName, R.layout.update_progress_layout
            )
            if (mNotificationView != null) {
                setCustomContentView(builder, mNotificationView!!)
            }
            mNotificationView?.setTextViewText(R.id.tipView, tips)
            mNotificationView?.setProgressBar(R.id.progressBar, 100, 100, false)
            mNotification = builder.build()
            if (mNotification != null) {
                mNotification!!.flags = mNotification!!.flags or Notification.FLAG_NO_CLEAR
            }
            if (mNotification == null) {
                Log.d("FirmwareUpdate_Ndevor", "mNotification is null")
            } else {
                mNotificationManager.notify(mNotificationId, mNotification)
            }
            // Clearing the cache makes a later call build a new notification that starts with the
            // extract text.
            mNotification = null
        }
    }

    /**
     * Sets the custom layout by reflection. On failure the builder keeps its default content.
     */
    private fun setCustomContentView(builder: Notification.Builder, view: RemoteViews) {
        try {
            val pBuilder: Class<*> = builder.javaClass
            val setCustomContentViewMethod = pBuilder.getMethod(
                "setCustomContentView",
                RemoteViews::class.java
            )
            setCustomContentViewMethod.invoke(builder, view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles only MSG_APPLY_UPDATE and sends the stored intent back through handleIntent, on the
     * looper of the thread that created the handler.
     */
    inner class MyHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (null == msg) {
                return
            }
            when (msg.what) {
                MSG_APPLY_UPDATE -> handleIntent(msg.obj as Intent)
            }
        }
    }

    companion object {
        private const val MSG_APPLY_UPDATE = 16
    }
}
