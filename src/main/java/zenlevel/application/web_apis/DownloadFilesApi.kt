/*
 * Downloads a file from a URL into a WorkDesk/Download folder on external storage and shows its
 * progress in a status-bar notification. callForDownloadFile passes control to downloadApi.
 * downloadApi first posts the notification through DownloadNotification, then starts an
 * AndroidNetworking download. The download's progress callback pushes percentages to that same
 * notification, and its completion or error callback shows a toast. makeDirectory supplies the
 * target folder, and downloadZipFile is a separate blocking path that streams a URL over
 * HttpURLConnection straight into a given file path.
 */
package zenlevel.application.web_apis

import zenlevel.application.helpers.MyApplication
import zenlevel.application.helpers.MyPreferences
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import android.widget.Toast
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * The constructor casts the given Context to Activity and its application to MyApplication, so any
 * other Context type fails with ClassCastException when the object is built.
 */
class DownloadFilesApi(private val context: Context) {

    private val activityInstance: Activity = context as Activity
    private val myPreferences = MyPreferences(context)
    private val myApplication = activityInstance.application as MyApplication
    private val okHttpClient = myApplication.okHttpClient
    private val downloadNotification = DownloadNotification(context)

    fun callForDownloadFile(url: String, name: String) {
        downloadApi(url, name)
    }

    private fun downloadApi(url: String, name: String) {
        Log.e("name download------>", name)
        // Holds the last percentage sent to the notification; the progress callback captures and
        // updates it.
        var oldValue: Int = 0
        // Oreo and above need a notification channel, which notificationForOreo creates; older
        // versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            downloadNotification.notificationForOreo(name, "Attachment Downloading")
        } else {
            downloadNotification.showNotification(name, "Attachment Downloading")
        }
        // Re-initializes the networking library with the application's shared OkHttp client on
        // every call, before the download is queued.
        AndroidNetworking.initialize(context, myApplication.okHttpClient)
        // The file is saved under the given name inside the folder that makeDirectory returns.
        AndroidNetworking.download(url, makeDirectory(), name)
            .setTag("Download Files")
            .setPriority(Priority.MEDIUM)
            .build()
            .setDownloadProgressListener { bytesDownloaded, totalBytes ->
                if (totalBytes <= 0) return@setDownloadProgressListener
                // An unknown or zero length returns early above, which avoids a division by zero.
                // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 25.
                val progress = (bytesDownloaded * 100 / totalBytes).toInt()
                println("Downloading Bytes >> $progress")
                // Only a changed percentage re-posts the notification, so it is updated at most
                // once per whole percent.
                if (progress != oldValue){
                    downloadNotification.updateNotification(progress)
                }
                oldValue = progress
            }
            .startDownload(object : DownloadListener {
                override fun onDownloadComplete() {
                    println("Download Started")
                    Toast.makeText(context, "Download completed", Toast.LENGTH_LONG).show()
                }

                override fun onError(error: ANError) {
                    println("Downloaded Error ${error.localizedMessage}")
                    Toast.makeText(context, "Download Failed, Please try again or check the file once", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Returns the path of WorkDesk/Download and creates any missing folders first. On Android 10
     * and above it sits under the public Downloads directory, and below that under the external
     * storage root.
     */
    fun makeDirectory(): String {
        val file: File
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + "/WorkDesk/Download"
            )
            if (!file.exists()) {
                file.mkdirs()
            }
        } else {
            file = File(Environment.getExternalStorageDirectory(), "WorkDesk/Download")
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return file.toString()
    }

    /**
     * Download the zip file from server into destinationFilePath.
     * To download the file, it is required to call this function in background thread rather than calling from the ui main thread.
     */
    fun downloadZipFile(urlStr: String?, destinationFilePath: String) {
        // These are declared outside the try so that finally can close them and catch can tell
        // whether the output file was opened.
        var outStream: OutputStream? = null
        var urlConnection: HttpURLConnection? = null
        var source: InputStream? = null

        try {
            val url = URL(urlStr)

            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection!!.connect()



            // A non-200 code is logged and the download stops before any file is written.
            if (urlConnection!!.responseCode != HttpURLConnection.HTTP_OK) {
                Log.d(
                    "downloadZipFile",
                    "Server ResponseCode=" + urlConnection!!.responseCode + " ResponseMessage=" + urlConnection!!.responseMessage
                )
                return
            }
            source = urlConnection!!.inputStream

            Log.d("downloadZipFile", "destinationFilePath=$destinationFilePath")
            val destinationFile = File(destinationFilePath)
            // createNewFile leaves an existing file in place; FileOutputStream then truncates it
            // before writing.
            destinationFile.createNewFile()
            outStream = FileOutputStream(destinationFilePath)
            val buffer = ByteArray(4096)
            var bytesRead = 0
            // Copies in 4096-byte chunks until read returns -1 at end of stream, writing only the
            // bytes actually read in each pass.
            while ((source!!.read(buffer).also { bytesRead = it }) != -1) {
                outStream!!.write(buffer, 0, bytesRead)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A partial file is removed only once the output stream was opened; failures earlier,
            // such as a malformed URL or connection error, leave any existing file untouched.
            if (outStream != null) File(destinationFilePath).delete()
            return
        } finally {
            try {
                outStream?.close()
                source?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            urlConnection?.disconnect()
        }
        // Reached only after a complete copy; logs the parent folder and the file name with .zip
        // removed.
        val f = File(destinationFilePath)
        Log.d("downloadZipFile", "f.getParentFile().getPath()=" + f.parentFile!!.path)
        Log.d("downloadZipFile", "f.getName()=" + f.name.replace(".zip", ""))
    }
}
