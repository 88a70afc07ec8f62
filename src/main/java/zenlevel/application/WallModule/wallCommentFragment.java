/*
 * Shows a single wall post in full with its comment thread, and lets the user react, comment with
 * file attachments, save, share, vote or delete. The post comes either from the launching intent's
 * serialized "single" extra or, when opened from a notification, only as an id passed to
 * WallDataApi. In both cases a fetch by id is started, and getSingleDate can later replace the
 * held post. setdataPost is the central renderer: it picks the poll, event or generic layout by
 * post type, then draws the bookmark, reaction and comment icons and the comment list. The
 * mutators (updateLikeCount, savePost, sharePost, updateAnswer, deletePost) edit the shared single
 * field, write it to offline storage through Constant, mostly set the wallRefresh preference, and
 * redraw.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.PageActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.AttachmentPojo;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.WallDataApi;
import zenlevel.application.web_apis.getGroupWallApi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds every view reference plus one mutable post, single, that all render and update methods
 * read and change. The host activity's intent must carry a "from" extra, because Init calls equals
 * on it directly.
 */
public class wallCommentFragment extends Fragment {
    View view=null;
    /**
     * These view fields are bound once in Init from the single_wall_comment layout and are
     * assigned nowhere else in the class.
     */
    TextView timepost,commentCount,likeCount,date,time,event_date,event_time,title_event,location,more_img;
    TextView title_post,like_img,comment_icon,total_comments,share_icon,shareCount,total_pol_votes;
    ImageView fileImg,bookmark,more_option,attachment,attachmentBtn,sendBtn,image1,image2;
    LinearLayout comment_ll,share_ll,event_ll,poll_ll,post_ll;
    TextView post_detail;
    ImageView link_img;
    LinearLayout web_link,link_web,like_ll;
    RelativeLayout image2_rl;
    RecyclerView poll_ui,attachmentRv;
    LinearLayoutManager linearLayoutManager = null;
    RecyclerView recyclerView=null;
    LayoutInflater layoutInflater=null;
    EditText comment_txt;
    ArrayList<String> commentlist=null;
    Constant constant = null;
    Context context=null;
    Api api = null;
    MyPreferences myPreferences=null;
    WallDataApi wallsingle=null;
    Database database=null;
    /**
     * The post on screen. It stays null until Init reads it from the intent or getSingleDate
     * supplies one, so the like, more-option, send and link handlers depend on one of those having
     * run first.
     */
    WallHomePojo.wallData single;
    /**
     * userCanComment must equal 1 before sending or attaching is allowed. On the intent path it is
     * read from preferences. On the notification path it keeps the Java default of 0 until
     * getSingleDate sets it, so both buttons refuse until then.
     */
    int userCanPost,userCanComment;
    /**
     * Files staged for the next comment. The same list object is handed to each
     * UploadAttachmentAdapter and to PostCommentServer. The attach button caps it at 12, and
     * updateComment() empties it.
     */
    ArrayList<AttachmentPojo> imageList=new ArrayList<>();
    /**
     * The launching source, taken from the intent. The value "notification" means only a post id
     * is available, not a full post.
     */
    String from;
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first display, so the host's title is set again after
        // another screen has covered this one.
        CommentActivity.setTopTitle("Comment");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        view= inflater.inflate(R.layout.single_wall_comment,container,false);
        // Init must run after view is assigned, since it looks up every child view through it.
        Init();
        return view;
    }

    /**
     * The order matters here. context, constant, myPreferences and database are created before the
     * views are bound and before setdataPost can run in the intent branch, because rendering uses
     * all of them.
     */
    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant=new Constant(context);
        wallsingle=new WallDataApi(getActivity());
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        total_comments=view.findViewById(R.id.total_comments);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView = view.findViewById(R.id.comment_rv);
        recyclerView.setLayoutManager(linearLayoutManager);
        like_img=view.findViewById(R.id.like_img);
        event_ll=view.findViewById(R.id.event_ll);
        poll_ll=view.findViewById(R.id.poll_ll);
        post_ll=view.findViewById(R.id.post_ll);
        like_ll=view.findViewById(R.id.like_ll);
        attachmentRv=view.findViewById(R.id.attachmentRv);
        comment_txt=view.findViewById(R.id.comment_txt);
        sendBtn=view.findViewById(R.id.sendBtn);
        attachmentBtn=view.findViewById(R.id.attachmentBtn);
        image1=view.findViewById(R.id.image1);
        image2=view.findViewById(R.id.image2);
        share_icon=view.findViewById(R.id.share_icon);
        shareCount=view.findViewById(R.id.shareCount);
        total_pol_votes=view.findViewById(R.id.total_pol_votes);
        comment_ll=view.findViewById(R.id.comment_ll);
        share_ll=view.findViewById(R.id.share_ll);
        title_post=view.findViewById(R.id.title_post);
        fileImg=view.findViewById(R.id.fileImg);
        timepost=view.findViewById(R.id.timepost);
        comment_icon=view.findViewById(R.id.comment_icon);
        likeCount=view.findViewById(R.id.likeCount);
        commentCount=view.findViewById(R.id.commentCount);
        post_detail=view.findViewById(R.id.post_detail);
        attachment=view.findViewById(R.id.attachment);
        poll_ui=view.findViewById(R.id.poll_ui);
        bookmark=view.findViewById(R.id.bookmark);
        more_option=view.findViewById(R.id.more_option);
        date=view.findViewById(R.id.date);
        time=view.findViewById(R.id.time);
        event_date=view.findViewById(R.id.event_date);
        event_time=view.findViewById(R.id.event_time);
        title_event=view.findViewById(R.id.title_event);
        location=view.findViewById(R.id.location);
        image2_rl=view.findViewById(R.id.image2_rl);
        more_img=view.findViewById(R.id.more_img);
        attachmentRv=view.findViewById(R.id.attachmentRv);
        link_img=view.findViewById(R.id.link_img);
        web_link=view.findViewById(R.id.web_link);
        link_web=view.findViewById(R.id.link_web);
        // Chooses where the post comes from. Any value other than "notification" takes the
        // serialized-post path below.
        from=getActivity().getIntent().getStringExtra("from");
        if(from.equals("notification")){
            // Only the id is known on this path, with 0 if id_open is missing. single stays null
            // and the layout stays unfilled until a post is delivered through getSingleDate.
            wallsingle.getsingleWalla(wallCommentFragment.this,getActivity().getIntent().getIntExtra("id_open",0));
        }
        else {
            // The full post arrives serialized in the intent, so it is drawn at once. A request by
            // the same id is then started anyway.
            single=(WallHomePojo.wallData) getActivity().getIntent().getSerializableExtra("single");
            // Reads the same preference key that getSingleDate writes, so the value left by the
            // most recent load is used.
            userCanComment=myPreferences.getIntValue(myPreferences.usercanComment);
            setdataPost();
            wallsingle.getsingleWalla(wallCommentFragment.this,single.getId());
        }
        more_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes -1 in the position slot, as the like, share, event-detail and poll calls
                // in this fragment also do.
                constant.wallMoreOptionMenu(more_option,wallCommentFragment.this,single,-1);
            }
        });
        like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int height = v.getHeight();


                // Works as a toggle. With no reaction from the current user it sends "1", which
                // setdataPost shows as " Like". Otherwise it sends "0", the value updateLikeCount
                // treats as removing the user's reaction.
                if (!constant.isLikeByUser(single.getLikes(), constant.getUserId())) {
                    new getGroupWallApi(wallCommentFragment.this.context).likeWall(wallCommentFragment.this, single.getId() + "", "1", -1);
                } else{
                    new getGroupWallApi(wallCommentFragment.this.context).likeWall(wallCommentFragment.this, single.getId() + "", "0", -1);
                }
            }
        });
        like_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int height = v.getHeight();
                // Opens the reaction picker with an offset of minus twice the row height. For
                // example, a 48-pixel row gives -96.
                constant.wallLikeOptions(like_ll,(-2*height),wallCommentFragment.this,single,-1);
                // Returning true consumes the long press, so Android does not also deliver
                // the normal click when the finger is lifted.
                return true;
            }
        });

        sendBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both gates must pass: the stored flag must be 1, and the local database must
                // grant the add permission for wall comments.
                if (userCanComment == 1 && database.checkViewPermission("comments", "wall", "add", false)) {
                    // Trimming makes whitespace-only text count as empty. Text is required even
                    // when files are staged in imageList.
                    if (comment_txt.getText().toString().trim().length() == 0) {
                        constant.showShortToast("Please type your comment");
                    } else {
                        if (constant.isInternetConnected()) {
                            // Sends the untrimmed text together with the current imageList.
                            // Neither the text field nor the list is cleared here; updateComment()
                            // does that.
                            new WallDataApi.PostCommentServer(getContext(),wallCommentFragment.this,single.getId(),0,0,comment_txt.getText().toString(),imageList,false).execute();
                        } else {
                            constant.noInternetConnectionMsg();
                        }
                    }
                } else {
                    Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                }
            }
        });

        attachmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate as sending, so a user who cannot comment cannot stage files
                // either.
                if (userCanComment == 1 && database.checkViewPermission("comments", "wall", "add", false)) {
                    // The value 12 is both the cap and the request code. For example, with 11
                    // files staged one more may be picked, and at 12 the snackbar is shown
                    // instead. onActivityResult only stages files that come back with code 12.
                    if (imageList.size() < 12) {
                        fetchFileMethod(12);
                    } else {
                        constant.ShowSnackBar(attachmentBtn, "only 12 images are allowed to upload");
                    }
                } else {
                    Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                }

            }
        });

        link_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the attachment URL with ACTION_VIEW so the system chooses a handler. For
                // "share" posts, setData replaces this listener with one that opens the permalink.
                if(single.getAttachment_url()!=null){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(single.getAttachment_url()));
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Resets the composer after a comment is posted. The text, the strip and the list are cleared,
     * a fresh adapter is bound over the now-empty list, and the post is fetched again by id.
     */
    public void updateComment(){
        comment_txt.setText("");
        attachmentRv.setVisibility(View.GONE);
        imageList.clear();
        // Writes the value yes_all, which differs from the yes and yes_delete values the other
        // mutators in this class write to the same key.
        myPreferences.saveString(myPreferences.wallRefresh,"yes_all");
        // The list is cleared before the new adapter is built, so the strip rebinds with no items.
        attachmentRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        UploadAttachmentAdapter offlineDataAdapter = new UploadAttachmentAdapter(getActivity(), imageList);
        attachmentRv.setAdapter(offlineDataAdapter);
        wallsingle.getsingleWalla(wallCommentFragment.this,single.getId());
    }

    /**
     * Replaces the held post and comment flag, then redraws. The flag is also saved to
     * preferences, where Init reads it on the next intent-path open.
     */
    public void getSingleDate(WallHomePojo.wallData single, int userCanComment){
        if(single!=null) {
            this.single = single;
            this.userCanComment = userCanComment;
            myPreferences.saveIntValue(myPreferences.usercanComment, userCanComment);
            setdataPost();
        }
        else {
            // A null post leaves nothing to show, so the host is sent back instead of rendering.
            getActivity().onBackPressed();
        }
    }
    /**
     * id serves as the request code for both the picker and, in the direct branch, the permission
     * request. With storage permission already granted, it opens the picker straight away.
     */
    private void fetchFileMethod(int id) {
        boolean docCheck = constant.StoragePermissionCheck();
        if (!docCheck) {
            // When Android asks for a rationale, a dialog explains the permission first. Its Grant
            // button requests it with the fixed code 10, not with id.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Need Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                10);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // Without a rationale, the permission is requested directly using id, which is 12
                // from the attach button.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, id);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            // The fragment's own startActivityForResult is called, so the result returns to this
            // fragment's onActivityResult with the same code.
            startActivityForResult(intent, id);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path1 = FilePath.getPath(getActivity(), uri);
            path = path1;
            File file = new File(path);
            System.out.println("The req is " + requestCode);
            System.out.println("The Uri is " + uri + "   and File is   " + file);
            // The size is in whole kilobytes by integer division. For example, 1023 bytes gives 0
            // KB, and 1,500,000 bytes gives 1464 KB and passes. Emptiness is checked in bytes.
            int filesize = Integer.parseInt(String.valueOf(file.length() / 1024));//file size in KB
            if (path.equalsIgnoreCase("")) {
                constant.ShowSnackBar(view, "File not found or is corrupt");
            } else if (file.length() <= 0) {
                constant.ShowSnackBar(view, "File is empty");
            } else if (filesize > 20480) {
                constant.ShowSnackBar(view, "File size is too large! Please upload file up to 20 MB");
            } else {
                System.out.println("File Path " + path);
                if (path.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(view, "File was empty or is corrupt");
                } else {
                    Log.e("--REQUESTcomment------",""+requestCode);
                    // Code 12 comes from the attach button through fetchFileMethod.
                    if ((requestCode==12)) {
                        String[] split = new File(path).getName().split(".");
                        String file_name = new File(path).getName();
                        String file_name1="";
                        String file_ext="";
                        // Splits the name at its last dot. For example, "report.final.pdf" gives
                        // "report.final" and "pdf". A name with no dot leaves both strings empty.
                        int index = file_name.lastIndexOf(".");
                        if (index >= 0) {
                            file_name1 = file_name.substring(0, index);
                            file_ext = file_name.substring(index + 1, file_name.length());
                        }
                        // The size is stored as a string of whole kilobytes, using the same
                        // integer division as the limit check. For example, 1,500,000 bytes
                        // becomes "1464".
                        AttachmentPojo attachmentPojo=new AttachmentPojo(uri,new File(path),""+(new File(path).length() / 1024),file_ext,-1,"");
                        imageList.add(attachmentPojo);
                        attachmentRv.setVisibility(View.VISIBLE);
                        // A new adapter is built over the same list on every pick, so the whole
                        // strip rebinds and shows all staged files.
                        attachmentRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        UploadAttachmentAdapter offlineDataAdapter = new UploadAttachmentAdapter(getActivity(), imageList);
                        attachmentRv.setAdapter(offlineDataAdapter);
                    }
                    else if(requestCode==11){
                        // For code 11 the picked file is not stored. This branch only shows a wait
                        // message, then either a progress dialog when online or the no-internet
                        // message.
                        constant.ShowSnackBar(view,"Please Wait");
                        if (!constant.isInternetConnected()) {
                            constant.noInternetConnectionMsg();
                        } else {
                            constant.showProgressDialog();
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires single to be non-null and the views to be bound. Poll and event posts get their own
     * containers and renderers, and every other type goes to setData. The bookmark, reaction icon,
     * comment icon and comment list are then drawn for every type.
     */
    public void setdataPost(){
        if(single.getPostType().equals("poll")){
            fileImg.setVisibility(View.VISIBLE);
            poll_ll.setVisibility(View.VISIBLE);
            post_ll.setVisibility(View.GONE);
            share_ll.setVisibility(View.GONE);
            event_ll.setVisibility(View.GONE);
            // Context.getDrawable exists only from API 21, so older devices go through
            // Resources.getDrawable.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                comment_icon.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.comment_empty), null, null, null);
            }
            else {
                comment_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.comment_empty),null,null,null);
            }
            // The comment icon set just above is recomputed for every post type further down in
            // this method.
            setDataPoll(single);
        }
        else if(single.getPostType().equals("event")){
            event_ll.setVisibility(View.VISIBLE);
            poll_ll.setVisibility(View.GONE);
            post_ll.setVisibility(View.GONE);
            share_ll.setVisibility(View.GONE);
            setDataEvent(single);
        }
        else {
            post_ll.setVisibility(View.VISIBLE);
            poll_ll.setVisibility(View.GONE);
            event_ll.setVisibility(View.GONE);
            // Every type that is not poll or event lands here, including text_status, a_wish,
            // b_wish, page_post, share and wall_link. The type string is passed on for setData to
            // branch on.
            setData(single,single.getPostType());
        }
        // A Save_post value of 1 shows the bookmark tinted with the accent color. Any other value
        // hides it.
        if(single.getSave_post()==1){
            bookmark.setVisibility(View.VISIBLE);
            bookmark.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            bookmark.setVisibility(View.GONE);
            bookmark.setColorFilter(ContextCompat.getColor(context, R.color.note_menu_view_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        }
        // Shows the current user's own reaction by its is_like code: 1 Like, 2 Love, 3 Haha, 4
        // Wow, 5 Sad, 6 Angry. Any other code leaves the button as it was. With no reaction from
        // this user, a grey Like is shown.
        if(single.getLikes().size()>0){
            if (constant.isLikeByUser(single.getLikes(), constant.getUserId())) {
                // isLikeByUser has just reported a reaction from this user, and getLikeIndex finds
                // where that entry sits in the list.
                int posi = getLikeIndex(single.getLikes());
                int likeOpt=single.getLikes().get(posi).getIs_like();
                if (likeOpt == 1) {
                    like_img.setText(" Like");
                    like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_blue), null, null, null);
                }
                else if (likeOpt == 2){
                    like_img.setText(" Love");
                    like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love), null, null, null);
                }
                else if (likeOpt == 4){
                    like_img.setText(" Wow");
                    like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wow), null, null, null);
                }
                else if (likeOpt == 3){
                    like_img.setText(" Haha");
                    like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.haha), null, null, null);
                }
                else if (likeOpt == 5){
                    like_img.setText(" Sad");
                    like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sad), null, null, null);
                } else if (likeOpt == 6){
                    like_img.setText(" Angry");
                    like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.angery), null, null, null);
                }

            }
            else {
                like_img.setText(" Like");
                like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_grey), null, null, null);
            }
        }
        else {
            like_img.setText(" Like");
            like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_grey), null, null, null);
        }
        if(single.getComments().size()>0){
            // The comment icon turns blue once the current user has at least one comment on the
            // post.
            if (constant.isCommentByUser(single.getComments(),constant.getUserId())){
                comment_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.comment_blue), null, null, null);
            } else {
                comment_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.comment_empty), null, null, null);
            }
        }  else {
            comment_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.comment_empty), null, null, null);
        }
        // The count label and list are refreshed only with view permission. Without it, they keep
        // whatever they showed before.
        if(database.checkViewPermission("comments","wall","view",true)){
            total_comments.setText("Comments ("+single.getComments().size()+")");
            // A new adapter is built on each render. It receives this fragment, the fragment
            // manager and the fragment_frame container id.
            recyclerView.setAdapter(new wall_commentadapter(wallCommentFragment.this,getContext(),getFragmentManager(),single.getComments(),R.id.fragment_frame));
            // Scrolls to the newest comment. For example, 5 comments scroll to position 4. With a
            // single comment no scroll is needed.
            if(single.getComments().size()>1){
                recyclerView.smoothScrollToPosition(single.getComments().size()-1);
            }
        }
    }

    /**
     * Sets both count labels from a caller-supplied string, without touching single. For example,
     * "7" gives "(7)" and "Comments (7)".
     */
    public void updateComment(String size){
        commentCount.setText("(" + size + ")");
        commentCount.setText("(" + size + ")");
        total_comments.setText("Comments ("+size+")");
    }

    /**
     * The action string picks the field to change. HIDE_POST always sets 1, while SAVE_POST and
     * TURN_OFF_NOTIFY store i. pos is not read. An unknown action still persists and redraws.
     */
    public void savePost(int pos, String active, int i) {
        if(active.equals("HIDE_POST")){
            single.setHide_post(1);
        }
        else if(active.equals("SAVE_POST")){
            single.setSave_post(i);
        }
        else if(active.equals("TURN_OFF_NOTIFY")){
            single.setTurn_off_notification(i);
        }
        myPreferences.saveString(myPreferences.wallRefresh,"yes");
        // The list position comes from the intent, with -1 when it is absent, and tells Constant
        // which offline entry this post is.
        constant.setwallSingleOffline(single,getActivity().getIntent().getIntExtra("position",-1));
        constant.updateOfflineList(single,false);
        setdataPost();
    }

    /**
     * Records a share made from this screen without refetching. id and post_id must be numeric
     * text, or Integer parsing throws NumberFormatException.
     */
    public void sharePost(String id, String text, String post_id, String post_type) {
        Log.e("post shared--->","detail screen");
        WallHomePojo.shared_by_me shared_by_me1=new WallHomePojo.shared_by_me();
        groupPojo.Group group=new groupPojo.Group();
        group.setId(Integer.parseInt(id));
        group.setGroupName(text);
        shared_by_me1.setGroup_id(Integer.valueOf(id));
        // Uses -1 as the record id, the same placeholder updateLikeCount gives a newly added like.
        shared_by_me1.setId(-1);
        shared_by_me1.setUser_id(constant.getUserId());
        shared_by_me1.setPost_id(Integer.valueOf(post_id));
        shared_by_me1.setPost_type(post_type);
        shared_by_me1.setGroup_in(group);
        // The record goes into both lists. For a page_post, setData then shows "Shared", a count
        // one higher and the active share icon.
        single.getShared_by_me().add(shared_by_me1);
        single.getShared_post().add(shared_by_me1);
        constant.updateOfflineList(single,false);
        myPreferences.saveString(myPreferences.wallRefresh,"yes");
        constant.setwallSingleOffline(single,getActivity().getIntent().getIntExtra("position",-1));
        setdataPost();
    }

    /**
     * Writes yes_delete, updates the offline list with the removal flag true, then finishes the
     * whole host activity rather than just popping this fragment.
     */
    public void deletePost() {
        myPreferences.saveString(myPreferences.wallRefresh,"yes_delete");
        constant.setwallSingleOffline(single,getActivity().getIntent().getIntExtra("position",-1));
        constant.updateOfflineList(single,true);
        getActivity().finish();
    }

    /**
     * Records the user's vote and adjusts the option counts locally. With notIn false it is a
     * first vote: the chosen option gains one and the scan stops at the first match. With notIn
     * true the previous choice loses one and the new one gains one. For example, counts 3 and 5 on
     * ids 10 and 11, changing from 10 to 11, become 2 and 6.
     */
    public void updateAnswer(long option,boolean notIn,long preValue){
        WallHomePojo.MyAnswer myAnswer=new WallHomePojo.MyAnswer();
        myAnswer.setAnswer_option(option);
        single.setMyAnswer(myAnswer);
        if(!notIn) {
            for (int i = 0; i < single.getOptions().size(); i++) {
                // Option ids are compared by parsing their toString text as a long, so ids must be
                // numeric text.
                if (Long.parseLong(single.getOptions().get(i).getId().toString()) == option) {
                    int votes = single.getOptions().get(i).getCount();
                    votes++;
                    single.getOptions().get(i).setCount(votes);
                    break;
                }
            }
        }
        else {
            for(int i=0;i<single.getOptions().size();i++){
                if(Long.parseLong(single.getOptions().get(i).getId().toString())==preValue){
                    int votes=single.getOptions().get(i).getCount();
                    votes--;
                    single.getOptions().get(i).setCount(votes);
                }
                // This check is not an else. If option equals preValue, the same option is
                // decremented and then incremented, leaving its count unchanged.
                if(Long.parseLong(single.getOptions().get(i).getId().toString())==option) {
                    int votes = single.getOptions().get(i).getCount();
                    votes++;
                    single.getOptions().get(i).setCount(votes);
                }
            }
        }
        // Persists the change but sets no wallRefresh value, and redraws only the poll part
        // through setDataPoll.
        constant.updateOfflineList(single,false);
        setDataPoll(single);
    }

    /**
     * A like value of 0 removes the user's reaction. Any other value sets or changes it. For
     * example, 3 likes with no reaction from the user and like 4 give a count of 4 and a new entry
     * with is_like 4. Changing an existing reaction keeps the count. id is not read.
     */
    public void updateLikeCount(int id,int like){
        int likes = single.getLikesCount();
        if (like == 0) {
            // The count never goes below zero, so a count of 0 stays 0.
            if (likes > 0) {
                likes--;
                single.setLikesCount(likes);
            } else {
                single.setLikesCount(0);
            }
            // Removal expects the user to already have an entry in the list.
            int in=getLikeIndex(single.getLikes());
            single.getLikes().remove(in);
        } else {
            WallHomePojo.like like3 = new WallHomePojo.like();
            if (constant.isLikeByUser(single.getLikes(), constant.getUserId())) {
                int posi = getLikeIndex(single.getLikes());
                if (posi != -1) {
                    like3 = single.getLikes().get(posi);
                    like3.setIs_like(like);
                    // Removing and re-adding moves the updated entry to the end of the list.
                    single.getLikes().remove(posi);
                    single.getLikes().add(like3);
                }
            }
            else {
                likes++;
                single.setLikesCount(likes);
                like3.setId(-1);
                like3.setIs_like(like);
                like3.setUser_id(constant.getUserId());
                single.getLikes().add(like3);
            }
            // ReactCount is set to 1 whenever a reaction is set. The removal branch leaves it
            // unchanged.
            single.setReactCount(1);
        }
        constant.updateOfflineList(single,false);
        myPreferences.saveString(myPreferences.wallRefresh,"yes");
        constant.setwallSingleOffline(single,getActivity().getIntent().getIntExtra("position",-1));
        setdataPost();
    }

    /**
     * Scans the list linearly and returns the index of the first entry whose user id matches the
     * current user, or -1 when none matches, including for an empty list.
     */
    public int getLikeIndex(List<WallHomePojo.like> like_list){
        int id= constant.getUserId();
        int i=0;
        for( i=0;i<like_list.size();i++){
            if(like_list.get(i).getUser_id()==id){
                break;
            }
        }
        // When the loop ends without a break, i equals the list size, which signals that no entry
        // matched.
        if(i>=like_list.size()){
            return -1;
        }
        else {
            return i;
        }
    }
    /**
     * Fills the generic post layout by type. Each branch sets the title, detail text and any
     * attachment previews. The relative time and the like and comment counts at the end apply to
     * every type, so an unknown type gets only those.
     */
    void setData(WallHomePojo.wallData data, String type){
        if(type.equals("text_status")) {
            post_detail.setVisibility(View.VISIBLE);
            // Newlines become <br> before Html.fromHtml, since HTML rendering collapses raw
            // newlines.
            String desc = data.getTextPost().replace("\n", "<br>");
            post_detail.setText(Html.fromHtml(desc));
            String html = "<b>" + data.getPostedBy().getFirstName()+" "+data.getPostedBy().getLastName() + "</b>" +" has posted in " + "<b>";
            html += " <font color='#3a71cc'>" + data.getGroup_name() + "</font></b>";
            title_post.setText(Html.fromHtml(html));
            // With one attachment only image1 shows. With two or more, both show, and the rest are
            // counted on the overlay. For example, 5 attachments give "+3".
            if (data.getWallattachments().size() > 0) {
                post_ll.setVisibility(View.VISIBLE);
                if (data.getWallattachments().size()==1) {
                    image1.setVisibility(View.VISIBLE);
                    image2_rl.setVisibility(View.GONE);
                    // text_status previews prefix the attachment URL with ImageURL and
                    // half_wall_img_url. The page_post and share branches load getAttachmentUrl as
                    // it stands.
                    Glide.with(context)
                            .load(Constant.ImageURL+constant.getStringValue(R.string.half_wall_img_url)+data.getWallattachments().get(0).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image1);
                }
                else {
                    image1.setVisibility(View.VISIBLE);
                    image2_rl.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(Constant.ImageURL+constant.getStringValue(R.string.half_wall_img_url)+data.getWallattachments().get(0).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image1);
                    Glide.with(context)
                            .load(Constant.ImageURL+constant.getStringValue(R.string.half_wall_img_url)+data.getWallattachments().get(1).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image2);
                    if(data.getWallattachments().size()>2){
                        more_img.setVisibility(View.VISIBLE);
                        int no=data.getWallattachments().size()-2;
                        more_img.setText("+"+no);
                    }
                    else {
                        more_img.setVisibility(View.GONE);
                    }
                }
            }
            else {
                post_ll.setVisibility(View.GONE);
            }
            // Opens ViewImage with the full attachment list, starting at index 0; image2 below
            // starts at 1. Both listeners are set even when there are no attachments.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ViewImage.class)
                            .putExtra("images", (Serializable) data.getWallattachments())
                            .putExtra("posi",0));
                }
            });
            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, ViewImage.class)
                            .putExtra("images", (Serializable) data.getWallattachments())
                            .putExtra("posi",1));
                }
            });
            fileImg.setVisibility(View.VISIBLE);
            // A null or empty photo name falls back to the bundled profile picture.
            if (data.getPostedBy().getProfile().getPhoto() != null && !data.getPostedBy().getProfile().getPhoto().isEmpty()) {
                Glide.with(context).load(Constant.ImageURL+constant.getStringValue(R.string.half_img_url)+data.getPostedBy().getProfile().getPhoto()).error(R.drawable.pg_no_internet).into(fileImg);
            } else {
                fileImg.setImageResource(R.drawable.profile_pic);
            }
        } else if(type.equals("a_wish")){
            // The post date, formatted as dd/MM/yyyy, is compared with the current date. Equal
            // gives "Today is". Any other date, not only yesterday, gives "Yesterday was".
            String postdate=constant.getDateFormat(data.getCreatedAt(),"dd/MM/yyyy");
            String html="";
            if(postdate.equals(constant.getCurrentDate())) {
                html = "<font color='#3a71cc'>" + "Today is " + "<b>" + data.getPostedBy().getFirstName() + " " + data.getPostedBy().getLastName() + "'s" + "</b> " + Constant.ordinal(data.getAnniversary_year_diff()) + " Work Anniversary" + " </font>";
            } else{
                html = "<font color='#3a71cc'>" + "Yesterday was " + "<b>" + data.getPostedBy().getFirstName() + " " + data.getPostedBy().getLastName() + "'s" + "</b> " + Constant.ordinal(data.getAnniversary_year_diff()) + " Work Anniversary" + " </font>";
            }
            title_post.setText(Html.fromHtml(html));
            post_detail.setVisibility(View.GONE);
            post_ll.setVisibility(View.GONE);
            fileImg.setVisibility(View.GONE);
        } else if(type.equals("b_wish")){
            String postdate=constant.getDateFormat(data.getCreatedAt(),"dd/MM/yyyy");
            String html="";
            if(postdate.equals(constant.getCurrentDate())) {
                html = "<font color='#3a71cc'>" + "Today is " + "<b>" + data.getPostedBy().getFirstName() + " " + data.getPostedBy().getLastName() + "'s" + "</b> Birthday" + " </font>";
            } else{
                html = "<font color='#3a71cc'>" + "Yesterday was " + "<b>" + data.getPostedBy().getFirstName() + " " + data.getPostedBy().getLastName() + "'s" + "</b> Birthday" + " </font>";
            }
            title_post.setText(Html.fromHtml(html));
            post_detail.setVisibility(View.GONE);
            post_ll.setVisibility(View.GONE);
            fileImg.setVisibility(View.GONE);
        } else if(type.equals("page_post")){
            // The title holds the page name and an anchor to the permalink. LinkMovementMethod
            // makes the anchor tappable, and the plain click listener also opens the permalink.
            post_detail.setVisibility(View.VISIBLE);
            post_ll.setVisibility(View.GONE);
            post_detail.setText(Html.fromHtml(data.getDescription()));
            String string="<b>"+data.getPage().getPageName()+"</b>"+" <br>";
            string+="<a href="+data.getPermalink()+">"+" <font color='#3a71cc'>" + data.getTextPost() +"</font></a>";
            title_post.setText(Html.fromHtml(string));
            title_post.setMovementMethod(LinkMovementMethod.getInstance());
            title_post.setLinksClickable(true);
            title_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getPermalink()));
                    context.startActivity(intent);
                }
            });
            // Only page_post shows the share controls; the share branch hides them. The post is
            // stored as each view's tag, and the listeners read it back from the tapped view.
            share_ll.setVisibility(View.VISIBLE);
            share_icon.setTag(data);
            share_icon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    constant.showshareDialog(wallCommentFragment.this,(WallHomePojo.wallData) v.getTag(),-1);
                }
            });
            shareCount.setTag(data);
            shareCount.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    constant.showshareUserListDialog((WallHomePojo.wallData) v.getTag());
                }
            });
            // The page's first external attachment goes into fileImg. Without one, fileImg keeps
            // whatever it showed before.
            if(data.getPage().getAttachmentExternal()!=null && data.getPage().getAttachmentExternal().size()>0){
                String url = Constant.ImageURL+constant.getStringValue(R.string.half_wall_img_url)+data.getPage().getAttachmentExternal().get(0).getAttachmentUrl();
                Glide.with(context).load(url).error(R.drawable.pg_no_internet).into(fileImg);
            }
            if(data.getWallattachments().size() > 0){
                post_ll.setVisibility(View.VISIBLE);
                if(data.getWallattachments().size()==1) {
                    image1.setVisibility(View.VISIBLE);
                    image2_rl.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(data.getWallattachments().get(0).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image1);
                }
                else {
                    image1.setVisibility(View.VISIBLE);
                    image2_rl.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(data.getWallattachments().get(0).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image1);
                    Glide.with(context)
                            .load(data.getWallattachments().get(1).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image2);
                    if(data.getWallattachments().size()>2){
                        more_img.setVisibility(View.VISIBLE);
                        int no=data.getWallattachments().size()-2;
                        more_img.setText("+"+no);
                    }
                    else {
                        more_img.setVisibility(View.GONE);
                    }
                }
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ViewImage.class)
                                .putExtra("images", (Serializable) data.getWallattachments())
                                .putExtra("from","page")
                                .putExtra("posi",0));
                    }
                });
                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ViewImage.class)
                                .putExtra("images", (Serializable) data.getWallattachments())
                                .putExtra("from","page")
                                .putExtra("posi",1));
                    }
                });
            }
            else {
                post_ll.setVisibility(View.GONE);
            }
            // No shares shows " Share" with an empty count. Otherwise the label is " Shared" with
            // the count, for example "(2)".
            if(data.getShared_post().size()==0){
                share_icon.setText(" Share");
                shareCount.setText("");
            }
            else {
                share_icon.setText(" Shared");
                shareCount.setText("("+data.getShared_post().size()+")");
            }
            // The active icon depends only on the current user's own shares, the list that
            // sharePost appends to.
            if(data.getShared_by_me().size()>0){
                share_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.share_active),null,null,null);
            }
            else {
                share_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.share_grey),null,null,null);
            }
        }  else if(type.equals("share")){
            // The post text is shown in blue, followed by the description with its newlines turned
            // into <br>.
            web_link.setVisibility(View.GONE);
            post_detail.setVisibility(View.VISIBLE);
            post_ll.setVisibility(View.GONE);
            String html2 = "<font color='#3a71cc'>" +data.getTextPost()+ "</font>";
            post_detail.setText(Html.fromHtml(html2+"<br>"+data.getDescription().replace("\n","<br>")));
            String sharedBy=data.getPostedBy().getFirstName()+" "+data.getPostedBy().getLastName();
            String sharedToGrp=data.getGroup_name();
            // A shared post whose page is gone names no page.
            String sharedToPage=data.getPage()==null ? "" : data.getPage().getPageName();
            link_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getPermalink()));
                    context.startActivity(intent);
                }
            });
            // The leading space separates the page from " via" in customTextView. For example,
            // "Design" reads " via Design". With no page it becomes a single space.
            sharedToPage=" "+sharedToPage;
            customTextView(title_post,sharedBy,sharedToGrp,sharedToPage,data.getPage());
            if(data.getPage()!=null && data.getPage().getAttachmentExternal()!=null && data.getPage().getAttachmentExternal().size()>0){
                fileImg.setVisibility(View.VISIBLE);
                String url="";
                // When the page attachment URL is non-empty, the URL assigned last, built from the
                // poster's profile photo, is the one loaded. An empty one shows the default
                // picture.
                if(!data.getPage().getAttachmentExternal().get(0).getAttachmentUrl().isEmpty()) {
                    url = Constant.ImageURL+constant.getStringValue(R.string.half_wall_img_url)+data.getPage().getAttachmentExternal().get(0).getAttachmentUrl();
                    url = Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + data.getPostedBy().getProfile().getPhoto();
                    Glide.with(context).load(url).error(R.drawable.pg_no_internet).into(fileImg);
                }
                else {
                    fileImg.setImageResource(R.drawable.profile_pic);
                }
            }
            if(data.getWallattachments()!=null && data.getWallattachments().size()>0){
                post_ll.setVisibility(View.VISIBLE);
                if(data.getWallattachments().size()==1) {
                    image1.setVisibility(View.VISIBLE);
                    image2_rl.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(data.getWallattachments().get(0).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image1);
                }
                else {
                    image1.setVisibility(View.VISIBLE);
                    image2_rl.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(data.getWallattachments().get(0).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image1);
                    Glide.with(context)
                            .load(data.getWallattachments().get(1).getAttachmentUrl())
                            .error(R.drawable.pg_no_internet)
                            .into(image2);
                    if(data.getWallattachments().size()>2){
                        more_img.setVisibility(View.VISIBLE);
                        int no=data.getWallattachments().size()-2;
                        more_img.setText("+"+no);
                    }
                    else {
                        more_img.setVisibility(View.GONE);
                    }
                }
                image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ViewImage.class)
                                .putExtra("images", (Serializable) data.getWallattachments())
                                .putExtra("from","page")
                                .putExtra("posi",0));
                    }
                });
                image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ViewImage.class)
                                .putExtra("images", (Serializable) data.getWallattachments())
                                .putExtra("from","page")
                                .putExtra("posi",1));
                    }
                });
            }
            else {
                post_ll.setVisibility(View.GONE);
            }
            // Clears any root click listener, such as the event-detail one that setDataEvent
            // installs, since the same view is redrawn when the post changes.
            view.setOnClickListener(null);
            share_ll.setVisibility(View.GONE);
        } else if(type.equals("wall_link")){
            // Draws a link card from the meta image, site name, title and URL. INVISIBLE rather
            // than GONE keeps the image's space when there is no meta image.
            post_ll.setVisibility(View.GONE);
            web_link.setVisibility(View.VISIBLE);
            if(data.getMeta_image()!=null && !data.getMeta_image().isEmpty()){
                Glide.with(context).load(data.getMeta_image()).error(R.drawable.pg_no_internet).into(link_img);
            }
            else {
                link_img.setVisibility(View.INVISIBLE);
            }
            String detail = "<font color='#b0aeaf'>" + data.getMeta_site_name() + "</font>"+" <br> "+" <font color='#484a57'> <b>" + data.getMeta_title() + "<b></font>"+" <br>"+"<font color='#b0aeaf'> "+data.getAttachment_url()+"</font>"+" <br>";
            post_detail.setText(Html.fromHtml(detail));
            String html = "<b>" + data.getPostedBy().getFirstName()+" "+data.getPostedBy().getLastName() + "</b>" + " has posted in " + "<b>";
            html += " <font color='#3a71cc'>" + data.getGroup_name() + "</font></b>";
            title_post.setText(Html.fromHtml(html));
            if (data.getPostedBy().getProfile().getPhoto() != null && !data.getPostedBy().getProfile().getPhoto().isEmpty()) {
                Glide.with(context).load(Constant.ImageURL+constant.getStringValue(R.string.half_img_url)+data.getPostedBy().getProfile().getPhoto()).error(R.drawable.pg_no_internet).into(fileImg);
            } else {
                fileImg.setImageResource(R.drawable.profile_pic);
            }
        }


        // The common footer. Counts appear in parentheses only when above zero, so 3 likes show
        // "(3)" and 0 likes shows nothing.
        Long millis = constant.getMillisecondUsingDate(data.getCreatedAt());
        timepost.setText(constant.getTaskAgoTime(millis));
        if (data.getLikesCount() > 0) {
            likeCount.setText("(" + data.getLikesCount() + ")");
        }
        else {
            likeCount.setText("");
        }
        if(data.getCommentCount()>0){
            commentCount.setText("(" + data.getCommentCount() + ")");
        }
        else {
            commentCount.setText("");
        }

    }
    /**
     * Fills the event card with the author, counts, date range, time range, calendar badge and
     * location. Tapping anywhere on the root view opens the event detail dialog.
     */
    void setDataEvent(WallHomePojo.wallData data){
        post_detail.setVisibility(View.GONE);
        String html = "<b>" + data.getPostedBy().getFirstName()+" "+data.getPostedBy().getLastName() + "</b>"+" " + " has created an event in "+"<b><font color='#3a71cc'>" + data.getGroup_name() + "</font></b>";
        title_post.setText(Html.fromHtml(html));
        if (data.getLikesCount() > 0) {
            likeCount.setText("(" + data.getLikesCount() + ")");

        }
        else {
            likeCount.setText("");
        }
        if(data.getCommentCount()>0){
            commentCount.setText("(" + data.getCommentCount() + ")");

        }
        else {
            commentCount.setText("");
        }

        Long millis = constant.getMillisecondUsingDate(data.getCreatedAt());
        timepost.setText(constant.getTaskAgoTime(millis));
        if (data.getPostedBy().getProfile().getPhoto() != null && !data.getPostedBy().getProfile().getPhoto().isEmpty()) {
            Glide.with(context).load(Constant.ImageURL+constant.getStringValue(R.string.half_img_url)+data.getPostedBy().getProfile().getPhoto()).error(R.drawable.profile_pic).into(fileImg);
        } else {
            fileImg.setImageResource(R.drawable.profile_pic);
        }
        WallHomePojo.Event event=data.getEvent();
        date.setText(constant.getDateFormat(event.getEventStartdate(),"dd MMM,yyyy")+"-"+constant.getDateFormat(event.getEventEnddate(),"dd MMM,yyyy"));
        // An end time at midnight is replaced with 23:59:59, so an end of "…00:00:00" shows 11:59
        // PM rather than 12:00 AM. The date line above uses the unchanged end.
        time.setText(constant.getDateFormat(event.getEventStartdate(),"hh:mm a")+"-"+constant.getDateFormat(event.getEventEnddate().replace("00:00:00","23:59:59"),"hh:mm a"));
        event_date.setText(constant.getDateFormat(event.getEventStartdate(),"dd"));
        // event_time receives the month abbreviation (MMM), while event_date receives the day of
        // month.
        event_time.setText(constant.getDateFormat(event.getEventStartdate(),"MMM"));
        String event_tit="<b>"+event.getEventTitle()+"</b>";
        title_event.setText(Html.fromHtml(event_tit));
        // The location row is hidden when the location is null or empty.
        if(event.getEventLocation()!=null && !event.getEventLocation().isEmpty()){
            location.setVisibility(View.VISIBLE);
            location.setText(event.getEventLocation());
        }
        else {
            location.setVisibility(View.GONE);
        }
        // The post is kept as the root view's tag, and the listener reads it back from there when
        // tapped.
        view.setTag(data);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.showDialogEventDetail((WallHomePojo.wallData) v.getTag(), wallCommentFragment.this, -1);
            }
        });
    }

    /**
     * Renders the poll question, title, counts and options. The adapter receives the user's
     * current answer, and the total is summed from the option counts.
     */
    void setDataPoll(WallHomePojo.wallData data) {
        post_detail.setVisibility(View.VISIBLE);
        post_detail.setText(Html.fromHtml(data.getPoll().getPollQuestion().replace("\n", "<br>")));
        String html = "<b>" + data.getPostedBy().getFirstName()+" "+data.getPostedBy().getLastName() + "</b>" +" has started a poll in " + "<b>";
        html += " <font color='#3a71cc'>" + data.getGroup_name() + "</font></b>";
        title_post.setText(Html.fromHtml(html));
        if (data.getLikesCount() > 0) {
            likeCount.setText("(" + data.getLikesCount() + ")");

        }
        else {
            likeCount.setText("");
        }
        if(data.getCommentCount()>0){
            commentCount.setText("(" + data.getCommentCount() + ")");

        }
        else {
            commentCount.setText("");
        }

        Long millis = constant.getMillisecondUsingDate(data.getCreatedAt());
        timepost.setText(constant.getTaskAgoTime(millis));
        poll_ui.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        long myans;
        if(data.getMyAnswer()!=null) {
            // The user's chosen option id is passed to the adapter, or -1 when there is no answer.
            myans=data.getMyAnswer().getAnswer_option();
        }
        else {
            myans=-1;
        }
        poll_ui.setAdapter(new wallPollOptionsHomeAdapter(wallCommentFragment.this,context, data.getId(), data.getOptions(),myans,-1));

        if (data.getPostedBy().getProfile().getPhoto() != null && !data.getPostedBy().getProfile().getPhoto().isEmpty()) {
            Glide.with(context).load(Constant.ImageURL+constant.getStringValue(R.string.half_img_url)+data.getPostedBy().getProfile().getPhoto()).error(R.drawable.profile_pic).into(fileImg);
        } else {
            fileImg.setImageResource(R.drawable.profile_pic);
        }
        // The total is recomputed from the option counts, so updateAnswer's local changes show at
        // once. For example, counts 3, 5 and 2 show "Total Votes : 10".
        int count=0;
        for(int i=0;i<data.getOptions().size();i++){
            count+=data.getOptions().get(i).getCount();
        }
        total_pol_votes.setText("Total Votes : "+count);
    }

    public void onBackClick(View view) {
        // Pops the top entry of the fragment manager's back stack. The View argument is not read.
        getFragmentManager().popBackStack();
    }

    MyApplication getEnv() {
        // Casts the application to MyApplication. The fragment must be attached to an activity
        // when this is called, as Init does to get the Retrofit Api.
        return (MyApplication) getActivity().getApplication();
    }

    /**
     * Builds "<user> has shared post in <group> via<page>". After each append, the span range is
     * measured back from the current end by the appended word's length. For example, a 5-character
     * group covers the last 5 characters at that moment.
     */
    private void customTextView(TextView view, String user, String gropup, String page, pagePojo.Page pagedata) {
        wallHomeAdapter.NoUnderlineSpan noUnderlineSpan = new wallHomeAdapter.NoUnderlineSpan();

        String firstWord = user+" has shared post in ";
        SpannableStringBuilder span = new SpannableStringBuilder(firstWord);
        //bold sharedBy
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //get the next string
        String otherWord = gropup;
        span.append(otherWord);
        //change the color of second word
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#03a8e0")), span.length() - gropup.length(), span.length(), 0);
        //make second word bold and clickable
        final android.graphics.Typeface bold = android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD);
        span.setSpan(new StyleSpan(bold.getStyle()), span.length() - gropup.length(), span.length(), 0);
        // The group span is clickable, but its handler is empty, so tapping the group does
        // nothing.
        ClickableSpan cs = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        span.setSpan(cs, span.length() - gropup.length(), span.length(), 0);
        //to add third word
        String thirdWord = " via";
        span.append(thirdWord);
        // The 4 is the length of " via", the text appended just above.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#484a57")), span.length() - 4, span.length(), 0);
        //get next word
        String lastWord = page;
        span.append(lastWord);
        //make it blue color
        span.setSpan(new ForegroundColorSpan(Color.BLUE), span.length() - page.length(), span.length(), 0);
        //make it bold
        span.setSpan(new StyleSpan(bold.getStyle()), span.length() - page.length(), span.length(), 0);
        //make it clickable, opens the page
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the page fetches it by id through PageWallApi, passing this fragment.
                new PageWallApi(context).getsinglepageApi(wallCommentFragment.this,pagedata.getId().toString());
            }
        };
        span.setSpan(cs1, span.length() - page.length(), span.length(), 0);

        //remove underline from span
        span.setSpan(noUnderlineSpan, 0, span.length(), 0);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(span, TextView.BufferType.SPANNABLE);
    }
    /**
     * Opens PageActivity with the page serialized under the "single" extra.
     */
    public void goPageClass(pagePojo.Page pagedata) {
        context.startActivity(new Intent(context, PageActivity.class)
                .putExtra("single",pagedata));
    }
}
