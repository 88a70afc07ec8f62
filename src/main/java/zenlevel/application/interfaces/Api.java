/*
 * Declares the client side of an HTTP API whose paths all sit under /api/v2, covering login,
 * tasks, tickets, projects, documents, notes, calendar events, a social wall, feedback and
 * widgets. Retrofit turns the interface into a working object, and each method builds one request
 * from its annotations and returns a Call that the caller runs with execute() or enqueue().
 * Replies are converted into the named response class, or left as a raw ResponseBody to be read by
 * hand. Many methods carry a user id and token, placed in path segments, in query parameters
 * (user_id/_token or auth_user_id/auth_token) or inside a form field map.
 */
package zenlevel.application.interfaces;

import zenlevel.application.pojo.ActicityStreamPojo;
import zenlevel.application.pojo.BirthdayAnniPojo;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.application.pojo.CommentTicketPojo;
import zenlevel.application.pojo.CustomWidgetPojo;
import zenlevel.application.pojo.DocLandingPojo;
import zenlevel.application.pojo.DocumentGridPojo;
import zenlevel.application.pojo.DocumentGroupPojo;
import zenlevel.application.pojo.DocumentTimeline;
import zenlevel.application.pojo.NotificationPojo;
import zenlevel.application.pojo.PermissionPojo;
import zenlevel.application.pojo.ProjectDetail;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.commentDataPojo;
import zenlevel.application.pojo.gridProjectPojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.hashTagEventsPojo;
import zenlevel.application.pojo.likeActPojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.pojo.pagesingle;
import zenlevel.application.pojo.singleWallPojo;
import zenlevel.application.responses.login.LoginResponse;
import zenlevel.application.responses.login.Suggestion.CommentList;
import zenlevel.application.responses.login.alerts.AlertResponse;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.basic.ForgotResponse;
import zenlevel.application.responses.login.calendar_data.CalendarMain;
import zenlevel.application.responses.login.calendar_data.SingleCalendar;
import zenlevel.application.responses.login.category.CategoryList;
import zenlevel.application.responses.login.company.CompanyList;
import zenlevel.application.responses.login.designation.DesignationList;
import zenlevel.application.responses.login.doc_response.ChangeFileResponse;
import zenlevel.application.responses.login.doc_response.DocumentModule;
import zenlevel.application.responses.login.favorites.Favorites;
import zenlevel.application.responses.login.feedback.FeedbackResponse;
import zenlevel.application.responses.login.main_screen.CountTask;
import zenlevel.application.responses.login.master_search.MasterSearchResponse;
import zenlevel.application.responses.login.meeting_minutes.MeetingNotesNew;
import zenlevel.application.responses.login.meeting_minutes.MeetingNotesResponse;
import zenlevel.application.responses.login.my_tasks.MyTaskResponse;
import zenlevel.application.responses.login.note_response.NoteResponse;
import zenlevel.application.responses.login.note_response.SingleNoteResponse;
import zenlevel.application.responses.login.project_list.ProjectResponse;
import zenlevel.application.responses.login.projects.ProjectData;
import zenlevel.application.responses.login.projects.Tickets.ProjectTicketResponse;
import zenlevel.application.responses.login.projects.Tickets.Tabs;
import zenlevel.application.responses.login.projects.people.PeopleData;
import zenlevel.application.responses.login.projects.users.User_Data;
import zenlevel.application.responses.login.sticky.GetStickyResponse;
import zenlevel.application.responses.login.sticky.SaveStickyResponse;
import zenlevel.application.responses.login.task_view.TaskView;
import zenlevel.application.responses.login.ticket.AddListDataPojo;
import zenlevel.application.responses.login.ticket.SingleTicketDetail;
import zenlevel.application.responses.login.ticket.allTicketGridPojo;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.responses.login.ticket.weekDataPojo;
import zenlevel.application.responses.login.ticket_list.TicketResponse;
import zenlevel.application.responses.login.ticket_list.TicketView;
import zenlevel.application.responses.login.updates.UpdateList;
import zenlevel.application.responses.login.user_list.UserList;
import zenlevel.application.web_apis.CommentResponsePojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {
    /**
     * Fields in an interface are implicitly public static final, so this is a compile-time
     * constant equal to the prefix that every endpoint path below starts with. The annotation
     * strings spell "/api/v2" out literally rather than joining this constant, so changing the
     * value here does not move any request.
     */
    public static final String newstatic = "/api/v2";

    // callGetProjectList
    @GET("/api/v2/zoho/project/list/{user_id}/{token}/")
    Call<ProjectResponse> callGetProjectList(
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    // callFetchProjects
    @GET("/api/v2/web/wdgroups")
    Call<ProjectData> callFetchProjects(
            @Query("auth_user_id") int user_id,
            @Query("auth_token") String token,
            @Query("start") int pageNo,
            @Query("ppage") int pageSize
    );

    // callRecentProjects
    @GET("/api/v2/web/wdprojects/recent")
    Call<ProjectData> callRecentProjects(
            @Query("auth_user_id") int user_id,
            @Query("auth_token") String token
    );


    @FormUrlEncoded
    @POST("/api/v2/web/activity/addcomment")
    Call<ResponseBody> addCommentActivity(
            @FieldMap HashMap<String, String> fields);



    //callLoginService
    @FormUrlEncoded
    @POST("/api/v2/login")
    Call<LoginResponse> callLoginService(
            @FieldMap HashMap<String, String> input
    );

    //callTicketFilterService
    @GET("/api/v2/zohofilter?")
    Call<TicketResponse> callTicketFilterService(
            @QueryMap HashMap<String, String> input
    );

    //getFavcallGetStarredd
    @FormUrlEncoded
    @POST("/api/v2/starred/{user_id}/{token}")
    Call<ResponseBody> getFavcallGetStarredd(
            @Path("user_id") int user_id,
            @Path("token") String token,
            @Query("type") String favtype,
            @Query("sortby") String sort,
            @FieldMap HashMap<String, JSONArray> fields);

    //callForgotService
    @FormUrlEncoded
    @POST("/api/v2/forgetpassword")
    public Call<ForgotResponse> callForgotService(
            @Field("email") String email
    );

    //callCountService
    @GET("/api/v2/countalltask/{user_id}/{token}/")
    Call<CountTask> callCountService(
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    //callMyDayDetail
    @GET("/api/v2/dashboard/myday/{date}/{user_id}/{token}/")
    Call<CountTask> callMyDayDetail(
            @Path("date") String date,
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    //callMyTaskService
    @GET("/api/v2/task/all/{pn}/{task_type}/{user_id}/{token}")
    Call<MyTaskResponse> callMyTaskService(
            @Path("pn") int pageNumber,
            @Path("user_id") int user_id,
            @Path("token") String token,
            @Path("task_type") String task_type
    );

    //callGetTicketList
    @GET("/api/v2/zoho/project/listing/{type}/{page}/{user_id}/{token}/")
    Call<TicketResponse> callGetTicketList(
            @Path("type") String type,
            @Path("page") int page,
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    //callLogoutService
    @GET("/api/v2/logout/{user_id}")
    Call<BasicResponse> callLogoutService(
            @Path("user_id") String user_id
    );


    //callGetAllUsers
    @GET("/api/v2/users/all/users/{user_id}/{token}/{timestamp}")
    Call<UserList> callGetAllUsers(
            @Path("user_id") int user_id,
            @Path("token") String token,
            @Path("timestamp") String timestamp
    );


    //callGetAllCategory
    @GET("/api/v2/category/{user_id}/{token}/")
    Call<CategoryList> callGetAllCategory(
            @Path("user_id") int user_id,
            @Path("token") String token
    );


    //callFilterService
    @GET("/api/v2/taskfilter?")
    Call<MyTaskResponse> callFilterService(
            @QueryMap HashMap<String, String> input
    );


    //callGetSubCategory
    @GET("/api/v2/categoryid/{cat_id}/{user_id}/{token}/")
    Call<CategoryList> callGetSubCategory(
            @Path("user_id") int user_id,
            @Path("cat_id") String category,
            @Path("token") String token,
            @Query("type") String type
    );


    //callDeleteAttachments
    @GET("/api/v2/attachmentdelete/{attach_id}/{user_id}/{token}")
    Call<BasicResponse> callDeleteAttachments(
            @Path("attach_id") int attach_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //callGetSingleTaskDetail
    @GET("/api/v2/task/single/{task_id}/{user_id}/{token}")
    Call<TaskView> callGetSingleTaskDetail(
            @Path("task_id") String task_id,
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    //callGetSingleTicketDetail
    @GET("/api/v2/zoho/{ticket_id}/{user_id}/{token}")
    Call<TicketView> callGetSingleTicketDetail(
            @Path("ticket_id") String ticket_id,
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    //callAlertService
    @GET("/api/v2/notification/all/{user_id}/{token}/{type}/{page}")
    Call<AlertResponse> callAlertService(
            @Path("user_id") int user_id,
            @Path("token") String token,
            @Path("type") String type,
            @Path("page") int pageNumber
    );


    //callGetStarred
    @GET("/api/v2/starred/{user_id}/{token}/")
    Call<Favorites> callGetStarred(
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    /**
     * Unlike callGetStarred, this path has no trailing slash, so the two methods send requests to
     * different URLs. Null query arguments are dropped. With user_id 12, token "abc", moduletype
     * "task", category null and sort "name", the request is GET
     * /api/v2/starred/12/abc?type=task&sortby=name. getFavcallGetStarredd POSTs to this same path
     * with JSONArray form values, and Retrofit turns each one into a string with toString(). The
     * raw ResponseBody must be parsed and closed by the caller.
     */
    @GET("/api/v2/starred/{user_id}/{token}")
    Call<ResponseBody> getFavcallGetStarred(
            @Path("user_id") int user_id,
            @Path("token") String token,
            @Query("type") String moduletype,
            @Query("fav_category") String category,
            @Query("sortby") String sort
    );

    //callTaskDelete
    @GET("/api/v2/taskdelete/{task_id}/{user_id}/{token}")
    Call<BasicResponse> callTaskDelete(
            @Path("task_id") int task_id,
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    //addRemoveDay
    @FormUrlEncoded
    @POST("/api/v2/dashboard/{service_type}")
    Call<BasicResponse> addRemoveDay(
            @Path("service_type") String service_type,
            @FieldMap Map<String, String> fields
    );

    //callGetDesignation;
    @GET("/api/v2/Designation/{user_id}/{token}")
    Call<DesignationList> callGetDesignation(
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getCompanyList;
    @GET("/api/v2/company/{user_id}/{token}")
    Call<CompanyList> getCompanyList(
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getDepartments;
    @GET("/api/v2/company/department/{user_id}/{token}")
    Call<CompanyList> getDepartments(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @QueryMap HashMap<String, String> fields
    );

    //getDocuments;
    @GET("/api/v2/document/{user_id}/{token}")
    Call<DocumentModule> getDocuments(
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getDocumentLanding;
    @GET("/api/v2/document/{userId}/{token}")
    Call<DocLandingPojo> getDocumentLanding(
            @Path("userId") int userId,
            @Path("token") String token
    );

    //getAllFolderFiles;
    @FormUrlEncoded
    @POST("/api/v2/document/{doc_id}/{userId}/{token}")
    Call<DocumentGridPojo> getAllFolderFiles(
            @Path("doc_id") String doc_id,
            @Path("userId") int userId,
            @Path("token") String token,
            @FieldMap HashMap<String, String> fields

    );

    //deleteDocAttachment;
    @GET("/api/v2/document/attachment/delete/{file_id}/{user_id}/{token}")
    Call<BasicResponse> deleteDocAttachment(
            @Path("file_id") String file_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getGroups;
    @GET("/api/v2/group/{userId}/{token}")
    Call<DocumentGroupPojo> getGroups(
            @Path("userId") int userId,
            @Path("token") String token
    );

    //createFolder;
    @FormUrlEncoded
    @POST("/api/v2/document/savefolderform")
    Call<BasicResponse> createFolder(
            @FieldMap HashMap<String, String> fields
    );

    //uploadFile;
    @Multipart
    @POST("/api/v2/document/upload")
    Call<BasicResponse> uploadFile(
            @PartMap Map<String, RequestBody> map,
            @Part MultipartBody.Part file
    );

    //getUrlInformation;
    @FormUrlEncoded
    @POST("/api/v2/wall/og/{user_id}/{token}")
    Call<ResponseBody> getUrlInformation(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @FieldMap HashMap<String, String> fields

    );

    //addUrlForm;
    @FormUrlEncoded
    @POST("/api/v2/document/saveurlform")
    Call<BasicResponse> addUrlForm(
            @FieldMap HashMap<String, String> fields
    );

    //getdeleteFolder;
    @GET("/api/v2/document/folder/delete/{doc_id}/{userId}/{token}")
    Call<BasicResponse> getdeleteFolder(
            @Path("doc_id") String doc_id,
            @Path("userId") int userId,
            @Path("token") String token
    );

    //getdeleteFile;
    @GET("/api/v2/document/delete/{typeis}/{doc_id}/{userId}/{token}")
    Call<BasicResponse> getdeleteFile(
            @Path("doc_id") String doc_id,
            @Path("userId") int userId,
            @Path("token") String token,
            @Path("typeis") String typeis
    );

    //gettimeline;
    @GET("/api/v2/document/timeline/{doctype}/{docid}/{userId}/{token}")
    Call<DocumentTimeline> gettimeline(
            @Path("doctype") String typeis,
            @Path("docid") String doc_id,
            @Path("userId") int userId,
            @Path("token") String token
    );


    //cutCopyFile;
    @FormUrlEncoded
    @POST("/api/v2/document/changefile")
    Call<ChangeFileResponse> cutCopyFile(
            @FieldMap HashMap<String, String> fields
    );


    //addFavoritesCategory;
    @FormUrlEncoded
    @POST("/api/v2/favourite/add/category")
    Call<ResponseBody> addFavoritesCategory(
            @FieldMap HashMap<String, String> fields
    );

    //getOfflineSave;
    @GET("/api/v2/favourite/timestamp/{user_id}/{token}/{stamp}")
    Call<ResponseBody> getOfflineSave(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Path("stamp") String stamp

    );


    //getStarredCategory;
    @GET("/api/v2/starred/categories/")
    Call<CategoryList> getStarredCategory(
            @Query("user_id") int user_id,
            @Query("_token") String token
    );


    //saveStickyNote;
    @POST("/api/v2/sticky/set/{user_id}/{token}")
    Call<SaveStickyResponse> saveStickyNote(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Query("content") String content
    );


    //getStickyNote;
    @GET("/api/v2/sticky/get/{user_id}/{token}")
    Call<GetStickyResponse> getStickyNote(
            @Path("user_id") int user_id,
            @Path("token") String token
    );


    //getAllNotes;
    @FormUrlEncoded
    @POST("/api/v2/notes/note/{page}/{user_id}/{token}")
    Call<NoteResponse> getAllNotes(
            @Path("page") int page,
            @Path("user_id") String user_id,
            @Path("token") String token,
            @FieldMap HashMap<String, String> fields
    );

    //getAllMeetings;
    @FormUrlEncoded
    @POST("/api/v2/notes/meeting/{page}/{user_id}/{token}")
    Call<NoteResponse> getAllMeetings(
            @Path("page") int page,
            @Path("user_id") String user_id,
            @Path("token") String token,
            @FieldMap HashMap<String, String> fields
    );

    //getSingleNote;
    @GET("/api/v2/notes/view/note/{note_id}/{user_id}/{token}")
    Call<SingleNoteResponse> getSingleNote(
            @Path("note_id") String note_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getSingleMeetingNote;
    @GET("/api/v2/notes/view/meeting/{note_id}/{user_id}/{token}")
    Call<MeetingNotesResponse> getSingleMeetingNote(
            @Path("note_id") String note_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getSingleNoteNew;
    @GET("/api/v2/notes/view/note/{note_id}/{user_id}/{token}")
    Call<MeetingNotesNew> getSingleNoteNew(
            @Path("note_id") String note_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getSingleMeetingNoteNew;
    @GET("/api/v2/notes/view/meeting/{note_id}/{user_id}/{token}")
    Call<MeetingNotesNew> getSingleMeetingNoteNew(
            @Path("note_id") String note_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //shareUserNote;
    @POST("/api/v2/notes/addpermission")
    Call<NoteResponse> shareUserNote(
            @Body ArrayList<PermissionPojo> permissions
    );


    //deleteNote;
    @GET("/api/v2/notes-meeting/delete/{note_id}/{user_id}/{token}")
    Call<BasicResponse> deleteNote(
            @Path("note_id") String note_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //deleteNoteAttachment;
    @GET("/api/v2/notes/attachment/delete/{note_id}/{user_id}/{token}")
    Call<BasicResponse> deleteNoteAttachment(
            @Path("note_id") String note_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //getCalendarEvents;
    @GET("/api/v2/events/{user_id}/{token}/{start_date}/{end_date}")
    Call<CalendarMain> getCalendarEvents(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Path("start_date") String start_date,
            @Path("end_date") String end_date
    );

    //getSingleEventDetail;
    @GET("/api/v2/events/{event_id}/{user_id}/{token}")
    Call<SingleCalendar> getSingleEventDetail(
            @Path("event_id") String event_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //savesettingsFavorite;
    @FormUrlEncoded
    @POST("/api/v2/setting/savemeta")
    Call<ResponseBody> savesettingsFavorite(
            @FieldMap HashMap<String, String> fields
    );

    //getAllSuggestionComment;
    @GET("/api/v2/feedback/comment/{id}/{user_id}/{token}")
    Call<CommentList> getAllSuggestionComment(
            @Path("id") String id,
            @Path("user_id") int user_id,
            @Path("token") String token

    );

    //saveNotificationSetting;
    @POST("/api/v2/setting/notification/")
    Call<BasicResponse> saveNotificationSetting(
            @QueryMap HashMap<String, String> fields
    );


    //getNotificationSetting;
    @POST("/api/v2/setting/notification/{user_id}/{token}")
    Call<BasicResponse> getNotificationSetting(
            @Path("user_id") String user_id,
            @Path("token") String token

    );

    //getWallAll;
    @GET("/api/v2/wall/get/{user_id}/{token}")
    Call<WallHomePojo> getWallAll(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Query("page") int page,
            @Query("sort_by") String sort_by,
            @Query("group_id") String groupId,
            @Query("savedpost") int savedpost,
            @Query("post_type") String type
    );

    //getAllgroups;
    @GET("/api/v2/wall/group/get/{userid}/{token}")
    Call<groupPojo> getAllgroups(
            @Path("userid") String userid,
            @Path("token") String token
    );

    //getsingleWallPostDetail;
    @GET("/api/v2/wall/post/single/{postid}/{user_id}/{token}")
    Call<singleWallPojo> getsingleWallPostDetail(
            @Path("postid") String id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //getNotification;
    @GET("/api/v2/wall/notification/{userid}/{token}")
    Call<NotificationPojo> getNotification(
            @Path("userid") String userid,
            @Path("token") String token,
            @Query("page") int page,
            @Query("notify_type") String type,
            @Query("notify_filter") String filter
    );


    //getBirthday;
    @GET("/api/v2/wall/birthday/{user_id}/{token}")
    Call<BirthdayAnniPojo> getBirthday(
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //postWish;
    @FormUrlEncoded
    @POST("/api/v2/wall/birthday/wish")
    Call<BasicResponse> postWish(
            @FieldMap HashMap<String, String> fields
    );


    //likePost;
    @FormUrlEncoded
    @POST("/api/v2/wall/post/like")
    Call<BasicResponse> likePost(
            @FieldMap HashMap<String, String> fields
    );

    //deletecomment;
    @FormUrlEncoded
    @POST("/api/v2/wall/post/comment/delete")
    Call<BasicResponse> deletecomment(
            @FieldMap HashMap<String, String> fields
    );


    //editPoll;
    @FormUrlEncoded
    @POST("/api/v2/wall/poll/update")
    Call<BasicResponse> editPoll(
            @FieldMap HashMap<String, String> fields
    );


    //delete;
    @FormUrlEncoded
    @POST("/api/v2/wall/post/delete")
    Call<BasicResponse> delete(
            @FieldMap HashMap<String, String> fields
    );

    //reportPostApi;
    @FormUrlEncoded
    @POST("/api/v2/wall/user/report")
    Call<CommentResponsePojo> reportPostApi(
            @FieldMap HashMap<String, String> fields
    );

    //createPoll;
    @FormUrlEncoded
    @POST("/api/v2/wall/create/poll")
    Call<BasicResponse> createPoll(
            @FieldMap HashMap<String, String> fields
    );

    //sharePost;
    @FormUrlEncoded
    @POST("/api/v2/wall/post/share")
    Call<BasicResponse> sharePost(
            @FieldMap HashMap<String, String> fields
    );

    //postComment;
    @FormUrlEncoded
    @POST("/api/v2/wall/post/comment")
    Call<ResponseBody> postComment(
            @FieldMap HashMap<String, String> fields
    );

    //getPagePost;
    @GET("/api/v2/wall/pages/post/{pageid}/{user_id}/{token}")
    Call<WallHomePojo> getPagePost(
            @Path("pageid") String id,
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Query("page") int page
    );

    //getsinglepage;
    @GET("/api/v2/wall/pages/single/{pageid}/{user_id}/{token}")
    Call<pagesingle> getsinglepage(
            @Path("pageid") String id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //postLike;
    @FormUrlEncoded
    @POST("/api/v2/wall/post/comment/like")
    Call<BasicResponse> postLike(
            @FieldMap HashMap<String, String> fields
    );

    //getCommentsReply;
    @GET("/api/v2/wall/post/comment/reply/get/{commentid}/{user_id}/{token}")
    Call<CommentResponsePojo> getCommentsReply(
            @Path("commentid") String id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //subscribepage;
    @GET("/api/v2/wall/pages/subscribe/{pageid}/{subscribe}/{user_id}/{token}")
    Call<BasicResponse> subscribepage(
            @Path("pageid") int id,
            @Path("subscribe") int subscribe,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //likePage;
    @GET("/api/v2/wall/pages/like/{pageid}/{like}/{user_id}/{token}")
    Call<BasicResponse> likePage(
            @Path("pageid") int id,
            @Path("like") int like,
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //getPageList;
    @GET("/api/v2/wall/pages/{user_id}/{token}")
    Call<pagePojo> getPageList(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Query("page") int page,
            @Query("category_id") String category_id,
            @Query("subcategory_id") String subcategory_id,
            @Query("q") String q
    );


    //setpollAnswer;
    @GET("/api/v2/wall/poll/answer/{postid}/{pollid}/{optid}/{user_id}/{token}")
    Call<BasicResponse> setpollAnswer(
            @Path("postid") String id,
            @Path("pollid") String pollid,
            @Path("optid") String optid,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //updateAllNotification;
    @GET("/api/v2/notification/readall/{user_id}/{token}")
    Call<BasicResponse> updateAllNotification(
            @Path("user_id") String id,
            @Path("token") String token
    );


    //getSubCategoryPage;
    @GET("/api/v2/wall/pages/subcategories/{catid}/{user_id}/{token}")
    Call<CategoryPagePojo> getSubCategoryPage(
            @Path("catid") int category_id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //getCategoryPage;
    @GET("/api/v2/wall/pages/categories/{user_id}/{token}")
    Call<CategoryPagePojo> getCategoryPage(
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //updateAllReminders;
    @GET("/api/v2/buzz/{user_id}/{token}")
    Call<BasicResponse> updateAllReminders(
            @Path("user_id") String id,
            @Path("token") String token
    );


    //makeBuzzReads;
    @GET("/api/v2/buzz/{buzz_id}/{user_id}/{token}")
    Call<BasicResponse> makeBuzzReads(
            @Path("buzz_id") String buzz_id,
            @Path("user_id") String id,
            @Path("token") String token
    );


    //setMarkReadCount;
    @GET("/api/v2/wall/notification/read/{userid}/{token}")
    Call<BasicResponse> setMarkReadCount(
            @Path("userid") String id,
            @Path("token") String token
    );


    //setMarkReadWallCount;
    @GET("/api/v2/wall/user/mark_read/{userid}/{token}")
    Call<BasicResponse> setMarkReadWallCount(
            @Path("userid") String id,
            @Path("token") String token,
            @Query("type") String type
    );


    //signleReadNotificationWall;
    @GET("/api/v2/wall/notification/read/single/{noti_id}/{userid}/{token}")
    Call<BasicResponse> signleReadNotificationWall(
            @Path("noti_id") String id,
            @Path("userid") String userid,
            @Path("token") String token
    );


    //getAllFeedback;
    @GET("/api/v2/feedback/{user_id}/{token}/{page}")
    Call<FeedbackResponse> getAllFeedback(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Path("page") int page
    );


    //deleteSuggestion;
    @GET("/api/v2/feedback/delete/{fid}/{user_id}/{token}")
    Call<BasicResponse> deleteSuggestion(
            @Path("fid") int fid,
            @Path("user_id") int userid,
            @Path("token") String token
    );

    //deleteSuggestionAttachment;
    @GET("/api/v2/feedback/attachment/delete/{fid}/{file_name}/{user_id}/{token}")
    Call<BasicResponse> deleteSuggestionAttachment(
            @Path("fid") int fid,
            @Path("user_id") int userid,
            @Path("token") String token,
            @Path("file_name") String file_name
    );


    //setLikeTicketPost;
    @FormUrlEncoded
    @POST("/api/v2/web/activity/like")
    Call<likeActPojo> setLikeTicketPost(
            @FieldMap HashMap<String, String> fields
    );

    //getSingleDetailStram;
    @GET("/api/v2/web/activitystream/single/{projectid}/{notificationid}")
    Call<commentDataPojo> getSingleDetailStram(
            @Path("projectid") int id,
            @Path("notificationid") long notificationid,
            @Query("user_id") String user_id,
            @Query("_token") String token
    );

    //commentAdd;
    @FormUrlEncoded
    @POST("/api/v2/web/projects/ticket/comment")
    Call<CommentTicketPojo> commentAdd(
            @FieldMap HashMap<String, String> fields
    );

    //getTicktMyTab;
    @FormUrlEncoded
    @POST("/api/v2/web/getmytickets/{stageid}/{page}/{limit}")
    Call<allTicketGridPojo> getTicktMyTab(
            @Path("stageid") String id,
            @Path("page") String page,
            @Path("limit") String limit,
            @Query("user_id") int userid,
            @Query("_token") String token,
            @Query("sortby") String sortby,
            @FieldMap HashMap<String, JSONArray> fields
    );


    //getTemplate;
    @GET("/api/v2/web/wdprojects/template")
    Call<CompanyList> getTemplate(
            @Query("user_id") int user_id,
            @Query("_token") String token,
            @Query("id") String id

    );


    //getProjectDetail;
    @GET("/api/v2/web/wdprojects/get/{id}")
    Call<ProjectDetail> getProjectDetail(
            @Path("id") String id,
            @Query("user_id") int user_id,
            @Query("_token") String token
    );

    //getUsersProjects;
    @GET("/api/v2/web/wdprojects/getaddusers")
    Call<User_Data> getUsersProjects(
            @Query("user_id") int user_id,
            @Query("_token") String token
    );


    //getActivityStream;
    @FormUrlEncoded
    @POST("/api/v2/web/getactivitystream/{user_id}/{token}")
    Call<ActicityStreamPojo> getActivityStream(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Query("page") String id,
            @Query("sort_by") String sort_by,
            @FieldMap HashMap<String, String> fields
    );

    //getProjecttickets;
    @FormUrlEncoded
    @POST("/api/v2/web/wdprojects/get/{project_id}/tickettabs")
    Call<Tabs> getProjecttickets(
            @Path("project_id") String id,
            @Query("user_id") int user_id,
            @Query("_token") String token,
            @Query("ticket_week") String week,
            @Query("year") String year,
            @FieldMap HashMap<String, JSONArray> fields

    );

    //deleteTicket;
    @GET("/api/v2/web/projects/ticket/delete/")
    Call<ResponseBody> deleteTicket(
            @Query("user_id") String id,
            @Query("_token") String token,
            @Query("ticket_id") String ticket_id,
            @Query("comment") String comment,
            @Query("delete_docs") String type,
            @Query("is_lock_skip") String is_lock
    );

    //getProjectticketsFields;
    @GET("/api/v2/web/projects/ticket/fields")
    Call<AddListDataPojo> getProjectticketsFields(
            @Query("user_id") int user_id,
            @Query("_token") String token,
            @Query("project_id") String project_id

    );


    //getProjectticketsFields;
    @GET("/api/v2/web/projects/ticket/fields")
    Call<AddListDataPojo> getProjectticketsFields(
            @Query("user_id") int user_id,
            @Query("_token") String token,
            @Query("project_id") String project_id,
            @Query("project_type") String type
    );

    //getticketsOfProjects;
    @FormUrlEncoded
    @POST("/api/v2/web/wdprojects/get/{project_id}/ticketbytab/{stageid}/{page}/{limit}")
    Call<ticketGridPojo> getticketsOfProjects(
            @Path("project_id") String id,
            @Path("stageid") String stageid,
            @Path("page") String page,
            @Path("limit") String limit,
            @Query("user_id") int user_id,
            @Query("_token") String token,
            @Query("sortby") String sortby,
            @FieldMap HashMap<String, JSONArray> fields
    );

    //getProjectPeople;
    @GET("/api/v2/web/wdprojects/users/{project_id}")
    Call<PeopleData> getProjectPeople(
            @Path("project_id") String id,
            @Query("auth_user_id") int auth_user_id,
            @Query("auth_token") String auth_token

    );


    //getweekdata;
    @GET("/api/v2/wall/get/{user_id}/{token}")
    Call<WallHomePojo> getweekdata(
            @Path("user_id") String user_id,
            @Path("token") String token,
            @Query("page") int page,
            @Query("sort_by") String sort_by,
            @Query("group_id") String groupId,
            @Query("is_offline") int is_offline
    );

    //callCreateProject;
    @FormUrlEncoded
    @POST("/api/v2/web/WdProjects/add")
    Call<BasicResponse> callCreateProject(
            @Query("user_id") int user_id,
            @Query("_token") String token,
            @FieldMap HashMap<String, String> fields
    );

    //callCreateProjectNew;
    @FormUrlEncoded
    @POST("/api/v2/web/WdProjects/add")
    Call<BasicResponse> callCreateProjectNew(
            @FieldMap HashMap<String, String> fields

    );

    //getprojectsList;
    @FormUrlEncoded
    @POST("/api/v2/web/wdgroups")
    Call<gridProjectPojo> getprojectsList(
            @FieldMap HashMap<String, String> fields

    );

    //updateTicketStatus;
    @FormUrlEncoded
    @POST("/api/v2/web/projects/ticket/status")
    Call<ResponseBody> updateTicketStatus(
            @FieldMap HashMap<String, String> fields
    );


    //getweekyearFields;
    @GET("/api/v2/web/projects/week/year/{project_id}/")
    Call<weekDataPojo> getweekyearFields(
            @Path("project_id") String id,
            @Query("user_id") int user_id,
            @Query("_token") String token,
            @Query("project_id") String project_id,
            @Query("ticket_id") String ticket_id,
            @Query("type") String type,
            @Query("year") String year
    );

    //getsingleTicketDetail;
    @GET("/api/v2/web/projects/ticket/view/{ticket_id}/")
    Call<SingleTicketDetail> getsingleTicketDetail(
            @Path("ticket_id") String id,
            @Query("user_id") int user_id,
            @Query("_token") String token
    );

    //getwidgets;
    @GET("/api/v2/widgets/get/{user_id}/{token}")
    Call<CustomWidgetPojo> getwidgets(
            @Path("user_id") String id,
            @Path("token") String token
    );

    //getwidgetsingle;
    @GET("/api/v2/widgets/single/{widgetId}/{user_id}/{token}")
    Call<ResponseBody> getwidgetsingle(
            @Path("widgetId") String id,
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //setWidgetValue;
    @FormUrlEncoded
    @POST("/api/v2/widgets/update")
    Call<ResponseBody> setWidgetValue(
            @FieldMap HashMap<String, String> fields
    );

    //masterSearch;
    @GET("/api/v2/search/{text}/{user_id}/{token}")
    Call<MasterSearchResponse> masterSearch(
            @Path("text") String text,
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //searchTicket;
    @GET("/api/v2/searchticket/{text}/{user_id}/{token}")
    Call<TicketResponse> searchTicket(
            @Path("text") String text,
            @Path("user_id") String user_id,
            @Path("token") String token
    );


    //searchTask;
    @GET("/api/v2/searchtask/{text}/{user_id}/{token}")
    Call<MyTaskResponse> searchTask(
            @Path("text") String text,
            @Path("user_id") String user_id,
            @Path("token") String token
    );

    //saveNotificationStatus;
    @FormUrlEncoded
    @POST("/api/v2/web/singlemetanotification")
    Call<ResponseBody> saveNotificationStatus(
            @Query("user_id") String user_id,
            @Query("_token") String token,
            @FieldMap Map<String, String> fields

    );

    //savePost;
    @FormUrlEncoded
    @POST("/api/v2/wall/post/savemeta")
    Call<BasicResponse> savePost(
            @FieldMap HashMap<String, String> fields

    );


    // callGetLatestUpdates;
    @GET("/api/v2/latest_updates/get/{user_id}/{token}/")
    Call<UpdateList> callGetLatestUpdates(
            @Path("user_id") int user_id,
            @Path("token") String token
    );

    //getProjectTabs;
    @GET("/api/v2/web/wdprojects/get/{project_id}/tickettabs")
    Call<Tabs> getProjectTabs(
            @Path("project_id") String id,
            @Query("auth_user_id") int auth_user_id,
            @Query("auth_token") String auth_token

    );

    //getTicketByTab;
    @GET("/api/v2/web/wdprojects/get/{project_id}/ticketbytab/{tab_id}/{start}/10")
    Call<ProjectTicketResponse> getTicketByTab(
            @Path("project_id") String project_id,
            @Path("tab_id") String id,
            @Path("start") int start,
            @Query("auth_user_id") int auth_user_id,
            @Query("auth_token") String auth_token

    );

    //getTaskDataNew;
    @GET("/api/v2/tasks/{user_id}/{token}?")
    Call<MyTaskResponse> getTaskDataNew(
            @Path("user_id") int id,
            @Path("token") String token,
            @QueryMap HashMap<String, String> input
    );


    // geteventsTag;
    @GET("/api/v2/notes/tags/{user_id}/{token}")
    Call<hashTagEventsPojo> geteventsTag(
            @Path("user_id") int user_id,
            @Path("token") String token,
            @Query("project_id") String project_id
    );

}
