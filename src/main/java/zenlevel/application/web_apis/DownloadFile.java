package zenlevel.application.web_apis;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs the download off the main thread. params[0] is the source URL and params[1] is the
 * destination file path. The result is that path once the file is complete, or null when the
 * download failed, so onPostExecute can tell the two apart.
 */
public class DownloadFile extends AsyncTask<String, String,String> {
    String fileName = "";
    @Override
    protected String doInBackground(String... params) {
        try
        {
            // At least two params are required. With fewer, the index error is caught below and
            // nothing is downloaded.
            Log.e("parrrm----->", params[0] + "------" + params[1]);
            if (downloadZipFile(params[0], params[1])) {
                return params[1];
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        System.out.println("Progress Update: " + values[0]);
    }


    public boolean downloadZipFile(String sourceFilePath, String destinationFilePath) {
        URL url = null;
        HttpURLConnection conn = null;

        InputStream is = null;
        OutputStream os = null;
        byte[] buffer = new byte[4096];
        int len = 0;

        try {
            url = new URL(sourceFilePath);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();

            // A non-200 code is logged and the download stops before any file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.d("downloadZipFile", "Server ResponseCode="
                        + conn.getResponseCode() + " ResponseMessage="
                        + conn.getResponseMessage());
                return false;
            }
            is = conn.getInputStream();
            Log.d("downloadZipFile", "destinationFilePath="
                    + destinationFilePath);
            File f = new File(destinationFilePath);
            f.createNewFile();
            os = new FileOutputStream(destinationFilePath);

            // Copies in chunks of up to 4096 bytes until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (os != null)
                new File(destinationFilePath).delete();
            // The finally block still runs after this return, but the log lines after it are
            // skipped.
            return false;
        } finally {
            // Each stream is closed in its own try, so a failing close on one cannot skip the
            // other. The connection is released last.
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (conn != null)
                conn.disconnect();
        }

        // Only reached when the download completed without an exception
        File f = new File(destinationFilePath);
        // The destination path needs a directory part, because getParentFile() returns null
        // without one.
        Log.d("downloadZipFile", "f.getParentFile().getPath()="
                + f.getParentFile().getPath());
        // Example: ".../docs/report.zip" logs "report".
        Log.d("downloadZipFile", "f.getName()=" + f.getName().replace(".zip",""));
        return true;
    }
}
