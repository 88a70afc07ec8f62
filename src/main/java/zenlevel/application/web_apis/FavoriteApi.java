/*
 * Fetches the user's starred categories and saves or toggles favorites through the Retrofit Api,
 * then hands each result back to the screen, fragment or adapter that created the instance. A
 * constructor resolves a Context from that caller; the Context feeds both the shared Constant
 * (user id, token, toasts, dialog, session expiry) and the Api taken from the Application. Every
 * request is enqueued, so results arrive later in callbacks that branch on the reply's status.
 * Status 200 passes data or a refresh to the caller chosen by its runtime type, 300 runs
 * session-expiry handling, and network failures show a toast. Callers of types no branch handles
 * get no result.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.adapters.NoteAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.adapters.TaskViewAdapter;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.fragments.MeetingNoteFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.people.peopleGrid;
import zenlevel.application.pojo.DocumentGridPojo;
import zenlevel.application.pojo.ProjectDetail;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.category.CategoryList;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket.ticketGridPojo;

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

public class FavoriteApi {
    /**
     * Retrofit service taken from MyApplication; both constructors set it only after the context
     * is known.
     */
    private Api api = null;
    /**
     * Dispatch target: its runtime type decides which setCategoryValues method the category
     * overloads call with the result.
     */
    private Object classObject = null;
    private Constant constant = null;
    /**
     * Must end up an Activity, because getEnv casts it to reach the Application; Constant is also
     * built from it.
     */
    private Context context = null;
    /**
     * Set only by the one-argument constructor, for TaskViewAdapter and NoteAdapter callers; the
     * callbacks dispatch through classObject instead.
     */
    private TaskViewAdapter taskViewAdapter = null;
    private NoteAdapter noteAdapter = null;

    /**
     * TaskViewAdapter, NoteAdapter and MeetingNoteFragment supply the context they hold; every
     * other caller is cast to Context itself.
     */
    public FavoriteApi(Object classObject) {
        if (classObject instanceof TaskViewAdapter) {
            this.taskViewAdapter = (TaskViewAdapter) classObject;
            context = taskViewAdapter.activity;
        } else if (classObject instanceof TaskAdapter) {
            context = (Context) classObject;
        } else if (classObject instanceof Constant) {
            context = (Context) classObject;
        } else if (classObject instanceof NoteAdapter) {
            this.noteAdapter = (NoteAdapter) classObject;
            context = noteAdapter.context;
        } else if (classObject instanceof MeetingNoteFragment) {
            context = ((MeetingNoteFragment) classObject).context;
        } else {
            context = (Context) classObject;
        }
        this.classObject = classObject;

        // getEnv and new Constant both read context, so these lines must stay after the type
        // checks that set it.
        api = getEnv().getRetrofit();
        constant = new Constant(context);
    }

    /**
     * For callers that are not a Context and hold none of the handled fields: the Context comes in
     * separately and classObject serves only as the dispatch target. The context must still be an
     * Activity for getEnv.
     */
    public FavoriteApi(Object classObject, Context context) {
        this.context = context;
        this.classObject = classObject;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
    }

    /**
     * Requests the starred category list for the current user and, on status 200, passes it with
     * the task, type, type name and list position to a TaskAdapter caller; other caller types get
     * nothing.
     */
    public void getAllCategory(MyTaskList myTaskList, String type, String typename, int position) {
        Call<CategoryList> call = api.getStarredCategory(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> r) {
                try {
                    Log.e("URL CATEGORY---->", call.request().url().toString());
                    CategoryList basicResponse = r.body();
                    // A null body, as with a non-2xx reply, throws here and lands in the catch, so
                    // neither a callback nor a message follows.
                    int status = basicResponse.getStatus();
                    if (status == 200) {
                        ArrayList<CategoryDetail> categoryDetailArrayList = basicResponse.getData();

                        if (classObject instanceof TaskAdapter) {
                            ((TaskAdapter) classObject).setCategoryValues(categoryDetailArrayList, myTaskList, type, typename, position);
                        }
                    } else if (status == 300) {
                        // Status 300 hands over to Constant's session-expiry handling; any status
                        // other than 200 or 300 is ignored.
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable e) {
                // Network failures are reported to the user with a message.
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Same request as the task overload, for a ticket; the list reaches setCategoryValues only
     * when the caller is a ticket_detail.
     */
    public void getAllCategory(ticketGridPojo.Ticket myTaskList, String type, String typename) {
        Call<CategoryList> call = api.getStarredCategory(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> r) {
                try {
                    Log.e("URL CATEGORY---->", call.request().url().toString());
                    CategoryList basicResponse = r.body();
                    int status = basicResponse.getStatus();
                    if (status == 200) {
                        ArrayList<CategoryDetail> categoryDetailArrayList = basicResponse.getData();

                        if (classObject instanceof ticket_detail) {
                            ((ticket_detail) classObject).setCategoryValues(categoryDetailArrayList, myTaskList,type,typename);
                        }
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable e) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Same request for a project record; projectDetail and peopleGrid callers both receive the
     * list and type names, the first matching branch winning.
     */
    public void getAllCategoryProjects(ProjectDetail.ProjectInsideData myTaskList, String type, String typename) {
        Call<CategoryList> call = api.getStarredCategory(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> r) {
                try {
                    Log.e("URL CATEGORY---->", call.request().url().toString());
                    CategoryList basicResponse = r.body();
                    int status = basicResponse.getStatus();
                    if (status == 200) {
                        ArrayList<CategoryDetail> categoryDetailArrayList = basicResponse.getData();

                        if (classObject instanceof projectDetail) {
                            ((projectDetail) classObject).setCategoryValues(categoryDetailArrayList, myTaskList, type, typename);
                        }
                        else if (classObject instanceof peopleGrid) {
                            ((peopleGrid) classObject).setCategoryValues(categoryDetailArrayList, myTaskList, type, typename);
                        }
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable e) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Variant for TaskViewAdapter callers, passing the type array and position through; other
     * callers only have their class name logged.
     */
    public void getAllCategory(String[] typearra, String type, String typename, int positio) {
        Call<CategoryList> call = api.getStarredCategory(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> r) {
                try {
                    Log.e("URL CATEGORY---->", call.request().url().toString());
                    CategoryList basicResponse = r.body();
                    int status = basicResponse.getStatus();
                    if (status == 200) {
                        ArrayList<CategoryDetail> categoryDetailArrayList = basicResponse.getData();
                        // Logs the caller's class name, which shows which branch below will run.
                        Log.e("result is----->", "" + classObject.getClass().getName());
                        if (classObject instanceof TaskViewAdapter) {
                            ((TaskViewAdapter) classObject).setCategoryValues(categoryDetailArrayList, typearra, type, typename, positio);
                        }
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable e) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Variant for note and document screens: NoteAdapter, MeetingNoteFragment and
     * DocumentSingleDetail get the list with the position, while ViewNoteScreen gets the list
     * alone.
     */
    public void getAllCategory(int position) {
        Call<CategoryList> call = api.getStarredCategory(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> r) {
                try {
                    Log.e("URL CATEGORY---->", call.request().url().toString());
                    CategoryList basicResponse = r.body();
                    int status = basicResponse.getStatus();
                    if (status == 200) {
                        ArrayList<CategoryDetail> categoryDetailArrayList = basicResponse.getData();
                        Log.e("result is----->", "" + classObject.getClass().getName());
                        if (classObject instanceof NoteAdapter) {
                            ((NoteAdapter) classObject).setCategoryValues(categoryDetailArrayList, position);
                        }
                        else if (classObject instanceof MeetingNoteFragment) {
                            ((MeetingNoteFragment) classObject).setCategoryValues(categoryDetailArrayList, position);
                        }

                        else if (classObject instanceof ViewNoteScreen) {
                            ((ViewNoteScreen) classObject).setCategoryValues(categoryDetailArrayList);
                        }

                        else if (classObject instanceof DocumentSingleDetail) {
                            ((DocumentSingleDetail) classObject).setCategoryValues(categoryDetailArrayList, position);
                        }


                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable e) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Dispatches on the classname argument instead of the stored classObject, so a document screen
     * can get results through an instance built for another caller; only DocumentSingleDetail
     * receives them.
     */
    public void getAllCategoryDocuments(Object classname, int position) {
        Call<CategoryList> call = api.getStarredCategory(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> r) {
                try {
                    Log.e("URL CATEGORY---->", call.request().url().toString());
                    CategoryList basicResponse = r.body();
                    int status = basicResponse.getStatus();
                    if (status == 200) {
                        ArrayList<CategoryDetail> categoryDetailArrayList = basicResponse.getData();
                        Log.e("result is----->", "" + classname.getClass().getName());
                        if (classname instanceof DocumentSingleDetail) {
                            ((DocumentSingleDetail) classname).setCategoryValues(categoryDetailArrayList, position);
                        }


                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable e) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Saves a favorite under categoryName with categoryId as the item id, always private
     * (is_public 0), and tells the activity argument to redraw its star once the server replies.
     */
    public void addCategory(String categoryName, String categoryId, Object activity,int position) {
        HashMap<String,String> map = new HashMap<>();
        map.put("is_public","0");
        map.put("category_name",categoryName);
        map.put("id",categoryId);
        map.put("user_id",""+constant.getUserId());
        map.put("_token",constant.getToken());
        System.out.println("Getting Map From Broadcast --->>  "+map);
        Call<ResponseBody> call = api.addFavoritesCategory(map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.e("URL CATEGORY---->", call.request().url().toString());
                    ResponseBody responseBody = response.body();
                    // The body is read as raw JSON and the status taken from it; string() consumes
                    // the body, so it can be read only once. A null body throws here and skips
                    // every branch.
                    JSONObject jsonObject= new JSONObject(responseBody.string());
                    Log.e("result--->",jsonObject.toString());
                    int status = jsonObject.getInt("status");
                    Log.e("class name--->", activity.getClass().getName());
                    // On 200 the caller redraws its star: MeetingNoteFragment, NoteAdapter and
                    // TaskAdapter receive the position, the other screens redraw their single
                    // item.
                    if (status == 200) {
                        if (activity instanceof MeetingNoteFragment) {
                            ((MeetingNoteFragment) activity).showFavoriteIconModule(position);
                        }
                        else if (activity instanceof NoteAdapter) {
                            ((NoteAdapter) activity).showFavoriteIconModule(position);
                        } else if (activity instanceof TaskAdapter) {
                            ((TaskAdapter) activity).showFavoriteAddStar(position);
                        } else if (activity instanceof TaskViewAdapter) {
                            ((TaskViewAdapter) activity).showFavoriteAddStar();
                        }
                        else if (activity instanceof ViewNoteScreen) {
                            ((ViewNoteScreen) activity).showFavoriteAddStar();
                        }
                        else if (activity instanceof ticket_detail) {
                            ((ticket_detail) activity).showFavoriteAddStar();
                        }
                        else if (activity instanceof projectDetail) {
                            ((projectDetail) activity).showFavoriteAddStar();
                        }
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        // Any other status shows the server's message and then runs the same star
                        // update as on success, so the caller redraws in both cases.
                        constant.showLongToast(jsonObject.optString("message"));
                        if (activity instanceof MeetingNoteFragment) {
                            ((MeetingNoteFragment) activity).showFavoriteIconModule(position);
                        }
                        else if (activity instanceof NoteAdapter) {
                            ((NoteAdapter) activity).showFavoriteIconModule(position);
                        } else if (activity instanceof TaskAdapter) {
                            ((TaskAdapter) activity).showFavoriteAddStar(position);
                        } else if (activity instanceof TaskViewAdapter) {
                            ((TaskViewAdapter) activity).showFavoriteAddStar();
                        } else if (activity instanceof ViewNoteScreen) {
                            ((ViewNoteScreen) activity).showFavoriteAddStar();
                        }
                        else if (activity instanceof ticket_detail) {
                            ((ticket_detail) activity).showFavoriteAddStar();
                        }
                        else if (activity instanceof projectDetail) {
                            ((projectDetail) activity).showFavoriteAddStar();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Reaches MyApplication through the Activity; a context that is not an Activity throws
     * ClassCastException, which in the constructors propagates to whoever created the instance.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }

    /**
     * Toggles the starred flag of one document folder or file. The folder wins when both are
     * given, so files must be non-null whenever singleFolder is null. The new value is written
     * back to the model only after a 200 reply, and then DocumentSingleDetail refreshes the item
     * at pos.
     */
    public void addOrRemoveMyDay(Object classname,int pos, DocumentGridPojo.Folder singleFolder, DocumentGridPojo.Files files, String typeName) {
        HashMap<String ,String> map=new HashMap<>();
        map.put("_token",""+constant.getToken());
        map.put("user_id",""+constant.getUserId());
        int startValue=0;
        if(singleFolder!=null){
            startValue=singleFolder.is_starred;
            // type_id holds the folder id here or the file's attachment id below; the server tells
            // them apart by type_name.
            map.put("type_id",singleFolder.folderId+"");
        }
        else{
            startValue=files.is_starred;
            map.put("type_id",files.attachment_id+"");
        }
        // Toggle the starred flag
        int startValueNow=(startValue==0)?1:0;
        map.put("type_name",typeName);
        map.put("is_starred", startValueNow + "");

        System.out.println(map);

        int finalStartValue = startValueNow;
        // Passes "starred" with the map to addRemoveDay; type_id, type_name and is_starred
        // identify the item and its new state.
        api.addRemoveDay("starred",map).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    // hideDialog runs on each path: first in onResponse, again in its catch, and
                    // in onFailure.
                    constant.hideDialog();
                    BasicResponse basicResponse = response.body();
                    Log.e("response url---->", call.request().url().toString() + "");
                    if (basicResponse != null) {
                        int status = basicResponse.getStatus();
                        if (status == 200) {
                            constant.showShortToast("Successfully Updated.");
                            if (singleFolder != null) {
                                // Example: a folder with is_starred 0 is sent 1 and, on 200,
                                // stored as 1, so the next call sends 0 and toggles it back.
                                singleFolder.is_starred = finalStartValue;
                            } else {
                                files.is_starred = finalStartValue;
                            }
                            if (classname instanceof DocumentSingleDetail) {
                                ((DocumentSingleDetail) classname).getFavoriteRefresh(singleFolder, files, pos);
                            }
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            // Any other status leaves is_starred on the model unchanged.
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        // A missing body, as with a non-2xx reply, gets a generic toast and also
                        // leaves the model unchanged.
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    constant.hideDialog();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable e) {
                constant.hideDialog();
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }
}
