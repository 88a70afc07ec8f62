/*
 * Wraps the page and wall endpoints of the shared Retrofit Api: page lists, a page's posts, like
 * and subscribe actions, categories and subcategories, and single-page details. Every public
 * method follows the same pattern. It checks connectivity, shows a progress dialog, sends the user
 * id and token, and handles the reply asynchronously. A status of 200 is passed back by calling a
 * method on the caller object, whose runtime type is checked with instanceof. A status of 300
 * triggers the session-expiry handling, and any other status shows the server message as a toast.
 */
package zenlevel.application.web_apis;

import zenlevel.application.WallModule.PageFragment;
import zenlevel.application.WallModule.PostFragment;
import zenlevel.application.WallModule.pageAdapter;
import zenlevel.application.WallModule.wallCommentFragment;
import zenlevel.application.WallModule.wallHomeAdapter;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.pojo.pagesingle;
import zenlevel.application.responses.login.basic.BasicResponse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageWallApi {
    private Context context = null;
    private Api api = null;
    private Constant constant = null;
    ArrayList<WallHomePojo.wallData> walllist = new ArrayList<>();

    /**
     * The context must be an Activity, because getEnv casts it to reach the application's Retrofit
     * instance. Constant is built on the same context and supplies the user id, token, dialogs and
     * toasts used by every call below.
     */
    public PageWallApi(Context context) {
        this.context = context;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
    }

    /**
     * searchText, is_adminpage, subscribed_page and page_no go to the server. isloadmore and
     * members are never sent; they are only handed back, with the returned data and count, to
     * PageFragment.updatelist.
     */
    public void getpagesList(final Object className, String searchText, String is_adminpage, String subscribed_page, int page_no,boolean isloadmore, String members) {
        // Returning before the dialog is shown means an offline device never leaves a progress
        // dialog open.
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        // Once shown, the dialog is hidden on each later path: at the start of onResponse, in its
        // catch, and in onFailure.
        constant.showProgressDialog();
        // Concatenating with an empty string turns the user id into the String parameter the Api
        // expects.
        Call<pagePojo> call = api.getPageList(""+constant.getUserId(), constant.getToken(), page_no, searchText,is_adminpage,subscribed_page);
        System.out.println("page added wale "+call.request().url());
        call.enqueue(new Callback<pagePojo>() {
            @Override
            public void onResponse(Call<pagePojo> call, Response<pagePojo> response) {
                try {
                    // The dialog is hidden before the status is read, so it closes whatever the
                    // server answers.
                    constant.hideDialog();
                    pagePojo pages =response.body();
                    // The status codes follow this class's shared convention: 200 delivers data,
                    // 300 ends the session, and anything else is shown as a toast.
                    if(pages.getStatus() == 200) {
                        Log.e("class name--->", className.getClass().getName().toString());
                        // Only a PageFragment caller receives the result. A caller of any other
                        // type gets nothing after a successful response.
                        if (className instanceof PageFragment) {
                            ((PageFragment) className).updatelist(pages.getData(),pages.getCount(),isloadmore,members);
                        }

                    }  else if(pages.getStatus()  == 300) { constant.SessionExpireFunction();}
                    else { constant.showLongToast(pages.getMessage()+""); }
                } catch (Exception e) {
                    // Any exception while handling the reply, including reading the status of a
                    // missing body, ends here. The dialog is hidden again and the trace is
                    // printed, but the user sees no message.
                    constant.hideDialog(); e.printStackTrace();} }
            @Override
            public void onFailure(Call<pagePojo> call, Throwable t) { Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog(); } });
    }


    /**
     * Fetches one page of posts for the page with this id. On 200, the data and total count go to
     * PostFragment.updatelist, and other caller types are ignored.
     */
    public void getPagepost(Object className, String id,int page_no) {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        constant.showProgressDialog();
        Call<WallHomePojo> call = api.getPagePost(id,""+constant.getUserId(), constant.getToken(),page_no);
        System.out.println("page added wale "+call.request().url());
        call.enqueue(new Callback<WallHomePojo>() {
            @Override
            public void onResponse(Call<WallHomePojo> call, Response<WallHomePojo> response) {
                try {
                    constant.hideDialog();
                    WallHomePojo pages =response.body();
                    if(pages.getStatus() == 200) {
                        Log.e("class name--->", className.getClass().getName().toString());
                        if (className instanceof PostFragment) {
                            ((PostFragment) className).updatelist(pages.getData(),pages.getCount());
                        }

                    } else if(pages.getStatus() == 300) { constant.SessionExpireFunction();}
                    else { constant.showLongToast(pages.getMessage()+""); }
                } catch (Exception e) {
                    constant.hideDialog(); e.printStackTrace();} }
            @Override
            public void onFailure(Call<WallHomePojo> call, Throwable t) { Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog(); } });
    }

    /**
     * Sends a like or unlike for the given id. On 200, likeUnlike and the row position are echoed
     * to pageAdapter.updateLikeCount, so the adapter changes its displayed count only after the
     * server accepts the action.
     */
    public void likePage(final Object className, final int id, final int likeUnlike, final int position) {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        constant.showProgressDialog();
        Call<BasicResponse> call;
        call = api.likePage(id,likeUnlike,""+constant.getUserId(), constant.getToken());
        System.out.println("RPY ADDed "+call.request().url());
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    constant.hideDialog();
                    BasicResponse re =response.body();
                    if(re.getStatus() == 200) {
                        if (className instanceof pageAdapter) {
                            ((pageAdapter)className).updateLikeCount(position,likeUnlike);
                        }
                    } else if(re.getStatus() == 300) { constant.SessionExpireFunction();}
                    else { constant.showLongToast(re.getMessage()+""); }
                } catch (Exception e) {
                    constant.hideDialog(); e.printStackTrace();} }
            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) { Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog(); } });
    }

    /**
     * post_id and type are sent to the subscribe endpoint. On 200, type and the row position are
     * echoed to pageAdapter.updateSubscribeCount, so the row updates only after the server
     * confirms.
     */
    public void subscribepage(final Object className, int post_id, final int type, final int position) {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        constant.showProgressDialog();
        Call<BasicResponse> call;
        call = api.subscribepage(post_id,type,""+constant.getUserId(), constant.getToken());
        System.out.println("RPY ADDed "+call.request().url());
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    constant.hideDialog();
                    BasicResponse re =response.body();
                    if(re.getStatus() == 200) {
                        if (className instanceof pageAdapter) {
                            ((pageAdapter) className).updateSubscribeCount(position,type);
                        }
                    } else if(re.getStatus() == 300) { constant.SessionExpireFunction();}
                    else { constant.showLongToast(re.getMessage()+""); }
                } catch (Exception e) {
                    constant.hideDialog(); e.printStackTrace();} }
            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) { Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog(); } });
    }

    /**
     * Loads the top-level page categories for a HomeScreen caller, with a placeholder entry placed
     * in front.
     */
    public void getCategoryPage(final Object className) {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        constant.showProgressDialog();
        Call<CategoryPagePojo> call = api.getCategoryPage(""+constant.getUserId(), constant.getToken());
        System.out.println("cat ADDed "+call.request().url());
        call.enqueue(new Callback<CategoryPagePojo>() {
            @Override
            public void onResponse(Call<CategoryPagePojo> call, Response<CategoryPagePojo> response) {
                try {
                    constant.hideDialog();
                    CategoryPagePojo pages =response.body();
                    if(pages.getStatus() == 200) {
                        if (className instanceof HomeScreen) {
                            // A new list is built so the placeholder comes first. For example, a
                            // server reply of [A, B] becomes [Select Category (id -1), A, B]. The
                            // id -1 lets the screen tell the placeholder apart from a real
                            // category.
                            List<CategoryPagePojo.CategorySubData> list = new ArrayList<>();
                            CategoryPagePojo.CategorySubData catSubData = new CategoryPagePojo.CategorySubData();
                            catSubData.setCategoryName("Select Category");
                            catSubData.setId(-1);
                            list.add(catSubData);
                            // addAll is given the server's data list directly, so a missing data
                            // list throws here and ends in the catch below.
                            list.addAll(pages.getData());
                            ((HomeScreen) className).getCategoryData(list);
                        }
                    } else if(pages.getStatus() == 300) { constant.SessionExpireFunction();}
                    else { constant.showLongToast(pages.getMessage()+""); }
                } catch (Exception e) {
                    constant.hideDialog(); e.printStackTrace();} }
            @Override
            public void onFailure(Call<CategoryPagePojo> call, Throwable t) { Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog(); } });
    }

    /**
     * Same flow as getCategoryPage, but catId is sent to fetch its subcategories. The result goes
     * to HomeScreen.getSubCategoryData.
     */
    public void getSubCatCategoryPage(final Object className, int catId) {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        constant.showProgressDialog();
        Call<CategoryPagePojo> call = api.getSubCategoryPage(catId,""+constant.getUserId(), constant.getToken());
        System.out.println("subcat ADDed "+call.request().url());
        call.enqueue(new Callback<CategoryPagePojo>() {
            @Override
            public void onResponse(Call<CategoryPagePojo> call, Response<CategoryPagePojo> response) {
                try {
                    constant.hideDialog();
                    CategoryPagePojo pages =response.body();
                    if(pages.getStatus() == 200) {
                        if (className instanceof HomeScreen) {
                            List<CategoryPagePojo.CategorySubData> list = new ArrayList<>();
                            // The placeholder again takes id -1, so [X] from the server becomes
                            // [Select Sub Category (id -1), X].
                            CategoryPagePojo.CategorySubData catSubData = new CategoryPagePojo.CategorySubData();
                            catSubData.setCategoryName("Select Sub Category");
                            catSubData.setId(-1);
                            list.add(catSubData);
                            list.addAll(pages.getData());
                            ((HomeScreen) className).getSubCategoryData(list);
                        }
                    } else if(pages.getStatus() == 300) { constant.SessionExpireFunction();}
                    else { constant.showLongToast(pages.getMessage()+""); }
                } catch (Exception e) {
                    constant.hideDialog(); e.printStackTrace();} }
            @Override
            public void onFailure(Call<CategoryPagePojo> call, Throwable t) { Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog(); } });
    }

    /**
     * Fetches one page by its id and hands its data to whichever of the two supported caller types
     * asked for it.
     */
    public void getsinglepageApi(final Object className, String pageid) {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        constant.showProgressDialog();
        Call<pagesingle> call = api.getsinglepage(pageid,""+constant.getUserId(), constant.getToken());
        System.out.println("subcat ADDed "+call.request().url());
        call.enqueue(new Callback<pagesingle>() {
            @Override
            public void onResponse(Call<pagesingle> call, Response<pagesingle> response) {
                try {
                    constant.hideDialog();
                    pagesingle pages =response.body();
                    System.out.println("single---- "+call.request().url());
                    if(pages.getStatus() == 200) {
                        // This check and the one below are separate ifs rather than else-if. Each
                        // supported type is tested on its own, and the page data reaches the
                        // caller through goPageClass.
                        if (className instanceof wallHomeAdapter) {
                            Log.e("get page wall--->", "" + pages.getData().getPageDescription());
                            ((wallHomeAdapter) className).goPageClass(pages.getData());
                        }
                        if (className instanceof wallCommentFragment) {
                            Log.e("get page wall--->", "" + pages.getData().getPageDescription());
                            ((wallCommentFragment) className).goPageClass(pages.getData());
                        }

                    } else if(pages.getStatus() == 300) { constant.SessionExpireFunction();}
                    else { constant.showLongToast(pages.getMessage()+""); }
                } catch (Exception e) {
                    constant.hideDialog(); e.printStackTrace();} }
            @Override
            public void onFailure(Call<pagesingle> call, Throwable t) { Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog(); } });
    }



    /**
     * Throws ClassCastException if the context given to the constructor is not an Activity.
     */
    MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }
}
