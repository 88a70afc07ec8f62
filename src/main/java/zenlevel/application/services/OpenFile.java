/*
 * Handles the Open action of the download notification: opens the file at the url extra through
 * Constant, shows a toast when no app can handle it, then dismisses that notification and the
 * notification shade.
 */
package zenlevel.application.services;

import zenlevel.application.helpers.Constant;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OpenFile extends BroadcastReceiver {
    @Override
    public void onReceive(Context c, Intent i) {
        String url = i.getStringExtra("url");
        System.out.println("URL -->  "+url);
        try {
            new Constant(c).readFileAndOpen(url);
        }catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            new Constant(c).showLongToast("There is no app to handle this type of file.");
        }
        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 10 matches the notification id used by DownloadFileService.
        notificationManager.cancel(10);
        c.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    }

}
