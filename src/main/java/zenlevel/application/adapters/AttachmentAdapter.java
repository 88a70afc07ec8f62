/*
 * Shows the attachments of a task or a ticket as list rows, each with a file-type icon, a
 * download-or-open control, a progress bar and a delete control. An empty ticketId means task
 * mode; any other value means ticket mode, and that choice affects delete routing, delete
 * visibility and which screen gets snackbars. Tapping download builds a URL and starts
 * DownloadFile, which streams the file into Downloads/WorkDesk and writes progress into the
 * Attachments item. When the download finishes, the list is redrawn and the file is opened. Each
 * getView call checks the file on disk against the server's size, and the downloadIcon tag ("1" or
 * "0") carries the result to the click listener. Deletion asks for confirmation, then calls the
 * server and removes the row on status 200.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.task_view.Attachments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenlevel.workdek.R;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every Attachments item in list is shared with the running DownloadFile tasks, which write
 * progress into it for getView to read back.
 */
public class AttachmentAdapter extends BaseAdapter {
    Constant c = null;
    Context con = null;
    private LayoutInflater inflater = null;
    ArrayList<Attachments> list = null;
    private String ticketId = "";
    MyPreferences pref = null;
    /**
     * Set to true when any download reaches 100 and never reset for this adapter's lifetime.
     */
    private boolean checkNotifyAdapter=false;
    PagerAdapter pagerAdapter=null;
    /**
     * Titles of downloads in flight. It is added to in onClick, removed from in onPostExecute and
     * read in getView, all on the main thread, so a partly written file is not deleted as a size
     * mismatch.
     */
    private final Set<String> activeDownloads = new HashSet<>();

    public AttachmentAdapter(Context context, ArrayList<Attachments> objects, String ticketId,PagerAdapter pagerAdapter) {
        con = context;
        c=new Constant(con);
        inflater = LayoutInflater.from(con);
        list = objects;
        this.ticketId = ticketId;

        pref = new MyPreferences(con);
        checkNotifyAdapter=false;
        this.pagerAdapter=pagerAdapter;
    }
     /**
      * Role names compared exactly, case-sensitively, against the stored role in ticket mode to
      * decide delete visibility.
      */
     private String[] roleArray = {"super admin", "team lead", "manager"};

