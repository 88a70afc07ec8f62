/*
 * Full-screen pager over wall attachments passed in the intent, opening at "posi" with an
 * "n/total" counter. The "from" extra picks how an attachment value becomes a URL, the same way
 * ViewImageAdapter builds it for display. The download button's tag carries state. "0" means no
 * file named after the current title exists under Downloads/WorkDesk, so a click downloads it. "1"
 * means the file exists, so a click opens it. DownloadFile streams the file in the background and
 * switches the tag to "1" when progress reaches 100.
 */
package zenlevel.application.WallModule;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.pojo.WallHomePojo;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ViewImage extends AppCompatActivity {

    ImageView download;
    Constant constant;
    /**
     * from stays "" when the extra is absent, which falls into the last branch (the half-wall URL)
     * here and in the adapter.
     */
    String from = "", url = "", title = "";
    ArrayList<WallHomePojo.WallAttachment> images = new ArrayList<WallHomePojo.WallAttachment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager_image);
        constant = new Constant(ViewImage.this);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The intent must carry "images": size() and get() are called on it without a null check.
        images = (ArrayList<WallHomePojo.WallAttachment>) getIntent().getSerializableExtra("images");
        int posi = getIntent().getIntExtra("posi", 0);
        ViewPager viewpage = findViewById(R.id.viewpage);
        download = findViewById(R.id.download);

        if (getIntent().hasExtra("from"))
            from = getIntent().getStringExtra("from");

        ViewImageAdapter adapter = new ViewImageAdapter(ViewImage.this, images, from);

        viewpage.setAdapter(adapter);
        final TextView topBarTitle = findViewById(R.id.topBarTitle);
        // posi counts from 0, so posi 2 of five images shows "3/5".
        topBarTitle.setText((posi + 1) + "/" + images.size());

        // Set before getCurrentItem is read below, so the initial url and title belong to the page
        // first shown.
        viewpage.setCurrentItem(posi, true);

        // Updates only the counter. The second listener below refreshes url, title and the icon,
        // and both run on every selection.
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                topBarTitle.setText((i + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // url and title are fields shared with the download click and with DownloadFile, so they
        // must track the visible page.
        url = images.get(viewpage.getCurrentItem()).getAttachmentUrl();
        title = images.get(viewpage.getCurrentItem()).getAttachmentTitle();
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.e("page selected---->", "-----" + position);
                url = images.get(viewpage.getCurrentItem()).getAttachmentUrl();
                title = images.get(viewpage.getCurrentItem()).getAttachmentTitle();
                // The same Downloads/WorkDesk/<title> path that DownloadFile writes to, so an
                // existing file means this attachment was already saved.
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk", title);
                if (file.exists()) {
                    download.setTag("1");
                    download.setImageResource(R.drawable.folder_open);
                } else {
                    download.setTag("0");
                    download.setImageResource(R.drawable.download_icon);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        download.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The tag is always set by the end of onCreate, before any click can arrive.
                if (view.getTag().equals("0")) {
                    String imageUrl = "";
                    // A page attachment holds its whole URL, as the pager loads it.
                    if (from.equals("page"))
                        imageUrl = url;
                    else if (from.equals("comments"))
                        imageUrl = Constant.ImageURL + "wall_attachment/comments/thumbs/" + url;
                    else
                        imageUrl = Constant.ImageURL + constant.getStringValue(R.string.half_wall_img_url) + url;
                    // DownloadFile reads these as f_url[0] (the URL) and f_url[1] (the file name).
                    new DownloadFile().execute(imageUrl, title);
                } else {
                    try {
                        // If this throws ClassNotFoundException, the user sees a toast instead.
                        constant.readFileAndOpen(title);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        new Constant(ViewImage.this).showLongToast("There is no app to handle this type of file.");
                    }
                }
            }
        });
        // Sets the icon for the starting page, because the page listener only runs on later page
        // changes.
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk", title);
        if (file.exists()) {
            download.setTag("1");
            download.setImageResource(R.drawable.folder_open);
        } else {
            download.setTag("0");
            download.setImageResource(R.drawable.download_icon);
        }
    }

    /**
     * Canonical paths resolve ".." and links before the comparison. The added separator stops a
     * sibling such as "WorkDesk2" from matching "WorkDesk". A title of "../x.jpg" resolves to
     * Downloads/x.jpg, which does not start with ".../WorkDesk/", so it is refused.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(folderPath);
    }

    /**
     * Takes (url, fileName), writes the body to Downloads/WorkDesk/fileName, and reports percent
     * strings to onProgressUpdate.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        String fileName = "";

        @Override
        protected String doInBackground(String... f_url) {

            fileName = f_url[1];

            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), "WorkDesk");

            // The folder must exist before the canonical check and before the output stream opens.
            if (!file.exists())
                file.mkdirs();
            InputStream input = null;
            OutputStream output = null;
            try {
                File outputFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk", fileName);
                // The thrown IOException goes to the catch below, so a rejected name shows the
                // same server-error toast.
                if (!isInsideFolder(file, outputFile)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();
                // input stream to read file
                input = new BufferedInputStream(connection.getInputStream());
                // Output stream to write file
                output = new FileOutputStream(outputFile);

                // Copies 1 KB at a time and publishes progress after each chunk when the length is
                // known.
                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 512 of 2048 bytes gives 25.
                        int progress = (int) ((total * 100) / lenghtOfFile);
                        System.out.println("Progress : " + progress);
                        publishProgress("" + progress);
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                output.close();
                input.close();
                // With an unknown length nothing was published in the loop, so "100" is sent once
                // to trigger the success UI.
                if (lenghtOfFile <= 0)
                    publishProgress("100");
            } catch (IOException e) {
                e.printStackTrace();
                // A toast needs the main thread, so the error is shown there.
                ViewImage.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        constant.showLongToast("Server error, Please try again after some time.");
                    }
                });
            } finally {
                // Closes whatever is still open if an exception skipped the closes above.
                try {
                    if (output != null)
                        output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The result is unused: completion is shown only through onProgressUpdate.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // setting progress percentage
            System.out.println("Progress Update: " + progress[0]);

            // With a known length, the value reaches 100 only once total equals the reported
            // length, i.e. on the last chunk.
            if (Integer.parseInt(progress[0]) >= 100) {
                constant.ShowSnackBar(download, "File downloaded successfully.");
                // From now on, a click opens the saved file instead of downloading it again.
                download.setTag("1");
                download.setImageResource(R.drawable.folder_open);
            }
        }
    }
}
