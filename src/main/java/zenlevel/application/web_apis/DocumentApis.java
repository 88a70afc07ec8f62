/*
 * Wraps the document module's server calls: the landing data, a folder's grid listing, opening a
 * subfolder, deleting a folder or file, a file's timeline, adding a URL, creating or sharing a
 * folder, and uploading a file as multipart. Each method shows Constant's progress dialog, fetches
 * the Retrofit Api through getEnv, enqueues one call and, on status 200, passes the result to
 * DocumentHome or DocumentSingleDetail when the given Object is one of them. Status 300 calls
 * SessionExpireFunction, while network failures and null bodies show a generic toast. Requests
 * share the api field, reassigned before every call, and the context, which must be an Activity.
 */
package zenlevel.application.web_apis;

import zenlevel.application.document.DocumentHome;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.DocLandingPojo;
import zenlevel.application.pojo.DocumentGridPojo;
import zenlevel.application.pojo.DocumentTimeline;
import zenlevel.application.responses.login.basic.BasicResponse;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentApis {
    private Api api = null;
    private Context context = null;
    private HashMap<String, String> map = null;
    private Constant constant = null;

    /**
     * The Api is not fetched here but at the start of each request, so building this object never
     * touches the Application.
     */
    public DocumentApis(Context context) {
        this.context = context;
        map = new HashMap<>();
        constant = new Constant(context);
    }

    /**
     * context must be an Activity whose Application is a MyApplication, or these casts throw
     * ClassCastException on the first request.
     */
    private MyApplication getEnv() {
        return ((MyApplication) ((Activity) context).getApplication());
    }

    /*
     *get static data of document home screen
     */

    public void getStaticDataOfDocuments(final Object classname) {
        // No connectivity check comes before the call; without a network Retrofit reports the
        // error to onFailure, which shows the generic message.
        constant.showProgressDialog();
        api = getEnv().getRetrofit();
        // The landing request carries only the user id and token; no folder is named.
        Call<DocLandingPojo> getDocumentCategory = api.getDocumentLanding(constant.getUserId(), constant.getToken());
        getDocumentCategory.enqueue(new Callback<DocLandingPojo>() {
            @Override
            public void onResponse(Call<DocLandingPojo> call, Response<DocLandingPojo> response) {
                try {
                    Log.e("response url---->", call.request().url().toString());

                    DocLandingPojo documentTimelinePojo = response.body();
                    // The dialog is hidden before the status is read. A null body, as Retrofit
                    // gives for a non-2xx HTTP reply, gets the generic message.
                    constant.hideDialog();
                    if (documentTimelinePojo == null) {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    } else if (documentTimelinePojo.status == 200) {
                        // Only a DocumentHome caller receives the landing data; any other caller
                        // just sees the dialog close.
                        if (classname instanceof DocumentHome) {
                            ((DocumentHome) classname).updateList(documentTimelinePojo.data);
                        }

                    } else if (documentTimelinePojo.status == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        // For any other status the server's own message is shown as a long toast.
                        String message = documentTimelinePojo.message;
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DocLandingPojo> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for replies it cannot convert;
                // both close the dialog and show the same message.
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString());

                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /*
     * get the grid data of a folder
     */
    public void getGrid(final Object classname, String folderId, String defaultType, String doctype, String sortBy, JSONArray typeFilers) {

        constant.showProgressDialog();
        // "all" is swapped for defaultType before the request, so doc_type is never sent as "all":
        // doctype "all" with defaultType "image" sends "image". doctype must not be null, as
        // equals is called on it.
        if (doctype.equals("all")) {
            doctype = defaultType;
        }
        Log.e("type are--------->", doctype);
        api = getEnv().getRetrofit();
        HashMap<String, String> getMap = new HashMap<>();
        Log.e("sortby----->", sortBy + "------" + defaultType);
        // Only the first page is ever requested from this method.
        getMap.put("page", "1");
        // The sort key is the lower-cased label plus "_at": "Created" becomes "created_at",
        // "Updated" becomes "updated_at". A null sortBy throws here, after the dialog is shown.
        getMap.put("sort", sortBy.toLowerCase() + "_at");
        getMap.put("doc_type", doctype);
        // The filters travel as the JSON array's text; an empty array is sent as "[]".
        getMap.put("filters", typeFilers.toString());
        System.out.println(getMap);
        // folderId, user id and token go as separate arguments, while the map carries the listing
        // options.
        Call<DocumentGridPojo> getDocumentGrid = api.getAllFolderFiles(folderId, constant.getUserId(), constant.getToken(), getMap);
        getDocumentGrid.enqueue(new Callback<DocumentGridPojo>() {
            @Override
            public void onResponse(Call<DocumentGridPojo> call, Response<DocumentGridPojo> response) {
                // The dialog is closed before the body is read, so every branch, including the
                // catch, leaves it closed.
                constant.hideDialog();
                try {
                    Log.e("response url---->", call.request().url().toString());

                    DocumentGridPojo documentGridPojo = response.body();
                    if (documentGridPojo != null) {
                        if (documentGridPojo.status == 200) {
                            // A 200 reply replaces the grid on a DocumentSingleDetail caller
                            // without touching its upload folder, unlike getFileFolderDetails.
                            if (classname instanceof DocumentSingleDetail) {
                                ((DocumentSingleDetail) classname).setGridData(documentGridPojo.data);
                            }

                        } else if (documentGridPojo.status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            // Statuses other than 200 and 300 show fixed text rather than the
                            // server's message.
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }

                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<DocumentGridPojo> call, Throwable t) {
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString() + "-------" + t.getLocalizedMessage());

                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /*
     * open a folder of the grid: fetch its own folders and files
     */
    public void getFileFolderDetails(final Object classname, final String folderId, int position, String type) {
        // The same listing call as getGrid, for the clicked folder, with the first page sorted by
        // creation date and no filters. position is not part of the request.
        constant.showProgressDialog();
        api = getEnv().getRetrofit();
        HashMap<String, String> getMap = new HashMap<>();
        getMap.put("page", "1");
        getMap.put("sort", "created_at");
        getMap.put("doc_type", type);
        // An empty JSONArray serialises to "[]", the same text getGrid sends when no type filters
        // are chosen.
        getMap.put("filters", new JSONArray().toString());
        Call<DocumentGridPojo> getFolderDetails = api.getAllFolderFiles(folderId, constant.getUserId(), constant.getToken(), getMap);
        getFolderDetails.enqueue(new Callback<DocumentGridPojo>() {
            @Override
            public void onResponse(Call<DocumentGridPojo> call, Response<DocumentGridPojo> response) {
                constant.hideDialog();
                try {
                    Log.e("response url---->", call.request().url().toString());

                    DocumentGridPojo documentGridPojo = response.body();
                    if (documentGridPojo != null) {
                        if (documentGridPojo.status == 200) {
                            // The opened folder becomes the upload target, as it is now the
                            // folder listed.
                            if (classname instanceof DocumentSingleDetail) {
                                ((DocumentSingleDetail) classname).setUploadFolderId(folderId);
                                ((DocumentSingleDetail) classname).setGridData(documentGridPojo.data);
                            }

                        } else if (documentGridPojo.status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }

                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<DocumentGridPojo> call, Throwable t) {
                // A failure leaves the screen on the folder it was showing, since
                // setUploadFolderId runs only on a 200 reply.
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString());

                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /*
     * delete the folder
     */
    public void deleteFolder(final Object classname, String folderId, final DocumentGridPojo.Folder singleFolder, final DocumentGridPojo.Files files, final int pos) {
        // Only folderId goes to the server; singleFolder, files and pos are held by the callback
        // and handed back to the screen after a 200 reply so it can drop the matching entry.
        constant.showProgressDialog();
        api = getEnv().getRetrofit();

        Call<BasicResponse> deleteFolder = api.getdeleteFolder(folderId, constant.getUserId(), constant.getToken());
        deleteFolder.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                try {
                    Log.e("response url---->", call.request().url().toString());

                    BasicResponse documentGridPojo = response.body();
                    if (documentGridPojo != null) {
                        // Status is checked only after the null test above, so a non-2xx reply
                        // gets the generic toast instead of throwing.
                        if (documentGridPojo.getStatus() == 200) {
                            if (classname instanceof DocumentSingleDetail) {
                                ((DocumentSingleDetail) classname).deleteFolder(singleFolder, files, pos);

                            }
                            // The server's message is shown briefly only on success; every failure
                            // path shows fixed text.
                            constant.showShortToast(documentGridPojo.getMessage());
                        } else if (documentGridPojo.getStatus() == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }

                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString() + "-------" + t.getLocalizedMessage());
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }
    /*
     * delete the file
     */

    public void deleteFile(final Object classname, String fileId, String folderId, final DocumentGridPojo.Folder singleFolder, final DocumentGridPojo.Files files, final int pos) {
        constant.showProgressDialog();
        api = getEnv().getRetrofit();

        // The file is identified by its own id together with the user id, token and its parent
        // folder id.
        Call<BasicResponse> deleteFile = api.getdeleteFile(fileId, constant.getUserId(), constant.getToken(), folderId);
        deleteFile.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                try {
                    Log.e("response url---->", call.request().url().toString());

                    BasicResponse documentGridPojo = response.body();
                    if (documentGridPojo != null) {
                        if (documentGridPojo.getStatus() == 200) {
                            // A deleted file is reported through the screen's deleteFolder
                            // callback with the same three arguments that folder deletion uses.
                            if (classname instanceof DocumentSingleDetail) {
                                ((DocumentSingleDetail) classname).deleteFolder(singleFolder, files, pos);

                            }
                            constant.showShortToast(documentGridPojo.getMessage());
                        } else if (documentGridPojo.getStatus() == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }

                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString() + "-------" + t.getLocalizedMessage());
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }


    /*
     * fetch every timeline of doc
     */
    public void gettimelineApi(final Object classname, String folderId, String fileId, final String docname) {

        // The timeline request names both the folder and the file; docname is not sent.
        constant.showProgressDialog();
        api = getEnv().getRetrofit();
        Call<DocumentTimeline> getDocumentCategory = api.gettimeline(folderId, fileId, constant.getUserId(), constant.getToken());
        getDocumentCategory.enqueue(new Callback<DocumentTimeline>() {
            @Override
            public void onResponse(Call<DocumentTimeline> call, Response<DocumentTimeline> response) {
                try {
                    Log.e("response url---->", call.request().url().toString());

                    DocumentTimeline documentTimelinePojo = response.body();
                    constant.hideDialog();
                    if (documentTimelinePojo == null) {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    } else if (documentTimelinePojo.status == 200) {
                        // docname is carried through unchanged to settimeline along with the
                        // returned data.
                        if (classname instanceof DocumentSingleDetail) {
                            ((DocumentSingleDetail) classname).settimeline(documentTimelinePojo.data, docname);

                        }

                    } else if (documentTimelinePojo.status == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        String message = documentTimelinePojo.message;
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<DocumentTimeline> call, Throwable t) {
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString());

                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /*
     * add url only
     */
    public void addUrl(final Object classname, String urltitle, String url, String folder_id) {

        constant.showProgressDialog();
        api = getEnv().getRetrofit();
        // This local map shadows the field of the same name, so each call builds a fresh form.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "" + constant.getUserId());
        map.put("_token", constant.getToken());
        map.put("attachment_title", urltitle);
        map.put("attachment_url", url);
        // parent_folder_id is the folder the new link is placed in.
        map.put("parent_folder_id", folder_id);
        System.out.println(map);
        Call<BasicResponse> addUrlData = api.addUrlForm(map);
        addUrlData.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    Log.e("response url---->", call.request().url().toString());

                    BasicResponse documentCategoryPojo = response.body();
                    constant.hideDialog();
                    if (documentCategoryPojo == null) {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    } else if (documentCategoryPojo.getStatus() == 200) {
                        String message = documentCategoryPojo.getMessage();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        if (classname instanceof DocumentSingleDetail) {
                            ((DocumentSingleDetail) classname).updateList();
                        }

                    } else if (documentCategoryPojo.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        // hideDialog was already called above, so this second call follows the
                        // session-expiry handling.
                        constant.hideDialog();
                    } else {
                        String message = documentCategoryPojo.getMessage();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString());

                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /*
     *create Folder or sub folder
     */

    public void createFolderApi(final Object classname, String folderId, String folderName, String parentId, String allUsers, String allGroups, String shareGroupWith, String shareWith, Boolean isShare) {
        constant.showProgressDialog();
        api = getEnv().getRetrofit();
        // A fresh form per call, so sharing keys from an earlier request can never leak into a
        // later one.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "" + constant.getUserId());
        map.put("_token", constant.getToken());
        map.put("folder_name", folderName);
        map.put("parent_folder_id", parentId);
        // Sharing fields are sent only when isShare is true; otherwise the form holds just user
        // id, token, name and parent. isShare is unboxed here, so a null Boolean throws
        // NullPointerException before any request is made.
        if (isShare) {
            // folder_id is sent only together with the sharing fields and is separate from
            // parent_folder_id.
            map.put("folder_id", folderId);
            map.put("all_users", allUsers);
            map.put("all_groups", allGroups);
            map.put("share_group_with", shareGroupWith);
            map.put("share_with", shareWith);
        }
        System.out.println(map);
        Call<BasicResponse> createDocFolder = api.createFolder(map);
        createDocFolder.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    Log.e("response url---->", call.request().url().toString());

                    BasicResponse documentCategoryPojo = response.body();
                    constant.hideDialog();
                    if (documentCategoryPojo == null) {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    } else if (documentCategoryPojo.getStatus() == 200) {
                        String message = documentCategoryPojo.getMessage();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // Both creating and sharing a folder end in the same updateList reload on
                        // success.
                        if (classname instanceof DocumentSingleDetail) {
                            ((DocumentSingleDetail) classname).updateList();
                        }

                    } else if (documentCategoryPojo.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        String message = documentCategoryPojo.getMessage();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString());

                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /*
     * upload the file
     */
    public void uploadFile(final Object classname, File file, Uri fileUri, String folderId) {
        constant.showProgressDialog();
        api = getEnv().getRetrofit();
        // The file part is built before the text parts, from the File for its bytes and the Uri
        // for its media type.
        MultipartBody.Part filePart = prepareFilePart("file", file, fileUri);
        Log.e("doc id--->", folderId);
        // Each text value goes as its own FORM-typed part; the "" prefix makes string forms of the
        // user id, token and folder id.
        RequestBody user_id = RequestBody.create(MultipartBody.FORM, "" + constant.getUserId());
        RequestBody token = RequestBody.create(MultipartBody.FORM, "" + constant.getToken());
        RequestBody id = RequestBody.create(MultipartBody.FORM, "" + folderId);
        //folder-id
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("_token", token);
        map.put("folder-id", id);
        Call<BasicResponse> uploadFile = api.uploadFile(map, filePart);

        uploadFile.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    Log.e("response url---->", call.request().url().toString());

                    BasicResponse documentCategoryPojo = response.body();
                    constant.hideDialog();
                    if (documentCategoryPojo == null) {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    } else if (documentCategoryPojo.getStatus() == 200) {
                        String message = documentCategoryPojo.getMessage();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // After a successful upload the screen reloads its list through
                        // updateList.
                        if (classname instanceof DocumentSingleDetail) {
                            ((DocumentSingleDetail) classname).updateList();
                        }

                    } else if (documentCategoryPojo.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        String message = documentCategoryPojo.getMessage();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                // The dialog is closed and the generic message shown; the caller's list is not
                // reloaded.
                constant.hideDialog();
                Log.e("error response url---->", call.request().url().toString());

                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }


    /**
     * The media type is the content resolver's type for fileUri, while the bytes are read from
     * file, so both must refer to the same document. The part's field name is partName ("file"
     * from uploadFile) and its filename is file.getName().
     */
    private MultipartBody.Part prepareFilePart(String partName, File file, Uri fileUri) {

        RequestBody requestFile = RequestBody.create(
                MediaType.parse(context.getContentResolver().getType(fileUri)),
                file

        );
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


}
