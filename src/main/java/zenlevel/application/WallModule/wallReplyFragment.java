/*
 * A fragment for writing a reply to a wall comment or editing one, above a list of the thread's
 * replies. The "viewAllrply" argument picks the mode. When it is "true", the list comes from a
 * serialized "comments" argument, and replies are posted under that list's first item. Otherwise
 * the list starts empty, the text may be pre-filled from "edit_msg_rpy", and the "postid" and
 * "parentid" arguments are used. Picked files gather in imageList and are sent with the text
 * through WallDataApi.PostCommentServer. The public updateRpy and RefreshList reset the input and
 * swap in a reloaded reply list.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.AttachmentPojo;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.web_apis.WallDataApi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class wallReplyFragment extends Fragment {



    /**
     * Read from preferences in Init. Only the value 1, together with the database permission
     * check, lets the user send or attach.
     */
    int user_can_comment;
    View view = null;
    Constant constant = null;
    Context context=null;
    Api api = null;
    MyPreferences myPreferences=null;
    /**
     * The same list object is handed to the adapter, so apprise refills it in place rather than
     * replacing it. In view-all mode its first item supplies the post and parent ids, so it must
     * not be empty.
     */
    List<WallHomePojo.Comment> rplall=null;

    Database database=null;
    LinearLayoutManager linearLayoutManager=null;
    ImageView sendRpyBtn,rpyAttachBtn;
    EditText rpy_msg_et;
    wall_commentadapter adapter;
    RecyclerView recyclerView,attachmentRv;
    WallDataApi wallsingle=null;
    LayoutInflater layoutInflater=null;
    /**
     * Attachments queued for the next post. The attach button caps this at 12, and updateRpy
     * clears it after a new reply is posted.
     */
    ArrayList<AttachmentPojo>imageList=new ArrayList<>();



    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the thread on every resume in view-all mode. This relies on Init having set
        // wallsingle and rplall, which holds because onCreateView runs before onResume.
        if(getArguments().getString("viewAllrply").equals("true"))
        {
            wallsingle.comment(this,  rplall.get(0).getParentId()+"");
        }
    }

    public wallReplyFragment() {
        // Required empty public constructor
    }

    ArrayList<String>commentlist=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.wall_reply_layout, container, false);
        Init();
        return view;
    }

    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        wallsingle=new WallDataApi(getActivity());
        myPreferences=new MyPreferences(context);
        rpy_msg_et=(EditText)view.findViewById(R.id.rpy_msg_et);
        rpyAttachBtn=(ImageView) view.findViewById(R.id.rpyAttachBtn);
        sendRpyBtn=(ImageView) view.findViewById(R.id.sendRpyBtn);
        database = new Database(context);
        layoutInflater=LayoutInflater.from(context);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        attachmentRv=(RecyclerView) view.findViewById(R.id.attachmentRv) ;
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A static call on the hosting activity; it is overwritten with "Edit Comment" further
        // down when an edit text is passed in.
        CommentActivity.setTopTitle("Reply Comment");

        ArrayList<Long> likedetails=new ArrayList<>();
        if(getArguments().getString("viewAllrply").equals("true")) {
            user_can_comment = myPreferences.getIntValue(myPreferences.usercanComment);
            // Unchecked cast: the "comments" argument must hold a serializable list of
            // WallHomePojo.Comment.
            rplall = (List<WallHomePojo.Comment>) getArguments().getSerializable("comments");
            adapter = new wall_commentadapter(wallReplyFragment.this,getContext(),getFragmentManager(),rplall,R.id.fragment_frame);
            recyclerView.setAdapter(adapter);
            sendRpyBtn.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // View-all mode can only add replies, so the permission is always checked for
                    // "add".
                    if (user_can_comment == 1 && database.checkViewPermission("comments", "wall", "add", false)) {
                        if (rpy_msg_et.getText().toString().trim().length() == 0) {
                            constant.showShortToast("Please type your comment");
                        }
                        else
                            {
                            if (!constant.isInternetConnected()) {
                                constant.noInternetConnectionMsg();
                                return;
                            }
                            // A comment id of 0L and an edit flag of false make this a new reply.
                            // Its post and parent ids are taken from the first listed comment.
                            new WallDataApi.PostCommentServer(getContext(), wallReplyFragment.this,rplall.get(0).getPostId(), 0L,
                                    rplall.get(0).getParentId() , rpy_msg_et.getText().toString(),imageList,false).execute();
                        }
                    } else {
                        Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        else {
            if (getArguments().getString("edit_msg_rpy") !=null)
            {
                rpy_msg_et.setText(getArguments().getString("edit_msg_rpy"));
                // Places the cursor after the pre-filled text so the user can keep typing.
                rpy_msg_et.setSelection(rpy_msg_et.getText().length());
                CommentActivity.setTopTitle("Edit Comment");
            }
            user_can_comment = myPreferences.getIntValue(myPreferences.usercanComment);
            rplall = new ArrayList<>();
            adapter = new wall_commentadapter(wallReplyFragment.this,getContext(),getFragmentManager(), rplall,R.id.fragment_frame);
            recyclerView.setAdapter(adapter);
            if (rplall.size() > 1) {
                recyclerView.scrollToPosition(rplall.size() - 1);
            }
            // Bundle.getLong yields 0 when the key is missing. Both ids are final so the anonymous
            // listener below can capture them.
            final long postid=getArguments().getLong("postid");

            final long parentId=getArguments().getLong("parentid");
            sendRpyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String mode = null;
                    // The mode is decided by whether an edit text was passed in, and it selects
                    // which permission ("edit" or "add") is checked.
                    if (getArguments().getString("edit_msg_rpy") !=null)
                        mode = "edit";
                    else mode = "add";
                    if (user_can_comment == 1 && database.checkViewPermission("comments", "wall", mode, false)) {
                        if (rpy_msg_et.getText().toString().trim().length() == 0) {
                            constant.showShortToast("Please type your comment");
                        }
                        else
                        {
                            if (!constant.isInternetConnected()) {
                                constant.noInternetConnectionMsg();
                                return;
                            }
                            // An edit sends the "edit_comment_id" argument with the flag true; a
                            // new reply sends 0L with false.
                            if (getArguments().getString("edit_msg_rpy") !=null)
                                new WallDataApi.PostCommentServer(getContext(), wallReplyFragment.this,postid, getArguments().getLong("edit_comment_id"),
                                        parentId , rpy_msg_et.getText().toString(),imageList,true).execute();
                            else
                                new WallDataApi.PostCommentServer(getContext(), wallReplyFragment.this,postid,0L,
                                        parentId , rpy_msg_et.getText().toString(),imageList,false).execute();
                        }
                    } else {
                        Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                    }




                }
            });


        }


        // Uses the same mode and permission rule as the send button, so attaching counts as part
        // of adding or editing a comment.
        rpyAttachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mode = null;
                if (getArguments().getString("edit_msg_rpy") !=null)
                    mode = "edit";
                else mode = "add";
                if (user_can_comment == 1 && database.checkViewPermission("comments", "wall", mode, false)) {

                // For example, with 12 files already queued, a 13th tap shows the snackbar instead
                // of opening the picker. The argument 12 is also the request code that
                // onActivityResult treats as an attachment pick.
                if(imageList.size()<12)
                    fetchFileMethod(12);


                else
                    constant.ShowSnackBar(rpyAttachBtn    , "only 12 images are allowed to upload");

                }
                else
                {
                    Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /*
    method for fetch file from device storage
    */
    private void fetchFileMethod(int reqCode) {
        // With storage permission granted, it opens a picker for any MIME type under reqCode.
        // Otherwise it asks for WRITE_EXTERNAL_STORAGE, showing a rationale dialog first when the
        // system says one is due. The dialog path requests with code 10, while the direct path
        // reuses reqCode.
        if (constant.StoragePermissionCheck()) {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, reqCode);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Need Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, reqCode);
            }
        }
    }

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored, so data is only read on RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {

            Uri uri = data.getData();
            // FilePath.getPath turns the content URI into a file path; an empty result is refused
            // just below.
            String filePath = FilePath.getPath(getActivity(), uri);
            File file=new File(filePath);
            System.out.println("The req is "+requestCode);
            System.out.println("The Uri is "+uri+"   and File is   "+file);
            // Size is in whole kilobytes, truncated; emptiness is checked in bytes. The upper
            // limit is 20480 KB: a 20971520-byte file passes and a 20972544-byte file is refused.
            int size = Integer.parseInt(String.valueOf(file.length() / 1024));
            if (filePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(view, "File not found or is corrupt");
                return;
            }
            if (file.length() <= 0) {
                constant.ShowSnackBar(view, "File is empty");
                return;
            }
            // 20480 KB is 20 MB, which matches the message.
            if (size > 20480) {
                {
                    constant.ShowSnackBar(view, "File size is too large! Please upload file up to 20 MB");
                    return;
                }
            }

            System.out.println("File Path " + filePath);

            if (filePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(view, "File was empty or is corrupt");
            } else {
                Log.e("--REQUESTcomment------", "" + requestCode);

                // Code 12 comes from the attach button's fetchFileMethod(12).
                if(requestCode==12)
                {
                    String Splitfile[] = new File(filePath).getName().split(".");
                    String file_name=new File(filePath).getName();
                    // lastIndexOf splits on the final dot only, so "report.final.pdf" gives the
                    // name "report.final" and the extension "pdf".
                    int dotPosition = file_name.lastIndexOf(".");
                    // files without an extension get an empty extension
                    String fileName=dotPosition >= 0 ? file_name.substring(0,dotPosition) : file_name;
                    String fileExt =dotPosition >= 0 ? file_name.substring(dotPosition+1, file_name.length()) : "";
                    // The pojo holds the URI, the file, its size in whole kilobytes as text, the
                    // extension, -1 and an empty string. The adapter is rebuilt on each pick so
                    // the strip shows the whole queue.
                    AttachmentPojo tempobject=new AttachmentPojo(uri,new File(filePath),(new File(filePath).length() / 1024)+"",fileExt,-1,"");
                    imageList.add(tempobject);
                    attachmentRv.setVisibility(View.VISIBLE);
                    attachmentRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                    attachmentRv.setAdapter(new UploadAttachmentAdapter(getActivity(), imageList));
                }




            else if(requestCode==11)
                {
                    constant.ShowSnackBar(view, "Please Wait");
                    if (!constant.isInternetConnected()) {
                        constant.noInternetConnectionMsg();
                        return;
                    }
                    constant.showProgressDialog();
                }



            }
        }
    }




    /**
     * Entry point for a reloaded reply list; all the work is done in apprise.
     */
    public void RefreshList(List<WallHomePojo.Comment> list) { //Refresh the list so that we can add processed item
        apprise(list);
    }

    /**
     * It clears the input, replaces the list contents in place, scrolls to the last item when
     * there is more than one, and then notifies the adapter. For example, a list of 5 scrolls to
     * position 4.
     */
    private void apprise(List<WallHomePojo.Comment> list) {
        rpy_msg_et.setText("");
        rplall.clear();
        rplall.addAll(list);
        if (rplall.size() > 1) {
            recyclerView.scrollToPosition(rplall.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }




    /**
     * Casts the Application to MyApplication, which needs the fragment to be attached to an
     * activity.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

    /**
     * Leaves the screen by popping the fragment back stack.
     */
    public void onBackClick(View view) {
        getFragmentManager().popBackStack();
    }



    /**
     * After an edit the fragment just closes. After a new reply it clears the text and the
     * attachment queue, hides the attachment strip, and reloads the thread.
     */
    public void updateRpy(String s, boolean isEdited) {
        if (isEdited)
            getFragmentManager().popBackStack();
        else
        {
            rpy_msg_et.setText("");
            attachmentRv.setVisibility(View.GONE);
            imageList.clear();
            attachmentRv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
            attachmentRv.setAdapter(new UploadAttachmentAdapter(getActivity(), imageList));
            // View-all mode reloads by the first comment's parent id; the other mode uses the
            // "parentid" argument. In both cases the id is turned into a string by concatenation.
            if(getArguments().getString("viewAllrply").equals("true"))
            {
                wallsingle.comment(this,  rplall.get(0).getParentId()+"");
            }
            else {
                wallsingle.comment(this, getArguments().getLong("parentid") + "");
            }
        }

    }
}
