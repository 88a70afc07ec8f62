/*
 * Shows the files and subfolders of one document folder as RecyclerView rows and carries out the
 * actions on them. A tap opens a subfolder by swapping in FolderDetailFragment, or opens a file's
 * server URL in WebViewClass. A long press on a file checks the user's rights and then opens an
 * options dialog for cut, copy, delete or download. Cut and copy store a marker in MyPreferences
 * and notify the DocumentAdapter; delete asks for confirmation, calls the API, then prunes this
 * list and the application-wide docArrayList; download runs in an AsyncTask that writes into the
 * public Downloads/WorkDesk folder. The Context must be an AppCompatActivity whose Application is
 * MyApplication, because several paths cast it.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.WebViewClass;
import zenlevel.application.fragments.FolderDetailFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.DocumentArrayList;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.doc_response.Document;
import zenlevel.application.responses.login.doc_response.Files;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {
    Api api = null;
    Context context = null;
    /**
     * Role is read once at construction, and the long-press check compares it with "super admin"
     * ignoring case, so a later role change reaches only a newly created adapter.
     */
    String userRoleName = "";
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * Optional partner adapter, told about cut, copy and delete through showEmptyFolders; null is
     * allowed and is checked at each use.
     */
    DocumentAdapter documentAdapter = null;
    /**
     * Rows in display order; holder positions index into it, and a successful delete removes from
     * it directly.
     */
    private ArrayList<Files> arrayList = null;

    public FilesAdapter(Context context, ArrayList<Files> arrayList, DocumentAdapter documentAdapter) {
        this.context = context;
        this.documentAdapter = documentAdapter;
        this.layoutInflater = LayoutInflater.from(context);
        this.constant = new Constant(context);
        this.arrayList = arrayList;
        this.myPreferences = new MyPreferences(context);
        // The Retrofit interface comes from the application object, so the context must already be
        // an Activity when the adapter is constructed.
        this.api = getEnv().getRetrofit();
        userRoleName = myPreferences.getStringValue(myPreferences.roleName);
    }

    /**
     * Takes the new list by reference and redraws every row, so later deletes change the caller's
     * list.
     */
    public void UpdateList(ArrayList<Files> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Reads the row through getAdapterPosition, the same index the listeners below use when
        // they fire.
        String getTitle = arrayList.get(holder.getAdapterPosition()).getAttachmentTitle();
        holder.fileName.setText(getTitle);
        String getIsFolder = arrayList.get(holder.getAdapterPosition()).getIsFolder();
        // A row is a folder only when isFolder is "1" (any case); null or any other value makes it
        // a file, whose icon Constant picks from the title.
        if (getIsFolder != null && getIsFolder.equalsIgnoreCase("1")) {
            holder.fileImage.setImageResource(R.drawable.doc_folder);
        } else {
            holder.fileImage.setImageResource(constant.getDocParticular(getTitle));
        }

        holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false for folders leaves the long press unconsumed, so no options
                // dialog opens for a folder.
                String getIsFolder = arrayList.get(holder.getAdapterPosition()).getIsFolder();
                if (getIsFolder != null && getIsFolder.equalsIgnoreCase("1")) {
                    return false;
                } else {
                    /**
                     *****************************************************************************
                     * (If super admin then always allow) Check user can download and delete file.
                     * *****************************************************************************
                     */
                    if (!userRoleName.equalsIgnoreCase("super admin")) {
                        // A user who is not super admin needs two things: isFolderDownload other
                        // than "0", and their user id in the comma-separated permitUser list. The
                        // "" prefix turns a null into "null", which is not "0" and so goes on to
                        // the list check. Example: permitUser "3,7,12" splits into [3, 7, 12], so
                        // user 7 is allowed and user 8 gets the snackbar.
                        String getIsDownload = "" + arrayList.get(holder.getAdapterPosition()).getIsFolderDownload();
                        if (getIsDownload.equalsIgnoreCase("0")) {
                            constant.ShowSnackBar(HomeScreen.drawer_layout, "You don't have any permission for this file.");
                            return true;
                        } else {
                            List<String> stringList = Arrays.asList(arrayList.get(holder.getAdapterPosition()).getPermitUser().split(","));
                            if (!stringList.contains("" + constant.getUserId())) {
                                constant.ShowSnackBar(HomeScreen.drawer_layout, "You don't have any permission for this file.");
                                return true;
                            }
                        }
                    }
                    // Ids are turned into strings with "" so that the dialog and the cut/copy
                    // marker work on plain text.
                    String getId = "" + arrayList.get(holder.getAdapterPosition()).getAttachmentId();
                    String getFolderId = "" + arrayList.get(holder.getAdapterPosition()).getFolderId();
                    fileOptionPopUp(getId, holder.getAdapterPosition(), getFolderId);
                    return true;
                }
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getIsFolder = arrayList.get(holder.getAdapterPosition()).getIsFolder();
                if (getIsFolder != null && getIsFolder.equalsIgnoreCase("1")) {
                    Bundle data = new Bundle();
                    // The folder id reaches FolderDetailFragment as a string under the key
                    // "files".
                    data.putString("files", "" + arrayList.get(holder.getAdapterPosition()).getFolderId());
                    FolderDetailFragment secondFragment = new FolderDetailFragment();
                    secondFragment.setArguments(data);
                    changeFragment(secondFragment, "folder_detail");
                } else {
                    // Files are served from document_attachment/<username>/<attachmentUrl> under
                    // Constant.URL, and only spaces in the username are escaped. For example,
                    // username "a b" with attachment "c.pdf" gives URL +
                    // "document_attachment/a%20b/c.pdf".
                    String newPath = arrayList.get(holder.getAdapterPosition()).getUsername() + "/";
                    if (newPath.contains(" ")) {
                        newPath = newPath.replaceAll(" ", "%20");
                    }
                    String getUrl = Constant.URL + "document_attachment/" + newPath + arrayList.get(holder.getAdapterPosition()).getAttachmentUrl();
                    Intent i = new Intent(context, WebViewClass.class);
                    // WebViewClass receives both the title and the full URL, under Constant's key
                    // names.
                    i.putExtra(constant.fileLinkName, arrayList.get(holder.getAdapterPosition()).getAttachmentTitle());
                    i.putExtra(constant.fileUrlLink, getUrl);
                    context.startActivity(i);
                }
            }
        });
    }


    /**
     * Replaces the R.id.fragment container and pushes onto a back stack entry named after the
     * fragment's class, so Back returns to this list.
     */
    private void changeFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment, tag);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null from construction onward, because its size is read directly.
        return arrayList.size();
    }

    /**
     * Caches the three views of inflate_file_item; FolderAdapter reads the same ids from the same
     * layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView fileName = null;
        RelativeLayout mainLayout = null;
        ImageView fileImage = null;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mainLayout = view.findViewById(R.id.mainView);
            fileName = view.findViewById(R.id.fileName);
            fileImage = view.findViewById(R.id.fileImage);
        }
    }

    /**
     * id and folderId are the attachment and folder ids as strings. pos indexes arrayList and is
     * captured by the listeners, so it names the row as it stood when the dialog opened.
     */
    private void fileOptionPopUp(String id, int pos, String folderId) {
        int width = constant.getScreenWidth();
        // The dialog is 70% of the screen width; for example, 1080 px gives 1080 - 324 = 756 px.
        final int adjustWidth = width - ((30 * width) / 100);
        final Dialog optionDialog = new Dialog(context);
        optionDialog.setCancelable(true);
        optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionDialog.setContentView(R.layout.inflate_file_options);
        optionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        optionDialog.getWindow().setDimAmount(0.8f);
        optionDialog.getWindow().setLayout(adjustWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionDialog.show();
        TextView cutText = (TextView) optionDialog.findViewById(R.id.cut);
        TextView copyText = optionDialog.findViewById(R.id.copy);
        TextView deleteText = optionDialog.findViewById(R.id.delete);
        TextView downloadText = optionDialog.findViewById(R.id.download);
        LinearLayout extraLayout = optionDialog.findViewById(R.id.extraOptions);
        // Reads the role again from preferences instead of using userRoleName; users who are not
        // super admin lose the extraOptions block.
        if (!myPreferences.getStringValue(myPreferences.roleName).equalsIgnoreCase("super admin")) {
            extraLayout.setVisibility(View.GONE);
        }
        // A file counts as downloaded when Downloads/WorkDesk holds a file named by its attachment
        // title, which is where DownloadFile writes. In that case the download button turns into
        // View.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk", arrayList.get(pos).getAttachmentTitle());
        if (file.exists()) {
            downloadText.setText("View");
            downloadText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.file_view, 0, 0, 0);
        }
        cutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
                // The marker has the form "cut:<attachmentId>:<folderId>", for example "cut:42:7",
                // and is kept under the fileCutCopy preference key.
                myPreferences.saveString(constant.fileCutCopy, "cut:" + id + ":" + folderId);
                constant.ShowSnackBar(HomeScreen.drawer_layout, "File ready for move.");
                if (documentAdapter != null) {
                    // Cut and copy call showEmptyFolders(1); a successful delete calls it with 0.
                    documentAdapter.showEmptyFolders(1);
                }
            }
        });
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
                // Same as cut but with the "copy" prefix, for example "copy:42:7".
                myPreferences.saveString(constant.fileCutCopy, "copy:" + id + ":" + folderId);
                constant.ShowSnackBar(HomeScreen.drawer_layout, "File copy successfully");
                if (documentAdapter != null) {
                    documentAdapter.showEmptyFolders(1);
                }
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
                deleteFilePopUp(id, pos);
            }
        });
        downloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                optionDialog.dismiss();
                // The button's text decides the mode; it was set above from whether the local file
                // exists.
                if (downloadText.getText().toString().trim().equalsIgnoreCase("View")) {
                    try {
                        // Opens the local copy by title. A ClassNotFoundException from Constant is
                        // reported as no app being able to handle the file.
                        constant.readFileAndOpen(arrayList.get(pos).getAttachmentTitle());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        new Constant(context).showLongToast("There is no app to handle this type of file.");
                    }
                } else {
                    // The progress dialog stays up until DownloadFile reports 100 percent or hits
                    // an IOException.
                    constant.showProgressDialog();
                    String newPath = arrayList.get(pos).getUsername() + "/";
                    if (newPath.contains(" ")) {
                        newPath = newPath.replaceAll(" ", "%20");
                    }
                    String getUrl = Constant.URL + "document_attachment/" + newPath + arrayList.get(pos).getAttachmentUrl();
                    // Arguments are positional: the URL first, then the file name to write.
                    FilesAdapter.DownloadFile downloadFile = new FilesAdapter.DownloadFile();
                    String getFileName = arrayList.get(pos).getAttachmentTitle();
                    downloadFile.execute(getUrl, getFileName);
                }
            }
        });
    }

    /**
     * Downloads strings[0] into Downloads/WorkDesk/strings[1] and publishes progress as percent
     * strings. It returns null and has no onPostExecute, so completion shows only through progress
     * reaching 100.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        String fileName = "";

        @Override
        protected String doInBackground(String... strings) {
            fileName = strings[1];
            File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk");
            if (!direct.exists()) {
                // The mkdirs result is not checked; if the folder cannot be created, opening the
                // output stream fails and ends in the IOException branch.
                direct.mkdirs();
            }
            int count;
            InputStream input = null;
            OutputStream output = null;

            try {

                File target = new File(direct, fileName);
                // Canonical paths are compared, so a name such as "../x" that resolves outside
                // WorkDesk is rejected before any network work starts.
                if (!target.getCanonicalPath().startsWith(direct.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }

                URL url = new URL(strings[0]);

                URLConnection connection = url.openConnection();

                connection.connect();

                // getting file length
                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(connection.getInputStream());

                // Output stream to write file
                output = new FileOutputStream(target);

                // Reads in 1 KB chunks; each chunk publishes its progress before it is written.
                byte data[] = new byte[1024];

                long total = 0;

                // The percent uses long arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25.
                // With an unknown length (0 or -1), every step reports 0.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    int progressPercent = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                    System.out.println("Progress : " + progressPercent);
                    // Each value is delivered to onProgressUpdate on the main thread.
                    publishProgress("" + progressPercent);

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // When the server sent no length, no chunk reached 100, so 100 is published after
                // the copy to close the dialog.
                if (lenghtOfFile <= 0)
                    publishProgress("100");

            } catch (IOException e) {
                // Every failure ends here, including the invalid-name check; casting context to
                // Activity is what allows posting back to the main thread.
                e.printStackTrace();
                // A toast needs the main thread, so the error is shown there.
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        constant.hideDialog();
                        constant.showLongToast("Server error, Please try again after refresh screen.");
                    }
                });
            } finally {
                try {
                    // Closes whatever was opened when an exception cut the try block short.
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Logs the progress and hides the dialog once the download completes
         */
        protected void onProgressUpdate(String... progress) {
            // progress[0] is the decimal string built in doInBackground, so parseInt reads it
            // directly; a value of 100 or more counts as done.
            super.onProgressUpdate(progress);
            System.out.println("Progress Update: " + progress[0]);
            int getPer = Integer.parseInt(progress[0]);
            if (getPer >= 100) {
                constant.hideDialog();
                constant.showLongToast("File downloaded successfully.");
            }
        }
    }

    /**
     * A confirmation dialog at 80% width (1080 px gives 864 px) that reuses the logout layout with
     * delete wording; only Yes goes on to deleteFileService.
     */
    private void deleteFilePopUp(final String id, final int pos) {
        int width = constant.getScreenWidth();
        final int adjustWidth = width - ((20 * width) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(adjustWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView deleteTitle = (TextView) dialog.findViewById(R.id.text);
        deleteTitle.setText("Are you sure. You want to delete this attachment?");
        TextView titleButton = dialog.findViewById(R.id.titleButton);
        titleButton.setText("Delete Confirmation");
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteFileService(id, pos);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Service for delete file
     */
    private void deleteFileService(final String id, final int pos) {
        constant.showProgressDialog();
        // Sends the attachment id, user id and token. The dialog is hidden at the start of every
        // response, so the early return below still leaves it closed.
        api.deleteDocAttachment(id, "" + constant.getUserId(), "" + constant.getToken()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                try {
                    BasicResponse data = response.body();
                    if (data != null) {
                        int getStatus = data.getStatus();
                        // Status 200 means success, 300 logs the user out, and anything else shows
                        // the server's message; a null body does nothing.
                        if (getStatus == 200) {
                            // Removes by the position captured when the options dialog opened.
                            arrayList.remove(pos);
                            if (documentAdapter != null) {
                                documentAdapter.showEmptyFolders(0);
                            }
                            // Also removes the attachment from the shared docArrayList so that
                            // lists rebuilt from it leave it out. The search stops at the first id
                            // match across all folders.
                            for (int i = 0; i < getEnv().docArrayList.size(); i++) {
                                ArrayList<Files> getFileList = getEnv().docArrayList.get(i).getAllFiles();
                                for (int j = 0; j < getFileList.size(); j++) {
                                    String getId = "" + getFileList.get(j).getAttachmentId();
                                    if (getId.equalsIgnoreCase(id)) {
                                        getFileList.remove(j);
                                        return;
                                    }
                                }
                            }
                        } else if (getStatus == 300) {
                            constant.logoutFunction();
                        } else {
                            constant.showLongToast("" + data.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });

    }

    /**
     * The application object holds the shared docArrayList and the Retrofit instance; reaching it
     * requires the context to be an Activity.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }

    /**
     * Get data from previous screen
     */
    private void getDateFromPreviousClass(String getFolderId) {
        // Builds the rows for getFolderId from the shared docArrayList, then loads them through
        // UpdateList.
        ArrayList<DocumentArrayList> getFoldersData = new ArrayList<DocumentArrayList>();
        ArrayList<DocumentArrayList> modelList = getEnv().docArrayList;
        DocumentArrayList model = new DocumentArrayList();
        ArrayList<Files> arrayList = new ArrayList<Files>();
        // getDown comes from the folder's own isDownload and is set only once the scan reaches
        // that entry, so entries scanned before it receive null.
        String getDown = null;
        for (int i = 0; i < modelList.size(); i++) {
            String getSubFolderId = "" + modelList.get(i).getAllDocuments().getFolderId();
            if (getFolderId.equalsIgnoreCase(getSubFolderId)) {
                model.setAllDocument(modelList.get(i).getAllDocuments());
                getDown = "" + modelList.get(i).getAllDocuments().getIsDownload();
            }
            String getParentId = "" + modelList.get(i).getAllDocuments().getParentId();
            // Direct child folders become Files rows with isFolder "1", and the folder id doubles
            // as the attachment id.
            if (getFolderId.equalsIgnoreCase(getParentId)) {
                Document getDocument = modelList.get(i).getAllDocuments();
                Files files = new Files();
                files.setAttachmentId(getDocument.getFolderId());
                files.setAttachmentTitle(getDocument.getFolderName());
                files.setIsFolderDownload(getDown);
                files.setFolderId(modelList.get(i).getAllDocuments().getFolderId());
                files.setIsFolder("1");
                arrayList.add(files);
            }

            ArrayList<Files> arrayList1 = modelList.get(i).getAllFiles();
            for (int y = 0; y < arrayList1.size(); y++) {
                String getIdFolder = "" + arrayList1.get(y).getFolderId();
                // Matching files are the shared objects themselves, so setting isFolderDownload
                // here changes them inside docArrayList too.
                if (getFolderId.equalsIgnoreCase(getIdFolder)) {
                    Files getFiles = arrayList1.get(y);
                    getFiles.setIsFolderDownload(getDown);
                    arrayList.add(getFiles);
                }
            }

        }
        model.setFileList(arrayList);
        if (model.getAllDocuments() != null) {
            getFoldersData.add(model);
        }
        // getFoldersData can hold only the single model built above, so this passes its combined
        // list of folders and files.
        UpdateList(getFoldersData.get(0).getAllFiles());
    }

}
