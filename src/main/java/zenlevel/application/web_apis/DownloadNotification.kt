/*
 * Manages one progress notification, always posted under id 0, which the download code creates
 * once and then updates. showNotification or notificationForOreo builds a fresh builder with a
 * 0-of-100 progress bar. updateNotification reuses that stored builder to post new percentages, so
 * one of the two builders must be called before any update.
 */
package zenlevel.application.web_apis

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.zenlevel.workdek.R

/**
 * Casts the context to Activity at construction, so a non-Activity Context throws
 * ClassCastException.
 */
class DownloadNotification (cont: Context) {

    private var notificationBuilder: NotificationCompat.Builder? = null
    var context = cont
    var activity = context as Activity
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    fun showNotification(title: String, msg: String) {
        val smallIconDrawable: Int = if (isKitkatOrBelow()) R.drawable.upload_icon else R.drawable.upload_docs
        notificationBuilder = NotificationCompat.Builder(context).setSmallIcon(smallIconDrawable)
            .setContentText(msg).setContentTitle(title)
            .setOnlyAlertOnce(true).setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.colorAccent))
        notificationBuilder?.setProgress(100, 0, false)
        notificationManager.notify(0, notificationBuilder?.build())
    }

    fun isKitkatOrBelow() = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT

    fun updateNotification(value: Int) {
        // At 100 the text becomes a completion message; the bar is then set to 100 of 100 and
        // re-posted under the same id.
        if (value == 100) {
            notificationBuilder?.setProgress(0, 0, false)
            notificationBuilder?.setContentText("Download Successfully.")
        }
        notificationBuilder?.setProgress(100, value, false)
        notificationManager.notify(0, notificationBuilder?.build())
    }

    fun notificationForOreo(title: String, msg: String) {
        // This check guards the NotificationChannel API, so below Oreo the method posts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("download_channel", "crm", importance)
            mChannel.enableVibration(true)
            // Each call re-registers download_channel before the builder is bound to that channel
            // id.
            notificationManager.createNotificationChannel(mChannel)
            notificationBuilder = NotificationCompat.Builder(context, "download_channel")
                .setContentTitle(title).setContentText(msg).setOnlyAlertOnce(true)
                .setAutoCancel(true).setSmallIcon(R.drawable.upload_icon)
            notificationBuilder?.setProgress(100, 0, false)
            notificationManager.notify(0, notificationBuilder?.build())
        }
    }
}
