/*
 * Shows document folders as rows, each holding a three-column grid of its files built by
 * FilesAdapter, and handles pasting a file that was marked for cut or copy. The pending operation
 * is read from a stored preference string, and while it is non-empty every row shows a pulsing
 * paste indicator. Pasting a cut file first removes it from this adapter's folder lists and from
 * the application-wide document list, remembering where it sat, and then posts the request. On
 * success the server's file record is put at the front of the target folder; on any other outcome
 * the removed file is put back.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.DocumentArrayList;
import zenlevel.application.responses.login.doc_response.ChangeFileResponse;
import zenlevel.application.responses.login.doc_response.Files;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder>{
    Api api=null;
    /**
     * Hold the operation type, file id and destination folder id parsed on the last paste tap, so
     * cutCopyFile can send them in its request.
     */
    String  action="",fileId="",folderId="";
    Context context=null;
    MyPreferences myPreferences=null;
    Constant constant=null;
    LayoutInflater layoutInflater=null;
    /**
     * arrayList is the source data; liveList is what the rows actually bind and count.
     */
    private ArrayList<DocumentArrayList> arrayList=null;
    private ArrayList<DocumentArrayList> liveList=null;
    /**
     * Record where a cut file was removed from, both locally and in the application-wide list, so
     * restoreCutFile can reinsert it at the same index; a null list means nothing was removed
     * there.
     */
    private ArrayList<Files> cutLocalList=null,cutEnvList=null;
    private Files cutLocalFile=null,cutEnvFile=null;
    private int cutLocalIndex=-1,cutEnvIndex=-1;

    /**
     * The context must be an Activity whose Application is MyApplication, because getEnv casts to
     * both when it fetches the Retrofit API here.
     */
    public DocumentAdapter(Context context, ArrayList<DocumentArrayList> arrayList) {
        this.context=context;
        this.api=getEnv().getRetrofit();
        this.layoutInflater=LayoutInflater.from(context);
        this.constant=new Constant(context);
        this.arrayList=arrayList;
        this.myPreferences=new MyPreferences(context);
        // Until the first refresh, the bound list is the caller's list itself.
        liveList=this.arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.inflate_document_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the source folders, rebuilds the bound list from them and redraws all rows.
     */
    public void UpdateList(ArrayList<DocumentArrayList> arrayList){
        this.arrayList=arrayList;
        showEmptyFolders(0);
    }

    /**
     * With value 1 the bound list becomes the source list itself; any other value copies every
     * folder reference into a fresh list, so both paths include all folders. Either way the whole
     * adapter is redrawn.
     */
    public void showEmptyFolders(int value) {
        liveList = new ArrayList<>();
        if (value == 1) {
            liveList = arrayList;
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).getAllFiles();
                liveList.add(arrayList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        System.out.println("Adapter rolling after cut / copy option");
        // A new FilesAdapter is created on every bind and is handed this adapter as well as the
        // folder's file list.
        ArrayList<Files>filesArrayList=liveList.get(holder.getAdapterPosition()).getAllFiles();
        holder.folderName.setText(liveList.get(holder.getAdapterPosition()).getAllDocuments().getFolderName());
        FilesAdapter filesAdapter=new FilesAdapter(context,filesArrayList,this);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        holder.recyclerView.setAdapter(filesAdapter);
        // A non-empty cut/copy preference means a file is waiting to be pasted, so the paste
        // indicator pulses; clearing the preference after a reply stops it on the next redraw.
        if(!myPreferences.getStringValue(constant.fileCutCopy).equalsIgnoreCase("")){

            holder.pulsatorLayout.setVisibility(View.VISIBLE);
            holder.pulsatorLayout.start();
        }
        else {
            holder.pulsatorLayout.setVisibility(View.GONE);
            holder.pulsatorLayout.stop();
        }
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row header toggles the nested file grid open or closed.
                if(holder.recyclerView.getVisibility()==View.VISIBLE){
                    constant.collapse(holder.recyclerView);
                }
                else {
                    constant.expand(holder.recyclerView);
                }
            }
        });

        holder.pasteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value must hold three colon-separated tokens: action, file id and
                // source folder id. For example, "cut:42:7" tapped on folder 8 moves file 42 out
                // of folder 7.
                String fileCutCopyResult=myPreferences.getStringValue(constant.fileCutCopy);
                StringTokenizer stringTokenizer=new StringTokenizer(fileCutCopyResult,":");
                action=stringTokenizer.nextToken();
                fileId=stringTokenizer.nextToken();
                String oldFolderId=stringTokenizer.nextToken();
                folderId=liveList.get(holder.getAdapterPosition()).getAllDocuments().getFolderId()+"";
                // Ids are compared as strings, and a destination equal to the source folder is
                // rejected before any list is touched or any request is sent.
                if(oldFolderId.equalsIgnoreCase(folderId)){
                    constant.ShowSnackBar(HomeScreen.drawer_layout,"You can't paste file in same folder.");
                }
                else {
                    // Resetting both lists to null means that a copy, or a cut whose file is not
                    // found, leaves restoreCutFile nothing to reinsert.
                    cutLocalList=null;
                    cutEnvList=null;
                    // Only a cut removes the file up front; the first match by attachment id is
                    // removed and the search stops there.
                    if(action.equalsIgnoreCase("cut")){
                        // remove the cut file from its source folder before pasting
                        outerLocal:
                        for(int i = 0; i< arrayList.size(); i++){
                            ArrayList<Files>files= arrayList.get(i).getAllFiles();
                            for(int id=0;id<files.size();id++){
                                String fileIdResult=files.get(id).getAttachmentId()+"";
                                if(fileIdResult.equalsIgnoreCase(fileId)){
                                    cutLocalList=files;
                                    cutLocalIndex=id;
                                    cutLocalFile=files.remove(id);
                                    break outerLocal;
                                }
                            }
                        }
                        // The same removal is repeated on the application-wide document list held
                        // by MyApplication, recording that list and index separately.
                        outerEnv:
                        for(int i=0;i<getEnv().docArrayList.size();i++){
                            ArrayList<Files>files=getEnv().docArrayList.get(i).getAllFiles();
                            for(int id=0;id<files.size();id++){
                                String fileIdResult=files.get(id).getAttachmentId()+"";
                                if(fileIdResult.equalsIgnoreCase(fileId)){
                                    cutEnvList=files;
                                    cutEnvIndex=id;
                                    cutEnvFile=files.remove(id);
                                    break outerEnv;
                                }
                            }
                        }
                    }
                    // Copy and cut both end in the same request; for a copy nothing has been
                    // removed locally.
                    cutCopyFile(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return liveList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View view=null;
        TextView folderName=null;
        ImageView pasteImage=null;
        PulsatorLayout pulsatorLayout=null;
        RecyclerView recyclerView=null;
        ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            folderName=itemView.findViewById(R.id.folderName);
            pasteImage=itemView.findViewById(R.id.pasteImage);
            recyclerView=itemView.findViewById(R.id.recyclerView);
            pulsatorLayout=itemView.findViewById(R.id.pulseAtor);
        }
    }

    /**
     * Posts the pending action for fileId into folderId with the session token and user id, then
     * updates the folder at index pos from the reply.
     */
    private void cutCopyFile(final int pos){
        constant.showProgressDialog();
        HashMap map=new HashMap<>();
        map.put("_token",""+constant.getToken());
        map.put("user_id",""+constant.getUserId());
        map.put("type",action);
        map.put("id",fileId);
        map.put("folder_id",folderId);
        api.cutCopyFile(map).enqueue(new Callback<ChangeFileResponse>() {
            @Override
            public void onResponse(Call<ChangeFileResponse> call, Response<ChangeFileResponse> response) {
                constant.hideDialog();
                // The pending operation is cleared on any server reply, success or not, so the
                // rows stop showing the paste indicator after the redraw.
                myPreferences.saveString(constant.fileCutCopy,"");
                boolean pasted=false;
                try{
                    ChangeFileResponse object=response.body();
                    if(object!=null){
                        int status=object.getStatus();
                        // Status 200 means the paste succeeded: the first returned file is put at
                        // the front of the target folder and takes that folder's download flag.
                        // Status 300 logs the user out, and any other status shows the server
                        // message.
                        if(status==200){
                            pasted=true;
                            constant.showLongToast(""+object.getMessage());
                            Files files=object.getData().get(0);
                           ArrayList<Files> files_array=liveList.get(pos).getAllFiles();
                           files_array.add(0,files);
                            files.setIsFolderDownload(""+liveList.get(pos).getAllDocuments().getIsDownload());
                            liveList.get(pos).setFileList(files_array);
                            showEmptyFolders(0);
                        }
                        else if(status==300){
                            constant.logoutFunction();
                        }
                        else {
                            constant.showLongToast(""+object.getMessage());
                        }
                    }
                }
                catch (Exception e){
                    constant.hideDialog();
                    e.printStackTrace();
                }
                // Any reply that did not reach status 200 puts the cut file back, including a null
                // body or an exception while applying the reply.
                if(!pasted){
                    restoreCutFile();
                }
            }

            @Override
            public void onFailure(Call<ChangeFileResponse> call, Throwable t) {
                constant.hideDialog();
                restoreCutFile();
            }
        });
    }

    /**
     * Reinserts each removed file at its old index, clamped to the list's current size. With index
     * 5 and 3 files left, the file goes at index 3, the end, instead of throwing. Nulling the list
     * makes a second call do nothing but redraw.
     */
    private void restoreCutFile(){
        if(cutEnvList!=null){
            cutEnvList.add(Math.min(cutEnvIndex,cutEnvList.size()),cutEnvFile);
            cutEnvList=null;
        }
        if(cutLocalList!=null){
            cutLocalList.add(Math.min(cutLocalIndex,cutLocalList.size()),cutLocalFile);
            cutLocalList=null;
        }
        showEmptyFolders(0);
    }

    /**
     * Casts the context to Activity to reach the MyApplication instance, which holds the Retrofit
     * client and the shared document list.
     */
    private MyApplication getEnv(){
        return (MyApplication)((Activity)context).getApplication();
    }
}
