/*
 * Lists the contents of one document folder, chosen by an id passed in the fragment arguments,
 * using document data already held on the application object rather than a network call. Init sets
 * up the list and the top bar, then getDateFromPreviousClass scans the cached entries. The
 * folder's own record becomes the header, entries whose parent is this folder become folder rows,
 * and files whose folder id matches become file rows. Every row carries the folder's download flag
 * before the adapter receives the result.
 */
package zenlevel.application.fragments;

import zenlevel.application.adapters.DocumentAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.DocumentArrayList;
import zenlevel.application.responses.login.doc_response.Document;
import zenlevel.application.responses.login.doc_response.Files;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class FolderDetailFragment extends Fragment
{
    View view = null;
    Api api = null;
    Constant constant = null;
    Context context = null;
    TopBarControls topBarControls = null;

    DocumentAdapter documentAdapter = null;
    RecyclerView recyclerView = null;

    RelativeLayout topLayout = null, folderListLay = null;
    /**
     * Replaced with an empty list in Init; the adapter receives the built list through UpdateList
     * instead.
     */
    ArrayList<DocumentArrayList> docList = new ArrayList<>();
    TextView folderName = null;

    @Override
    public void onResume()
    {
        // The shared top bar is reset on every resume because other screens change it.
        super.onResume();
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.setTopBarTitle("Documents");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.showFilterIcon(View.GONE, "user_list");//Right filter
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");//Left arrow
        topBarControls.showFloatingButton(View.GONE, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_folder_detail, container, false);
        Init();
        return view;
    }

    private void Init()
    {
        context = getActivity();
        docList = new ArrayList<>();

        api = getEnv().getRetrofit();
        constant = new Constant(context);

        // The host activity must implement TopBarControls, or this cast throws ClassCastException.
        topBarControls = (TopBarControls) context;

        documentAdapter = new DocumentAdapter(context, docList);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(documentAdapter);

        topLayout = view.findViewById(R.id.topLayout);
        folderListLay = view.findViewById(R.id.folderListLay);

        folderName=view.findViewById(R.id.folderName);

        getDateFromPreviousClass();
    }

    private void getDateFromPreviousClass()
    {
        // The fragment must be created with arguments holding the folder id under "files"; without
        // arguments getArguments() is null and this line throws.
        String folderId=getArguments().getString("files");

        ArrayList<DocumentArrayList> docListNew = new ArrayList<>();
        ArrayList<DocumentArrayList> documentArrayLists=getEnv().docArrayList;

        DocumentArrayList docArrayList = new DocumentArrayList();

        ArrayList<Files> fileList = new ArrayList<>();

        String isFolderDownload=null;

        // The folder's download flag is read from its own record before the entries are built,
        // so subfolders and files get it wherever they appear in the list.
        for (int s = 0; s < documentArrayLists.size(); s++)
        {
            // Ids are compared as strings, ignoring case, after concatenation turns each id into a
            // string.
            if(folderId.equalsIgnoreCase(""+documentArrayLists.get(s).getAllDocuments().getFolderId()))
            {
                isFolderDownload=""+documentArrayLists.get(s).getAllDocuments().getIsDownload();
            }
        }

        for (int s = 0; s < documentArrayLists.size(); s++)
        {
            if(folderId.equalsIgnoreCase(""+documentArrayLists.get(s).getAllDocuments().getFolderId()))
            {
                // The matching folder record becomes the single header entry; if several records
                // match, the last one wins.
                docArrayList.setAllDocument(documentArrayLists.get(s).getAllDocuments());

                isFolderDownload=""+documentArrayLists.get(s).getAllDocuments().getIsDownload();
            }

            // An entry whose parent is this folder is shown as a subfolder row: a Files object
            // carrying its folder id and name, with isFolder set to "1".
            if(folderId.equalsIgnoreCase(""+documentArrayLists.get(s).getAllDocuments().getParentId()))
            {
                Document document = documentArrayLists.get(s).getAllDocuments();

                Files newFiles=new Files();
                newFiles.setAttachmentId(document.getFolderId());
                newFiles.setAttachmentTitle(document.getFolderName());

                newFiles.setIsFolderDownload(isFolderDownload);
                newFiles.setFolderId(documentArrayLists.get(s).getAllDocuments().getFolderId());
                newFiles.setIsFolder("1");

                fileList.add(newFiles);
            }

            ArrayList<Files> files = documentArrayLists.get(s).getAllFiles();
            // The files of every cached entry are scanned, so a file is listed whenever its own
            // folder id matches, whichever entry holds it.
            for (int x = 0; x < files.size(); x++)
            {
                if(folderId.equalsIgnoreCase(""+files.get(x).getFolderId()))
                {
                    Files newfile = files.get(x);
                    newfile.setIsFolderDownload(isFolderDownload);

                    fileList.add(newfile);
                }
            }
        }

        docArrayList.setFileList(fileList);
        // If no record matched the folder id, the adapter gets an empty list and the collected
        // subfolders and files are dropped.
        if (docArrayList.getAllDocuments() != null)
        {
            docListNew.add(docArrayList);
        }

        //Update Data Adapter
        documentAdapter.UpdateList(docListNew);
    }

    //Getting Application Object
    MyApplication getEnv()
    {
        // Valid only while the fragment is attached, because getActivity returns null otherwise.
        return (MyApplication) getActivity().getApplication();
    }
}
