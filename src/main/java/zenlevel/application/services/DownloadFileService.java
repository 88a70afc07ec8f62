/*
 * Downloads one attachment per queued intent into a WorkDesk folder under the public Downloads
 * directory, broadcasting percentage progress so a list screen can update the row at the given
 * position. The "from" extra picks the broadcast action: an empty value sends "attachment_update",
 * anything else sends "attachment_update_comment". IntentService runs intents one at a time on a
 * worker thread, so the fields below are overwritten for each download. make and update build and
 * refresh a download notification under id 10, the id that OpenFile cancels after opening the
 * file.
 */
package zenlevel.application.services;

import zenlevel.application.helpers.Constant;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.app.NotificationCompat;

import com.zenlevel.workdek.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileService extends IntentService {

    Constant constant=null;
    int listPosition=0;
    NotificationCompat.Builder notification=null;
    NotificationManager notificationManager=null;
    /**
     * Notification id shared with OpenFile, which cancels id 10 once the file has been opened.
     */
    int id=10;
    String getFrom="";

    public DownloadFileService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        constant = new Constant(this);
        if (intent.hasExtra("pos")) {
            listPosition = intent.getIntExtra("pos", 0);
        } else {
            listPosition = 0;
        }
        if (intent.hasExtra("from")) {
            getFrom = intent.getStringExtra("from");
        } else {
            getFrom = "";
        }
        String url = intent.getStringExtra(constant.AttachmentUrl);
        // The WD- prefix is added to the name supplied with the intent, and the resulting path is
        // checked below before any bytes are written.
        String filename="WD-"+intent.getStringExtra(constant.AttachmentName);
        File theDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk");
        if (!theDir.exists()) {
            theDir.mkdirs();
        }

        try {
            File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/WorkDesk",filename);
            String basePath = theDir.getCanonicalPath() + File.separator;
            // Canonicalising resolves any .. segments in the name, so a name like ../x lands
            // outside WorkDesk and is rejected with an IOException, which ends in the catch below
            // with a toast.
            if (!f.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid attachment name: " + filename);
            }
            URL urlx = new URL(url);
            URLConnection connection = urlx.openConnection();
            connection.connect();
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());
            OutputStream output = null;
            try {
            output = new FileOutputStream(f);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                if (fileLength <= 0) {
                    // Without a known length no percentage can be computed, so chunks are only
                    // written.
                    output.write(data, 0, count);
                    continue;
                }
                // total is a long, so total*100 cannot overflow an int; e.g. 51200 bytes read of a
                // 102400-byte file gives 5120000/102400 = 50. A broadcast goes out for every chunk
                // of up to 1 KB, not only when the percentage changes.
                int pro = (int) ((total * 100) / fileLength);
                System.out.println("Progress : " + pro);
                if(getFrom.equalsIgnoreCase(""))
                {
                    sendBroadcast(new Intent().setAction("attachment_update").putExtra("pos",listPosition).putExtra("value",pro));
                }
                else {
                    sendBroadcast(new Intent().setAction("attachment_update_comment").putExtra("pos",listPosition).putExtra("value",pro));
                }
                output.write(data, 0, count);
            }

            output.flush();
            // With no reported length nothing was broadcast above, so completion is sent once here.
            if (fileLength <= 0) {
                sendBroadcast(new Intent().setAction(getFrom.equalsIgnoreCase("") ? "attachment_update" : "attachment_update_comment").putExtra("pos",listPosition).putExtra("value",100));
            }
            } finally {
                // Output is closed first, and the nested finally still closes input if that close
                // throws.
                try {
                    if (output != null) {
                        output.close();
                    }
                } finally {
                    input.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Network, path and write failures all end here; any partially written file stays on
            // disk and no completion broadcast is sent.
            constant.showLongToast("Server error, Please try again after refresh screen.");
        }
    }

    /**
     * Must run before update, which relies on the builder and manager set here.
     */
    void make(String url){

        Intent intent=new Intent(this, OpenFile.class);
        intent.putExtra("url", url);

        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so the Open
        // action carries this url rather than an earlier one.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        notification=new NotificationCompat.Builder(this);
        notification.setAutoCancel(true);
        notification.addAction(R.drawable.top_bar_done,"Open",pendingIntent);

        notification.setContentTitle("Downloading...")
                .setContentText("Download in progress")
                .setSmallIcon(R.drawable.notification_icon);
    }

    void update(int pro){
        // Only 100 changes the title and text; other values just move the bar, whose maximum is
        // 100.
        switch(pro){
            case 100:
                notification.setContentText("File Downloaded Successfully.");
                notification.setContentTitle("Download Completed");
                break;
        }

        notification.setProgress(100, pro, false);
        // Reposting under the same id replaces the existing notification instead of adding
        // another.
        notificationManager.notify(id,notification.build());
    }

}
