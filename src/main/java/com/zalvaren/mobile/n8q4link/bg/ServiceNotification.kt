/*
 * Builds the ongoing notification that keeps BoxService in the foreground and redraws it on each
 * status change. BoxService calls show when a start arrives and again with the profile name once
 * the engine runs, and calls close when it stops. The notification's stop action broadcasts
 * ACTION_STOP to this package, which BoxService's stop receiver turns into a stop.
 */
package com.zalvaren.mobile.n8q4link.bg

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.zalvaren.mobile.n8q4link.Application
import com.zalvaren.mobile.n8q4link.R
import com.zalvaren.mobile.n8q4link.constant.Status
import com.zalvaren.mobile.n8q4link.ui.activity.MainActivity

/**
 * The foreground notification of the VPN service: profile name, status and a stop action.
 */
class ServiceNotification(private val service: Service) {
    companion object {
        private const val CHANNEL_ID = "service"
        private const val NOTIFICATION_ID = 1

        /**
         * Below Android 13 notifications need no permission; from 13 on the user may turn them
         * off.
         */
        fun checkPermission(): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
            return Application.notificationManager.areNotificationsEnabled()
        }
    }

    /**
     * Puts the service in the foreground, or updates its notification when it already is.
     */
    fun show(status: Status, profileName: String = service.getString(R.string.app_name)) {
        // Channels exist only from Android 8; creating one with an existing id adds no second
        // channel, so repeating this on every show leaves one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Application.notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    service.getString(R.string.service_notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW,
                ),
            )
        }
        // The same request code and intent each time give back the same PendingIntent;
        // REORDER_TO_FRONT raises an existing MainActivity instead of stacking a new one.
        val openApp = PendingIntent.getActivity(
            service,
            0,
            Intent(service, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // Limited to this package, so only the app's own receiver gets the stop.
        val stop = PendingIntent.getBroadcast(
            service,
            0,
            Intent(BoxService.ACTION_STOP).setPackage(service.packageName),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // Only Started shows the started text; any other status, such as Stopped passed in when a
        // start arrives, shows the starting text.
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vpn)
            .setContentTitle(profileName)
            .setContentText(
                service.getString(
                    if (status == Status.Started) R.string.status_started else R.string.status_starting,
                ),
            )
            .setOngoing(true)
            .setShowWhen(false)
            .setOnlyAlertOnce(true)
            .setContentIntent(openApp)
            .addAction(0, service.getString(R.string.stop), stop)
            .build()
        // A VPN service runs as a system-exempted foreground service from Android 14 on.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED
        } else {
            // 0 asks for no foreground service type.
            0
        }
        // Posting under the same id replaces the shown notification instead of adding one.
        ServiceCompat.startForeground(service, NOTIFICATION_ID, notification, type)
    }

    fun close() {
        // Removes the notification too; the service keeps running until BoxService calls stopSelf.
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }
}
