/*
 * Carries out the wall (post and comment) server calls: liking a comment, posting a text comment,
 * loading one post, loading a comment's replies and reporting content. There is also an AsyncTask
 * that posts a comment with file attachments as multipart form data. Each Retrofit method builds
 * parameters from Constant's token and user ID and enqueues the call. It then branches on the
 * reply status: 200 calls back into the caller object, picked by instanceof; 300 starts session
 * expiry; anything else toasts the server message. Callers are passed as Object, and only the
 * types checked in each method get a callback.
 */
package zenlevel.application.web_apis;

import zenlevel.application.WallModule.wallCommentFragment;
import zenlevel.application.WallModule.wallHomeAdapter;
import zenlevel.application.WallModule.wallReplyFragment;
import zenlevel.application.WallModule.wall_commentadapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.AttachmentPojo;
import zenlevel.application.pojo.singleWallPojo;
import zenlevel.application.responses.login.basic.BasicResponse;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallDataApi {
    private Api api = null;
    private Constant constant = null;
    private Context context = null;

    /**
     * The Api is fetched once here through getEnv, so the context must already be an Activity when
     * the object is created.
     */
    public WallDataApi(Context context) {
        this.context = context;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
    }


    /**
     * userlike goes to the server and, on success, back to updateLike along with position and the
     * rpy flag, both unchanged.
     */
    public void commentLike(final Object className, long postId,  long commentId, int userlike, final int position,boolean rpy) {


        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }

        // The dialog is shown only after the connectivity check, so the offline early return
        // leaves no dialog open.
        constant.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("_token", constant.getToken());
        map.put("user_id", constant.getUserId() + "");
        map.put("post_id", postId + "");
        map.put("user_like", userlike + "");
        map.put("comment_id", commentId + "");

        System.out.println(map);

        Call<BasicResponse> call = api.postLike(map);
        System.out.println("like ADDed " + call.request().url());
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    // Hiding first means a null body, which throws on getStatus below, still
                    // leaves the dialog closed.
                    constant.hideDialog();

                    BasicResponse jsonObject = response.body();
                    if (jsonObject.getStatus()==200) {
                        Log.e("clasName----->",""+className.getClass().getName());
                        // Only a wall_commentadapter caller is updated; other callers see just the
                        // dialog close.
                        if(className instanceof wall_commentadapter)
                        {
                            wall_commentadapter object=(wall_commentadapter)className;
                            object.updateLike(position,userlike,rpy);

                        }

                    } else if(jsonObject.getStatus()==300) {
                        constant.SessionExpireFunction();

                    }else{
                        constant.showLongToast(""+jsonObject.getMessage());
                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog();
            }
        });
    }


    /**
     * Sends a text-only comment. parentCommentid and commentId are sent as decimal text, and a
     * null value becomes the string "null".
     */
    public void postCommentOnwall(final Object className, long postId, long commentId, long parentCommentid,
                                  String value){


        constant.showProgressDialog();
        HashMap<String,String> map=new HashMap<>();

        map.put("_token",constant.getToken());
        map.put("user_id",constant.getUserId()+"");
        map.put("post_id",postId+"");
        map.put("comment",value+"");
        map.put("parent_comment_id",parentCommentid+"");
        map.put("comment_id",commentId+"");

        System.out.println(map);

        Call<ResponseBody> call = api.postComment(map);
          System.out.println("RPY ADDed "+ call.request().url());


        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    constant.hideDialog();

                    // string() consumes the body, so the text is kept in result and parsed from
                    // there.
                    String result=response.body().string();
                    Log.e("result--->",""+result);

                    JSONObject jsonObject=new JSONObject(result);
                    // getInt and getString throw when a key is missing; the catch then hides the
                    // dialog again and logs the error.
                    int status=jsonObject.getInt("status");

                    String message=jsonObject.getString("message");

                    if(status==200) {
                        if(className instanceof wallCommentFragment){
                            wallCommentFragment object=(wallCommentFragment)className;
                            object.updateComment();
                        }else if(className instanceof wallReplyFragment){
                            wallReplyFragment object=(wallReplyFragment) className;
                            // optString gives "" when the reply has no comment_id. false marks
                            // this as a new reply rather than an edit.
                            object.updateRpy(jsonObject.optString("comment_id"),false);
                        }


                    }
                    else if(status==300) {
                        constant.SessionExpireFunction();

                    }else{
                        constant.showLongToast(""+message);
                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog();
            }
        });

    }


    /**
     * When offline, this returns without a message or dialog; the post ID, user ID and token are
     * all sent as strings.
     */
    public void getsingleWalla(final Object className, int wallPostId) {
        if (!constant.isInternetConnected()) {
            return;
        }

        constant.showProgressDialog();

        Call<singleWallPojo> call = api.getsingleWallPostDetail(wallPostId + "", constant.getUserId() + "", constant.getToken() + "");
        System.out.println("Get group Api URL " + call.request().url());

        call.enqueue(new Callback<singleWallPojo>() {
            @Override
            public void onResponse(Call<singleWallPojo> call, Response<singleWallPojo> response) {

                try {

                    singleWallPojo item = response.body();
                    int status = item.getStatus();
                    if (status == 200) {
                        if (className instanceof wallCommentFragment) {
                            wallCommentFragment parent = (wallCommentFragment) className;
                            // Passes the post data and its is_comment value to the fragment; other
                            // caller types get no callback on success.
                            parent.getSingleDate(item.getData(),item.getIs_comment());

                        }


                    } else if (status == 300) {
                        constant.SessionExpireFunction();

                    } else {
                        constant.showLongToast(item.getMessage() + "");
                        // This branch casts the caller to wallCommentFragment without checking it,
                        // then passes null and -1 in place of the data and is_comment.
                        wallCommentFragment parent = (wallCommentFragment) className;
                        parent.getSingleDate(null,-1);

                    }

                    // Reached after both the 200 and 300 branches, so the dialog closes once the
                    // reply has been dispatched.
                    constant.hideDialog();

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<singleWallPojo> call, Throwable t) {
                Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog();
            }
        });
    }


    /**
     * Loads the replies to one comment. No progress dialog is shown here, but the error paths
     * still call hideDialog.
     */
    public void comment(final Object className, String commentId) {
        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }


        Call<CommentResponsePojo> call = api.getCommentsReply(commentId + "", constant.getUserId() + "", constant.getToken() + "");
        System.out.println("Get cooment Api URL " + call.request().url());
        call.enqueue(new Callback<CommentResponsePojo>() {
            @Override
            public void onResponse(Call<CommentResponsePojo> call, Response<CommentResponsePojo> response) {
                try {
                    CommentResponsePojo pojo = response.body();
                    int status = pojo.getStatus();
                    if (status == 200) {
                        // Only a wallReplyFragment receives the reply list; other callers get
                        // nothing on success.
                        if (className instanceof wallReplyFragment) {
                            ((wallReplyFragment) className).RefreshList(pojo.getData());
                        }


                    } else if (status == 300) {
                        constant.SessionExpireFunction();

                    } else {
                        constant.showLongToast("" + pojo.getMessage());
                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommentResponsePojo> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }




    /**
     * typeReport must not be null because equals is called on it. reported_by is always the
     * current user ID.
     */
    public void ReportApi(final Object className, final String typeReport, String postId, String reproted_to,
                          String reason, String commntId, final int pos, final boolean reply) {
        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("_token", constant.getToken());
        map.put("user_id", constant.getUserId() + "");
        map.put("type_name", typeReport + "");
        map.put("post_id", postId + "");
        map.put("reported_by", constant.getUserId() + "");
        map.put("reported_to", reproted_to + "");
        map.put("reason", reason + "");
        // comment_id is sent only for the "wall_comment" type; other report types identify their
        // target by post_id alone.
        if (typeReport.equals("wall_comment")) {
            map.put("comment_id", commntId + "");
        }


        Call<CommentResponsePojo> call = api.reportPostApi(map);
        System.out.println("Post cooment Api URL " + call.request().url());
        call.enqueue(new Callback<CommentResponsePojo>() {
            @Override
            public void onResponse(Call<CommentResponsePojo> call, Response<CommentResponsePojo> response) {
                try {
                    CommentResponsePojo pojo = response.body();
                    int status = pojo.getStatus();

                    Log.e("status report----->", status + "");
                    if (status == 200) {
                        System.out.println("result class--> " + className.getClass().getName());
                        // On success, either adapter type gets savePost with the position, the
                        // report type and 1. wall_commentadapter also receives the reply flag.
                        if (className instanceof wallHomeAdapter) {
                            ((wallHomeAdapter) className).savePost(pos, typeReport, Integer.parseInt("1"));

                        } else if(className instanceof wall_commentadapter) {
                            ((wall_commentadapter) className).savePost(pos, typeReport, Integer.parseInt("1"),reply);
                        }

                        // The server message is shown on success as well as on error.
                        constant.showLongToast("" + pojo.getMessage());

                    } else if (status == 300) {
                        constant.SessionExpireFunction();

                    } else {
                        constant.showLongToast("" + pojo.getMessage());
                    }

                } catch (Exception e)
                {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommentResponsePojo> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Package-private helper; the cast needs an Activity context, as noted at the constructor.
     */
    MyApplication getEnv() {
   return (MyApplication) ((Activity) context).getApplication();
    }

    /**
     * Static nested AsyncTask that posts a comment, with optional attachments, as multipart form
     * data. doInBackground does the upload off the main thread and returns the last line of the
     * reply. onPostExecute parses that line on the main thread and calls back the caller like
     * postCommentOnwall. Any arguments passed to execute are ignored, because all inputs come from
     * the constructor.
     */
    public static class PostCommentServer extends AsyncTask<String, Void, String> {
        String result = "";
        /**
         * Numbers the file parts "file1", "file2" and so on; it is advanced only for entries with
         * a non-empty filename.
         */
        int fileValue = 1;
        boolean edit=false;
        ArrayList<AttachmentPojo> imageList;
        private Context context = null;
        private Constant constant = null;
        Object className;
        long postId;long parentComid;long commentid; String comment;

        public PostCommentServer(Context context, Object className, long postId, long commentid, long parentComid,
                 String comment,ArrayList<AttachmentPojo> imageList,boolean edit) {
            this.context = context;
            constant = new Constant(context);
            this.className=className;
            this.postId=postId;
            this.parentComid=parentComid;
            this.commentid=commentid;
            this.comment=comment;
            this.edit=edit;
            this.imageList=imageList;

        }

        @Override
        protected String doInBackground(String... strings) {


            try {
                //we can change the potential end_points using this
                String requestURL="";
                // Both branches choose the same endpoint; edit only changes the flag passed to
                // updateRpy afterwards.
                if(!edit) {

                     requestURL = Constant.URL + "wall/post/comment";

                }
                else
                {
                    requestURL = Constant.URL + "wall/post/comment";
                }


                //creates a new multipart connection
                try {
                    MultipartUtility multipart = null;

                    multipart = new MultipartUtility(requestURL, "UTF-8");

                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("comment", comment+ "");
                    multipart.addFormField("post_id",postId+ "");
                    multipart.addFormField("parent_comment_id",parentComid+ "");
                    multipart.addFormField("comment_id",commentid+ "");

                    Log.e("requestURL---->", requestURL+"---");
                    Log.e("userid---->", constant.getUserId()+"---" );
                    Log.e("comment---->", comment+"---");
                    Log.e("post_id---->", postId+"---" );
                    Log.e("parent_comment_id---->", parentComid + "---");
                    Log.e("comment_id---->", commentid + "---");

                    if (!edit) {
                        // count is the whole list size, including skipped entries. With three
                        // items where the second has an empty name, count is "3" and the parts are
                        // file1 and file2.
                        multipart.addFormField("count", imageList.size() + "");


                        for (AttachmentPojo item : imageList) {
                            // Entries whose filename has an empty name get no part and do not use
                            // up a number.
                            if (!item.getFilename().getName().equalsIgnoreCase("")) {
                                try {
                                    Log.e("file uplao---->", "file"+fileValue);

                                    String filePath = FilePath.getPath(context, item.getFile());
                                    File file = new File(filePath);

                                    // Only existing regular files are attached, but the counter
                                    // below still advances. A missing first file therefore leaves
                                    // a gap, and the next part is named file2.
                                    if (file.isFile() && file.exists()) {
                                        multipart.addFilePart("file"+fileValue, new File(filePath));
                                    }
                                } catch (Exception e) {
                                    // A failure on one attachment stops the upload, which then
                                    // reports the error.
                                    e.printStackTrace();
                                    throw e;
                                }
                                fileValue++;
                            }
                        }
                    }  else {
                        multipart.addFormField("count", imageList.size() + "");

                        for (AttachmentPojo item : imageList) {
                            if (!item.getFilename().getName().equalsIgnoreCase("")) {

                                try {
                                    Log.e("file uplao---->", "file"+fileValue);

                                    // Same steps as the non-edit branch: the path is resolved
                                    // through FilePath.getPath from the item's file.
                                    String filePath = FilePath.getPath(context, item.getFile());
                                    File file = new File(filePath);

                                    if (file.isFile() && file.exists()) {
                                        multipart.addFilePart("file"+fileValue, new File(filePath));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    throw e;
                                }
                                fileValue++;
                            }
                        }
                    }

                    // the last response line is the result
                    Iterator<String> response = multipart.finish().iterator();

                    // Each line replaces the one before, so only the final line is kept.
                    while (response.hasNext()) {
                        result = response.next();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Returning "" makes the JSON parse in onPostExecute throw, which shows the
                    // generic error toast.
                    return "";
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Runs on the main thread after doInBackground. An empty or non-JSON result goes
                // straight to the catch.
                JSONObject jsonObject = new JSONObject(s);

                int status = jsonObject.getInt("status");

                String message = jsonObject.getString("message");

                if (status == 200) {
                    if(className instanceof wallCommentFragment){
                        wallCommentFragment object=(wallCommentFragment)className;
                        object.updateComment();
                    }else if(className instanceof wallReplyFragment){
                        wallReplyFragment object=(wallReplyFragment) className;
                        // Passes the edit flag so the reply fragment can tell an edited comment
                        // from a new one.
                        object.updateRpy(jsonObject.optString("comment_id"),edit);
                    }


                } else if (status == 300) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast("" + message);
                }

                // Hidden on every status path, including session expiry.
                constant.hideDialog();

            } catch (Exception ex) {
                constant.showLongToast("Something went wrong. " +
                        "Please try again.");
                constant.hideDialog();
                ex.getCause();
            }
            // Logs the raw reply text whether or not it parsed.
            System.out.println("Post added result is  : "+ s);

        }
    }
}