    @Override
    public int getCount() {
        // The list passed in is used directly, so removals made after a delete change this count.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup arg2) {
        View view = null;
        Attachments a = list.get(position);
        // A fresh row is inflated on every call and the recycled view v is ignored, so tags and
        // listeners never carry over from another position.
        view = inflater.inflate(R.layout.inflate_attachment_list_item, null);
        ImageView deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
        ImageView fileIcon = (ImageView) view.findViewById(R.id.fileIcon);
        final ImageView downloadIcon=(ImageView) view.findViewById(R.id.downloadIcon);
        // The icon is chosen from the title, not the URL, so a title without an extension relies
        // on whatever Constant.getParticularIcon returns for it.
        fileIcon.setImageResource(c.getParticularIcon(list.get(position).getAttachmentTitle()));
        TextView tv = (TextView) view.findViewById(R.id.name);
        tv.setText(list.get(position).getAttachmentTitle());
        final ProgressBar progressDownload=(ProgressBar) view.findViewById(R.id.downloadProgress);
        // The position is kept in the tag so the delete listener reads which row was tapped.
        deleteIcon.setTag(position);
        deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("deleted is---->", "" + list.get(((Integer) v.getTag())).getAttachmentId());
                AttachmentDeletionConfirmationPopUp((Integer) v.getTag());
            }
        });

        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set by the disk and progress checks further down in getView; "1"
                // means a complete local copy exists, so a tap opens it instead of downloading.
                String cj = downloadIcon.getTag().toString().trim();
                String name=list.get(position).getAttachmentTitle();
                String attch=list.get(position).getAttachmentUrl();
                Log.e("get File---atach--",attch+"----type----"+list.get(position).getType());
                String exten="";
                // The extension is whatever follows the last dot, for example
                // "files/report.v2.xlsx" gives "xlsx". A URL with no dot yields the whole URL,
                // which then matches none of the spreadsheet or document cases.
                if(!attch.isEmpty())
                {
                    String attchary[]=attch.split("\\.");
                    exten=attchary[attchary.length-1];
                }
                if (cj.equalsIgnoreCase("1")) {

                    try {
                        c.readFileAndOpen(list.get(position).getAttachmentTitle());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        new Constant(con).showLongToast("There is no app to handle this type of file.");
                    }
                } else {
                    String url="";
                    // xlsx, xls and docx always use the task attachment path, whatever the
                    // attachment's type.
                    if (exten.equals("xlsx") || exten.equals("xls") || exten.equals("docx"))
                    {
                        url=Constant.ImageURL + c.getStringValue(R.string.half_task_attachment_url);
                        url += attch;
                    }
                    else
                    {
                        if (list.get(position).getType().equalsIgnoreCase("task")) {
                            url = Constant.ImageURL + c.getStringValue(R.string.half_task_attachment_url);
                            url += list.get(position).getAttachmentUrl();
                        }
                        else if (list.get(position).getType().equalsIgnoreCase("project")) {
                            url = Constant.ImageURL + c.getStringValue(R.string.half_projects_attachment_url);
                            // Project files sit under a folder named after the ticketId with
                            // spaces turned into underscores, for example "Web App" becomes
                            // "Web_App/".
                            url += ticketId.replace(" ","_")+"/";
                            url += list.get(position).getAttachmentUrl();
                        }
                        else {
                            url = Constant.ImageURL + c.getStringValue(R.string.half_zoho_attachment_url);
                            url += list.get(position).getAttachmentUrl();
                        }
                    }

                    System.out.println("The Download Url Will be like this -> " + url);
                    // The title is registered before the task starts, so a redraw during the
                    // download sees a size mismatch but keeps the partial file.
                    activeDownloads.add(list.get(position).getAttachmentTitle());
                    new DownloadFile().execute("" + position, url, list.get(position).getAttachmentTitle());
                }
            }
        });


       // The file is looked up by title alone. isInsideFolder rejects titles whose canonical path
       // resolves outside WorkDesk, for example one containing "../".
       File file=new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk" , list.get(position).getAttachmentTitle());
        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk");
        if(file.exists() && isInsideFolder(downloadFolder, file)) {
            String title = list.get(position).getAttachmentTitle();
            long fileSize = file.length();
            // A size that differs from the server's counts as an incomplete copy and is deleted,
            // unless the attachment came from this device or is still downloading. Once a download
            // has finished (checkNotifyAdapter), the progress of a matching copy is left alone.
            if (fileSize != a.getFileSize()) {
                System.out.println("WD file sizes are not same " + a.getAttachmentTitle());
                if(!a.getFromDevice() && !activeDownloads.contains(title)){
                    downloadIcon.setTag("0");
                    list.get(position).setProgress(0);
                    file.delete();
                }
            } else {
                System.out.println("The Saved File " + title + " <><> " + fileSize);
                downloadIcon.setTag("1");
                if (!checkNotifyAdapter) list.get(position).setProgress(100);
            }
        }
        else
        {
            // With no usable local file, the row falls back to the download state.
            downloadIcon.setTag("0");
            list.get(position).setProgress(0);
            downloadIcon.setImageResource(R.drawable.download_icon);
        }

        // Progress 0 shows the download icon, 1 to 99 shows the bar, and 100 shows the open-folder
        // icon with tag "1". During a download whose length is unknown the progress stays 0, so
        // the row keeps the download icon.
        int downloadProgress = list.get(position).getProgress();
        System.out.println("Adapter Progress Value "+downloadProgress);
        if (downloadProgress == 0)
        {
            progressDownload.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.drawable.download_icon);
            progressDownload.setProgress(0);
            downloadIcon.setTag("0");
        } else if (downloadProgress < 100) {
            downloadIcon.setVisibility(View.INVISIBLE);
            progressDownload.setVisibility(View.VISIBLE);
            progressDownload.setProgress(downloadProgress);
        } else {
            progressDownload.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.drawable.folder_open);
            downloadIcon.setTag("1");
        }


        // In task mode, delete is always shown. In ticket mode it is shown only for the listed
        // roles, and for those roles the download icon is also forced visible, even where the
        // progress block above made it invisible.
        if (ticketId.equalsIgnoreCase("")) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else if (Arrays.asList(roleArray).contains(pref.getStringValue(pref.roleName))) {
            downloadIcon.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * The separator added to the base path means a sibling folder such as "WorkDesk2" does not
     * pass as inside "WorkDesk". Any IOException while resolving paths counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Close errors are printed rather than thrown, so cleanup in a finally block never masks the
     * outcome of the download.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void AttachmentDeletionConfirmationPopUp(final int pos) {
        int screenWidth = c.getScreenWidth();
        // The dialog takes 80% of the screen width, for example 1080 - 1080*20/100 = 864 pixels.
        int dialogWidth = screenWidth - ((screenWidth * 20) / 100);
        final Dialog  dialog = new Dialog(con);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8F);
        dialog.getWindow().setLayout(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView messageTxt = (TextView) dialog.findViewById(R.id.text);
        messageTxt.setText("Are you sure. You want to delete this attachment?");
        TextView yes = (TextView) dialog.findViewById(R.id.yesBtn);
        yes.setText(c.getStringValue(R.string.yes));
        TextView no = (TextView) dialog.findViewById(R.id.noBtn);
        no.setText(c.getStringValue(R.string.no));
        TextView confirmationTxt = (TextView) dialog.findViewById(R.id.titleButton);
        confirmationTxt.setText("Delete Confirmation");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                c.showProgressDialog();
                // In ticket mode the delete goes through a multipart POST; in task mode it goes
                // through the Retrofit call. The progress dialog shown above is hidden by
                // whichever path runs.
                if(!ticketId.equalsIgnoreCase(""))
                new DeleteAttachment().execute("" + list.get(pos).getAttachmentId(),""+pos);
                else
                    callDeleteAttachment(pos,list.get(pos).getAttachmentId());
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Parameters are the row position as a string, the full download URL and the file name.
     * Progress is published as strings, and only the value 100 triggers work in onProgressUpdate.
     */
    public class DownloadFile extends AsyncTask<String, String, String> {

        String fileName = "";

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // The name is kept in a field because onPostExecute and onProgressUpdate need it after
            // doInBackground returns.
            fileName = f_url[2];
            // The item is looked up once, by the position it had when the download started.
            Attachments item = list.get(Integer.parseInt(f_url[0]));
            File folder = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            InputStream input = null;
            OutputStream output = null;
            URLConnection connection = null;
            try {
                // The name is checked before any connection is made, so a rejected title fetches
                // nothing and ends in the same error toast as a network failure.
                if (!isInsideFolder(folder, new File(folder, fileName))) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                URL url = new URL(f_url[1]);
                connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length, which the progress
                // formula below turns into 0.
                int lenghtOfFile = connection.getContentLength();

                input = new BufferedInputStream(connection.getInputStream());

                File folder1 = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk", fileName);


                output = new FileOutputStream(folder1);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is capped at 99 until the loop ends, so 100 is only reported after
                    // every byte is written. For example, 1024 bytes read of 2048 gives
                    // 1024*100/2048 = 50.
                    int progress = lenghtOfFile > 0 ? (int) Math.min(99, (total * 100) / lenghtOfFile) : 0;
                    System.out.println("Progress : " + progress);
                    item.setProgress(progress);
                    publishProgress("" + progress);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                // The streams are closed before 100 is set, so the file is complete on disk when
                // the refresh and open in onProgressUpdate run.
                item.setProgress(100);
                publishProgress("100");
            } catch (IOException e) {
                e.printStackTrace();
                // A toast needs the main thread, so the error is shown there.
                ((Activity) con).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        c.showLongToast("Server error, Please try again after some time.");
                    }
                });
            } finally {
                // On success the streams are already closed, and closing a closed stream again has
                // no effect. On failure this is the only place they get closed.
                closeQuietly(output);
                closeQuietly(input);
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs after failures too, so a failed partial file is no longer protected and
            // the next getView will delete it on size mismatch.
            activeDownloads.remove(fileName);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            System.out.println("Progress Update: " + progress[0]);
            int progressInt = Integer.parseInt(progress[0]);
            // Intermediate values do not refresh the list, so a row shows new progress only when
            // it is redrawn for some other reason.
            if (progressInt >= 100) {
                checkNotifyAdapter=true;
                notifyDataSetChanged();
                if (ticketId.equalsIgnoreCase(""))
                    c.ShowSnackBar(TaskViewScreen.mainLayout, "File downloaded successfully.");
                else
                    c.ShowSnackBar(TicketViewScreen.mainLayout, "File downloaded successfully.");
                try {
                    c.readFileAndOpen(fileName);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    new Constant(con).showLongToast("There is no app to handle this type of file.");
                }
            }
        }
    }

    /**
     * Arguments are the attachment id and the row position, both as strings. The result is the raw
     * server text, or "" on any failure.
     */
    private class DeleteAttachment extends AsyncTask<String, Void, String> {
        String result = "";
         int pos=0;

        protected String doInBackground(String... urls) {
            try {
                String requestURL = Constant.URL+"zoho/deleteattachment";
                pos=Integer.parseInt(urls[1]);
                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    multipart.addFormField("user_id", "" + c.getUserId());
                    multipart.addFormField("zoho_id", ticketId);
                    multipart.addFormField("_token", c.getToken());
                    multipart.addFormField("id", urls[0]);
                    List<String> response = multipart.finish();
                    System.out.println("SERVER REPLIED:");
                    // Only the last response line is kept as the result.
                    for (String line : response) {
                        result = line;
                    }

                } catch (IOException ex) {
                    System.err.println(ex.getMessage());
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String resultValue) {
            c.hideDialog();
            try {
                // An empty or non-JSON result throws here and is caught below, so a failed request
                // just closes the progress dialog without any message.
                JSONObject jObject = new JSONObject(resultValue);
                // The status is compared as a string: "300" ends the session, "200" removes the
                // row, and any other value does nothing visible.
                if (jObject.getString("status").equalsIgnoreCase("300"))
                    c.SessionExpireFunction();
                else if (jObject.getString("status").equalsIgnoreCase("200"))
                {
                    // pos is the position captured when the dialog opened. In ticket mode the
                    // pager adapter is expected to be a TicketViewAdapter.
                    list.remove(pos);
                    notifyDataSetChanged();
                    if(pagerAdapter!=null){
                        ((TicketViewAdapter)pagerAdapter).updateTab();
                    }

                    c.ShowSnackBar(TicketViewScreen.mainLayout, "Attachment Successfully Deleted.");
                }
            } catch (Exception ex) {
                ex.getCause();
            }
            System.out.println("Description Update Result is  : " + resultValue);
        }
    }

    /**
     * Task-mode delete, sent as a Retrofit async call with its callbacks delivered on the main
     * thread. Here the pager adapter is expected to be a TaskViewAdapter.
     */
    private void callDeleteAttachment(final int pos, int attachmentID) {
        ((MyApplication) ((Activity) con).getApplication()).getRetrofit()
                .callDeleteAttachments(attachmentID, ""+c.getUserId(), c.getToken())
                .enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    Log.e("url---->",""+call.request().url());
                    c.hideDialog();
                    // Retrofit returns a null body for non-2xx responses, so the next line throws.
                    // The catch below then only hides the dialog.
                    BasicResponse basicResponse = response.body();
                    int statusCode = basicResponse.getStatus();

                    if (statusCode == 200) {
                        list.remove(pos);
                        notifyDataSetChanged();
                        if(pagerAdapter!=null){
                            ((TaskViewAdapter)pagerAdapter).updateTab();
                        }
                        c.ShowSnackBar(TaskViewScreen.mainLayout, "Attachment Successfully Deleted.");
                    } else if (statusCode == 300) {
                        c.SessionExpireFunction();
                    } else
                        c.showLongToast(basicResponse.getMessage());

                } catch (Exception e) {
                    c.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                // Network failures only close the progress dialog; the row stays in the list.
                c.hideDialog();
            }
        });
    }

}
