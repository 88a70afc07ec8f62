/*
 * Sends wall actions to the Retrofit service taken from the application object: group lookup, read
 * markers, save, delete, share, link preview, poll votes, comment deletion and likes. Each
 * successful result is routed back to the screen or adapter that made the call. Callers pass
 * themselves as className, and each callback tests it with instanceof against a fixed set of
 * types, so an object of any other type gets no update. A status of 200 counts as success, 300
 * calls Constant's session-expiry handler, and other values usually show the server's message.
 * Only sharepost, getURLInformation and postWallAnswer open the progress dialog, but every catch
 * block and onFailure calls hideDialog.
 */
package zenlevel.application.web_apis;

import zenlevel.application.WallModule.CreateEvent;
import zenlevel.application.WallModule.CreatePoll;
import zenlevel.application.WallModule.CreatePost;
import zenlevel.application.WallModule.wallCommentFragment;
import zenlevel.application.WallModule.wallHomeAdapter;
import zenlevel.application.WallModule.wallPollOptionsHomeAdapter;
import zenlevel.application.WallModule.wall_commentadapter;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.responses.login.basic.BasicResponse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class getGroupWallApi {
    private Api api=null;
    private Constant constant=null;
    private Context context=null;

    /**
     * The context must be an Activity, because getEnv casts it to Activity to fetch the Retrofit
     * service, and that cast runs inside this constructor.
     */
    public getGroupWallApi(Context context){
        this.context=context;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
    }

    /**
     * Runs without a connectivity check or progress dialog. The groups go to getGroupListfromApi
     * on the first matching caller type among CreatePost, CreatePoll, CreateEvent, WallFragment
     * and DocumentSingleDetail.
     */
    public void getallGroups(final Object className) {
        Call<groupPojo> call2 = api.getAllgroups(constant.getUserId()+"",constant.getToken()+"");

        System.out.println("Get group Api URL "+call2.request().url());
        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, which is why the callbacks can call into UI objects
        // directly.
        call2.enqueue(new Callback<groupPojo>() {
            @Override
            public void onResponse(Call<groupPojo> call, Response<groupPojo> response) {
                try {
                    groupPojo listresponse = response.body();
                    // Retrofit returns a null body for a non-2xx HTTP reply, and in that case a
                    // generic toast is shown instead of reading a status.
                    if (listresponse == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }

                    // This status is the server's own code from the body, separate from the HTTP
                    // code, so a successful HTTP reply can still carry 300 or an error value.
                    int status_code=listresponse.getStatus();

                    if (status_code == 200) {
                        // The groups are copied into a new ArrayList, so the caller can change its
                        // list without touching the response's collection; the Group objects
                        // themselves are shared.
                        ArrayList<groupPojo.Group>  allGroup = new ArrayList<>();
                        allGroup.addAll(listresponse.getGroups());
                        if(className instanceof CreatePost){
                            ((CreatePost)className).getGroupListfromApi(allGroup);
                        }else if(className instanceof CreatePoll){
                            ((CreatePoll)className).getGroupListfromApi(allGroup);
                        }else if(className instanceof CreateEvent){
                            ((CreateEvent)className).getGroupListfromApi(allGroup);
                        }else if(className instanceof WallFragment){
                            ((WallFragment)className).getGroupListfromApi(allGroup);
                        }else if(className instanceof DocumentSingleDetail){
                            ((DocumentSingleDetail)className).getGroupListfromApi(allGroup);
                        }
                    }else if (status_code == 300) {
                        constant.SessionExpireFunction();
                    }else{
                        constant.showLongToast(listresponse.getMessage()+"");
                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<groupPojo> call, Throwable t) {
                Log.e("exception--->",String.valueOf(t.getLocalizedMessage()));
                constant.hideDialog();
            }
        });
    }

    /**
     * Reports the given type to the server as read. The caller object appears only in a log line,
     * so nothing is handed back to it.
     */
    public void markReadtype(final Object className, final String type) {
        Call<BasicResponse> call2 = api.setMarkReadWallCount(constant.getUserId()+"",constant.getToken()+"",type);

        System.out.println("Get group Api URL "+call2.request().url());
        call2.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    // isSuccessful checks for a 2xx HTTP code before the body is read. Inside that
                    // check, any status other than 200 or 300 is ignored without a message.
                    if(response.isSuccessful()){
                        BasicResponse listresponse = response.body();

                        int status_code=listresponse.getStatus();
                        if (status_code == 200) {
                            Log.e("Class name----->",className.toString() + "---type---"+type);
                        } else if (status_code == 300) {
                            constant.SessionExpireFunction();
                        }
                    }else{
                        constant.showLongToast("Something went wrong. Please try again");
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("exception--->",String.valueOf(t.getLocalizedMessage()));
                constant.hideDialog();
            }
        });
    }

    /**
     * save_opt must be a numeric string, because it is sent as "value" and later parsed with
     * Integer.parseInt. For example, "1" leads to savePost(pos, postType, 1) on the caller, while
     * a non-numeric value raises NumberFormatException on success, which the catch handles.
     */
    public void savePost(final Object className, String postId, final String postType, final String save_opt, final int pos) {
        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }

            Call<BasicResponse> call2 = null;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("_token", constant.getToken());
                params.put("user_id", "" + constant.getUserId());
                params.put("post_id", "" + postId);
                params.put("key", "" + postType);
                params.put("value", "" + save_opt);

                call2 = api.savePost(params);


            System.out.println("Get group Api URL "+call2.request().url());

                call2.enqueue(new Callback<BasicResponse>() {
                    @Override
                    public void onResponse(Call<BasicResponse> call,Response<BasicResponse> response) {
                        try {
                            BasicResponse wholeJsonOb = response.body();
                            if (wholeJsonOb == null) {
                                constant.showLongToast("Something went wrong. Please try again");
                                return;
                            }

                            int statusCode = wholeJsonOb.getStatus();
                            if (statusCode == 200) {
                                // Both caller types get the same values; pos is the index the
                                // caller passed in, returned to it unchanged.
                                if (className instanceof wallHomeAdapter) {
                                    ((wallHomeAdapter) className).savePost(pos, postType, Integer.parseInt(save_opt));
                                } else if (className instanceof wallCommentFragment) {
                                    ((wallCommentFragment) className).savePost(pos, postType, Integer.parseInt(save_opt));
                                }

                            } else if (statusCode == 300) {
                                constant.SessionExpireFunction();
                            } else {
                                constant.showLongToast(wholeJsonOb.getMessage()+"");
                            }
                        } catch (Exception e) {
                            constant.hideDialog();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<BasicResponse> call, Throwable t) {
                        constant.hideDialog();
                    }
                });
            }



    /**
     * wallHomeAdapter.deletePost receives pos, while wallCommentFragment.deletePost takes no
     * arguments, so pos matters only for the adapter.
     */
    public void deletePost(final Object className, String post_id, final int pos) {
        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }

        Call<BasicResponse> call2 = null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_token", constant.getToken());
        params.put("user_id", "" + constant.getUserId());
        params.put("post_id", "" + post_id);

        call2=api.delete(params);


        System.out.println("Get group Api URL "+call2.request().url());

        call2.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call,Response<BasicResponse> response) {
                try {
                    BasicResponse wholeJsonOb = response.body();

                    int statusCode = wholeJsonOb.getStatus();
                    if (statusCode == 200) {
                        if (className instanceof wallHomeAdapter) {
                            ((wallHomeAdapter) className).deletePost(pos);
                        }
                        else if (className instanceof wallCommentFragment) {
                            ((wallCommentFragment) className).deletePost();
                        }

                    } else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                    } else {


                        constant.showLongToast(wholeJsonOb.getMessage()+"");

                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * groupname is not sent to the server. It is kept only to pass, with groupid, postId and
     * posttype, to the caller's sharePost once the server accepts the share.
     */
    public void sharepost(final Object className, String postId,final String groupid,final String groupname ,final String posttype, final int pos) {
        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }

        constant.showProgressDialog();
        Call<BasicResponse> call2 = null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_token", constant.getToken());
        params.put("group_id", groupid);
        params.put("post_id", "" + postId);
        params.put("user_id", "" + constant.getUserId());


        call2 = api.sharePost(params);



        System.out.println("Get group Api URL "+call2.request().url());

        call2.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call,Response<BasicResponse> response) {
                try {
                    BasicResponse wholeJsonOb = response.body();

                    int statusCode = wholeJsonOb.getStatus();
                    if (statusCode == 200) {
                        // The server's message is also shown on success, before the caller is
                        // updated.
                        constant.showLongToast(wholeJsonOb.getMessage());
                        if (className instanceof wallHomeAdapter) {
                            ((wallHomeAdapter) className).sharePost(pos,groupid,groupname,postId,posttype);
                        }
                        else if (className instanceof wallCommentFragment) {
                            ((wallCommentFragment) className).sharePost(groupid,groupname,postId,posttype);
                        }

                    } else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast(wholeJsonOb.getMessage()+"");

                    }
                    // The dialog opened at the start is hidden here after every handled status;
                    // the catch hides it when parsing or dispatch throws.
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                    constant.hideDialog();
                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Asks the server for a link's title, description and image; only a CreatePost caller receives
     * them, through showLinkDetail.
     */
    public void getURLInformation(final Object className, String url) {

        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }

        constant.showProgressDialog();

        Call<ResponseBody> call2 = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_token", constant.getToken());
        params.put("user_id", constant.getUserId()+ "");
        params.put("url", url);

        System.out.println(params.get("url"));
        // The user id and token are sent twice: as separate arguments, and inside params alongside
        // the url.
        call2 = api.getUrlInformation(constant.getUserId()+ "",constant.getToken()+ "",params);

        call2.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,Response<ResponseBody> response) {
                try {
                    ResponseBody body=response.body();
                    // body.string() consumes the stream, so the body is read exactly once into the
                    // JSONObject.
                    JSONObject wholeJsonOb = new JSONObject(body.string());

                    int statusCode = wholeJsonOb.optInt("status");
                    if (statusCode == 200) {
                        if (className instanceof CreatePost) {

                            JSONObject dataob=wholeJsonOb.optJSONObject("data");
                            // optString returns a default instead of throwing when a key is
                            // missing, so partial link data still reaches showLinkDetail.
                            String title=dataob.optString("title");
                            String description=dataob.optString("description");
                            String image=dataob.optString("image");

                            ((CreatePost)className).showLinkDetail(title,description,image);
                        }
                    }else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        // getString throws JSONException when "message" is absent; the catch then
                        // hides the dialog without showing a toast.
                        constant.showLongToast(wholeJsonOb.getString("message")+"");
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Returns silently when offline, without the toast the other methods show. islreadyVotedbyme
     * and oldVote are not sent; they are passed back to the caller unchanged, together with the
     * parsed option id.
     */
    public void postWallAnswer(final Object className,final String postId,String pollId, final String optionId, final int pos, final boolean islreadyVotedbyme, final long oldVote) {
        if(! constant.isInternetConnected()){
            return;
        }
        constant.showProgressDialog();

        Call<BasicResponse> call2 = null;

       // Each argument is turned into text with "" +, so a null id becomes the string "null"
       // rather than throwing here.
       call2 = api.setpollAnswer("" + postId, "" + pollId, "" + optionId,constant.getUserId() + "",constant.getToken()+ "");

        System.out.println("Get group Api URL "+call2.request().url());

        call2.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call,Response<BasicResponse> response) {
                try {
                    BasicResponse listresponse = response.body();

                    int status_code=listresponse.getStatus();

                    if (status_code == 200) {
                        // optionId is parsed with Long.parseLong, so a non-numeric id fails on
                        // success and ends in the catch. A wallPollOptionsHomeAdapter caller is
                        // only logged.
                        if(className instanceof wallCommentFragment) {
                            Log.e("comment-----","------->1<--------") ;
                            ((wallCommentFragment) className).updateAnswer(Long.parseLong(optionId),islreadyVotedbyme,oldVote);
                        }else if(className instanceof wallHomeAdapter){
                            ((wallHomeAdapter)className).updateAnswer(Long.parseLong(optionId),pos,islreadyVotedbyme,oldVote);
                        }else if(className instanceof wallPollOptionsHomeAdapter ){
                            Log.e("wall poll option -----","------->1<--------") ;

                        }
                    }else if (status_code == 300) {
                        constant.SessionExpireFunction();
                    }else{
                        // On any status other than 200 or 300, the caller is cast to
                        // wallCommentFragment and getSingleDate(null, -1) is called after the
                        // toast.
                        constant.showLongToast(listresponse.getMessage()+"");
                        ((wallCommentFragment)className).getSingleDate(null,-1);
                    }
                    constant.hideDialog();
                } catch (Exception e) {

                    constant.hideDialog();
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("exception--->",String.valueOf(t.getLocalizedMessage()));
                constant.hideDialog();
            }
        });
    }

    /**
     * Only a wall_commentadapter caller is updated; it receives pos and rpy through deleteCommenr.
     * No progress dialog is opened for this call.
     */
    public void deleteComment(final Object className, String post_id,String commentId, final int pos,final boolean rpy) {

        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }

        Call<BasicResponse> call2 = null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_token", constant.getToken());
        params.put("user_id", "" + constant.getUserId());
        params.put("post_id", "" + post_id);
        params.put("comment_id", "" + commentId);
        call2 = api.deletecomment(params);

        call2.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call,Response<BasicResponse> response) {
                try {
                    BasicResponse wholeJsonOb = response.body();

                    int statusCode = wholeJsonOb.getStatus();
                    if (statusCode == 200) {

                        if (className instanceof wall_commentadapter) {
                            ((wall_commentadapter) className).deleteCommenr(pos,rpy);
                        }

                    } else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                    } else {

                        constant.showLongToast(wholeJsonOb.getMessage()+"");
                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {

                constant.hideDialog();
            }
        });
    }

    /**
     * like_opt is sent as user_like and, on success, parsed with Integer.parseInt for
     * updateLikeCount. For example, "1" leads to updateLikeCount(pos, 1) on either caller type,
     * while a non-numeric value ends in the catch.
     */
    public void likeWall(final Object className,String postId,final String like_opt, final int pos) {
        if (!constant.isInternetConnected()) {
            constant.showShortToast("Please connect to internet");
            return;
        }

        Call<BasicResponse> call2 = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_token", constant.getToken());
        params.put("user_id", "" + constant.getUserId());
        params.put("post_id", "" + postId);
        params.put("user_like", "" + like_opt);
        call2 = api.likePost(params);


        System.out.println("Get group Api URL "+call2.request().url());

        call2.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call,Response<BasicResponse> response) {
                try {
                    BasicResponse wholeJsonOb = response.body();

                    int statusCode = wholeJsonOb.getStatus();
                    if (statusCode == 200) {
                        if (className instanceof wallHomeAdapter) {
                            ((wallHomeAdapter) className).updateLikeCount(pos,Integer.parseInt(like_opt));
                        } else if (className instanceof wallCommentFragment) {
                            ((wallCommentFragment) className).updateLikeCount(pos,Integer.parseInt(like_opt));
                        }
                    } else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                    } else {

                        constant.showLongToast(wholeJsonOb.getMessage()+"");
                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });

    }

    /**
     * Uses the same cast chain the constructor depends on, from Context to Activity to
     * MyApplication.
     */
    MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }

}
