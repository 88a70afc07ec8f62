/*
 * Shows notes and meeting notes in a RecyclerView, one row per Notes item, and handles each row's
 * actions: opening the note, starring it into a favorite category, sharing, editing and deleting.
 * Rows read the shared noteList. Each server action sent through the Retrofit Api changes noteList
 * only when the response status is 200, then redraws with notifyDataSetChanged; status 300 runs
 * the session-expiry routine. Sharing takes two steps: the share option starts AddUserPermission
 * for a result, and the owner of this adapter must pass that result to onActivityResult, which
 * posts the permissions and writes them back to the row remembered in listPosition.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.AddUserPermission;
import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.PermissionPojo;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.project.ViewNoteDetail;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.note_response.NoteResponse;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.web_apis.FavoriteApi;
import zenlevel.application.web_apis.SettingsApi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.ViewHolder> {

    /**
     * Row index saved when the share option is tapped. ShareNote later writes the returned
     * permissions to noteList at this index, so the index must still refer to the same note when
     * the activity result arrives.
     */
    private int listPosition;
    private Api api = null;
    public Context context = null;
    Constant constant = null;
    MyPreferences myPreferences = null;
    LayoutInflater layoutInflater = null;
    private ArrayList<Notes> noteList = null;
    private ArrayList<PermissionPojo> permissionList = null;
    /**
     * Permission flags for the current user that intentMethod fills in. They are fields, so they
     * keep their values between calls.
     */
    int isEdit = 0, isDelete = 0, isView = 0;
    Database database;

    /**
     * The context must be an Activity whose application is MyApplication, because getEnv casts
     * both to reach the Retrofit client. The list is stored by reference, so the adapter and the
     * caller share the same list.
     */
    public NoteAdapter(Context mContext, ArrayList<Notes> noteList) {
        this.context = mContext;
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        layoutInflater = LayoutInflater.from(context);
        this.noteList = noteList;
        api = getEnv().getRetrofit();
    }

    /**
     * Replaces the backing list reference and redraws every row; there is no per-item diff.
     */
    public void UpdateList(ArrayList<Notes> updatedList) {
        noteList = updatedList;
        notifyDataSetChanged();
    }

    @Override
    public NoteAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.inflate_notes_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoteAdapter.ViewHolder viewHolder, final int i) {
        // The listeners below capture this Notes object, so they act on the note bound here even
        // if the list reference changes later.
        final Notes noteDetail = noteList.get(i);

        viewHolder.noteName.setText(noteDetail.getNoteName());
        String text = "";
        // When the content is null, text stays "" and setHtml gets an empty string. Otherwise the
        // content is trimmed before the spacing cleanup.
        if (noteDetail.getNoteContent() != null) {
            text = constant.makeNullToEmpty(noteDetail.getNoteContent().trim());
        }
        viewHolder.noteDesc.setHtml(constant.htmlRemoveSpacing(text));
        viewHolder.dateText.setText(constant.changeDateOnProjectt(noteDetail.getCreatedAt(), 1, "dd/MM/yyyy"));
        viewHolder.attachCount.setText(noteDetail.getAttachment_count());
        // The count shows the number of comments on the note, so getComments must not return null.
        viewHolder.userCount.setText("" + noteDetail.getComments().size());
        // INVISIBLE hides this layout but keeps its space in the row, unlike GONE.
        viewHolder.notes_m.setVisibility(View.INVISIBLE);
        viewHolder.projectname.setText(noteDetail.getProject_name());
        // Concatenating with "" turns a null flag into the text "null", which does not match "1",
        // so a null flag shows the disabled star.
        String is_starred = constant.makeNullToEmpty("" + noteDetail.getIs_starred());
        Log.e("starrrr red---->", is_starred + "");
        if (is_starred.equalsIgnoreCase("1")){
            viewHolder.ivStar.setImageResource(R.drawable.task_star);
        }else {
            viewHolder.ivStar.setImageResource(R.drawable.task_star_disable);
        }
        // The menu dot is shown only when checkEditCount is nonzero, that is, when the user owns
        // the note or their sharing entry has a nonzero isEdit.
        if (checkEditCount(viewHolder.getAdapterPosition()) == 0) {
            viewHolder.dotImage.setVisibility(View.GONE);
        } else {
            viewHolder.dotImage.setVisibility(View.VISIBLE);
        }

        // Lists the permit_by user of every sharing entry; a null or empty sharing list makes the
        // tap do nothing.
        viewHolder.userLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Sharing> sharingList = noteDetail.getSharing();
                ArrayList<PostedBy_> postedBy_List = new ArrayList<>();
                if (sharingList == null || sharingList.size() == 0) {
                    return;
                } else {
                    for (int k = 0; k < sharingList.size(); k++) {
                        postedBy_List.add(sharingList.get(k).getUser_permit_by());
                    }
                    constant.showPersonsListUser(postedBy_List, 0);
                }
            }
        });

        viewHolder.dotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPopUpMenu(viewHolder.dotImage, viewHolder.getAdapterPosition());
            }
        });

        // A starred note ("1") is unstarred at once: addOrRemoveMyDay gets an empty tagId, so no
        // favcat_id is sent and the flag flips to "0". Any other value first fetches the
        // categories so the user can pick one in the picker dialog.
        viewHolder.ivStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(noteList.get(i).getIs_starred())) {
                    addOrRemoveMyDay(i, "");
                } else {
                    new FavoriteApi(NoteAdapter.this).getAllCategory(viewHolder.getAdapterPosition());
                }
            }
        });

        // The row opens the note only when a connection is present; otherwise the no-connection
        // message is shown.
        viewHolder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constant.isInternetConnected()) {
                    intentMethod(noteDetail);
                } else {
                    constant.noInternetConnectionMsg();
                }
            }
        });

        // The description gets the same handler as the row, so taps on the HTML text also open the
        // note.
        viewHolder.noteDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constant.isInternetConnected()) {
                    intentMethod(noteDetail);
                } else {
                    constant.noInternetConnectionMsg();
                }
            }
        });

        // The bound position is stored as a tag and read back on click to choose the note shown in
        // the info dialog.
        viewHolder.inforImg.setTag(i);
        viewHolder.inforImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                constant.addNotesInfoDialog(this, context, noteList.get((int) v.getTag()));
            }
        });

        // Only the last row shows the footer; with 5 notes, only position 4 shows it.
        if (viewHolder.getAdapterPosition() == noteList.size() - 1) {
            viewHolder.footerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.footerView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    /**
     * Public entry that takes a category list and a row position and opens the favorite-category
     * picker for that row.
     */
    public void setCategoryValues(ArrayList<CategoryDetail> ticketList, int pos) {
        addFavoriteModule(ticketList, pos);
    }

    /**
     * Caches the row's child views once per inflated layout so binding does not repeat the
     * findViewById calls. userCount is bound to the taskCount view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view = null;
        View footerView = null;
        ImageView dotImage = null;
        ImageView ivStar = null;
        LinearLayout userLay = null;
        LinearLayout parentView = null;
        TextView noteName = null;
        TextView dateText = null;
        HtmlTextView noteDesc = null;
        TextView attachCount = null;
        TextView userCount = null;
        TextView projectname = null;
        ImageView inforImg;
        LinearLayout notes_m;


        ViewHolder(View view) {
            super(view);
            this.view = view;
            noteName = view.findViewById(R.id.noteName);
            dateText = view.findViewById(R.id.dateText);
            noteDesc = view.findViewById(R.id.noteDesc);
            attachCount = view.findViewById(R.id.attachCount);
            userCount = view.findViewById(R.id.taskCount);
            dotImage = view.findViewById(R.id.dot);
            userLay = view.findViewById(R.id.userLay);
            ivStar = view.findViewById(R.id.ivStar);
            parentView = view.findViewById(R.id.parentView);
            inforImg = view.findViewById(R.id.inforImg);
            footerView = view.findViewById(R.id.footerView);
            notes_m = view.findViewById(R.id.notes_m);
            projectname = view.findViewById(R.id.projectname);
        }

    }

    /**
     * Works out view permission before navigating. The owner can always view. For anyone else, the
     * first sharing entry whose permitUser equals the current user supplies the flags; if view is
     * still 0, a match in the comma-separated participant ids grants it. For example, with
     * participants "4,7,12" and user 7, "7" matches. With "4, 7" it would not match, because the
     * split does not trim spaces. For non-owners, getSharing must not be null.
     */
    private void intentMethod(Notes noteDetail) {
        isEdit = 0;
        ArrayList<Sharing> sharingList = new ArrayList<>();
        String participants = constant.makeNullToEmpty(noteDetail.getParticipant());
        List<String> userIds = Arrays.asList(participants.split(","));

        if (noteDetail.getUserId() != constant.getUserId()) {

            sharingList = noteDetail.getSharing();

            for (int k = 0; k < sharingList.size(); k++) {
                if (sharingList.get(k).getPermitUser() == constant.getUserId()) {
                    isEdit = sharingList.get(k).getIsEdit();
                    isView = sharingList.get(k).getIsView();
                    isDelete = sharingList.get(k).getIsDelete();
                    break;
                }
            }
        } else {
            isView = 1;
        }

        if (isView == 0) {
            if (userIds.contains("" + constant.getUserId())) {
                isView = 1;
            }
        }

        if (isView == 0) {
            constant.showLongToast("You don't have permission to view this Note");
            return;
        }

        // getNoteType must not be null. Only "note" (any case) opens ViewNoteDetail; any other
        // type, such as "meeting", opens MeetingViewScreen. Both screens receive the id as a
        // string.
        if (noteDetail.getNoteType().equalsIgnoreCase("note")) {
            context.startActivity(new Intent(context, ViewNoteDetail.class)
                    .putExtra(constant.NoteId, "" + noteDetail.getId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            context.startActivity(new Intent(context, MeetingViewScreen.class)
                    .putExtra(constant.MeetingNoteId, "" + noteDetail.getId()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

    }

    /**
     * Builds a drop-down menu anchored to the row's dot. It uses pos, the adapter position at the
     * moment of the tap, to find the note for edit, share and delete.
     */
    private void OptionPopUpMenu(View view, final int pos) {

        final PopupWindow moreOptionPopUp = new PopupWindow(context);
        View layout = layoutInflater.inflate(R.layout.inflate_note_options, null);
        moreOptionPopUp.setContentView(layout);
        moreOptionPopUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setOutsideTouchable(true);
        moreOptionPopUp.setFocusable(true);
        // Gives the popup a non-null background (a 1x1 bitmap), which PopupWindow relies on to
        // dismiss itself when the user touches outside it.
        moreOptionPopUp.setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));

        moreOptionPopUp.showAsDropDown(view);

        TextView editTv = layout.findViewById(R.id.edit);
        View editLl = layout.findViewById(R.id.edit_ll);
        TextView share = layout.findViewById(R.id.share);
        TextView delete = layout.findViewById(R.id.delete);

        // These two checks read the user's module permissions. The delete result is then
        // overridden below, so Delete ends up visible only when the user owns the note and holds
        // the delete permission. Share is always visible.
        if (database.checkViewPermission("notes", "", "delete", false)) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        if (database.checkViewPermission("notes", "", "edit", false)) {
            editTv.setVisibility(View.VISIBLE);
            editLl.setVisibility(View.VISIBLE);
        } else {
            editTv.setVisibility(View.GONE);
            editLl.setVisibility(View.GONE);
        }

        if (constant.getUserId() == noteList.get(pos).getUserId()) {
            if (database.checkViewPermission("notes", "", "delete", false)) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }
        } else {
            delete.setVisibility(View.GONE);
        }

        // Opens the note screen in editable mode for the note at pos.
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptionPopUp.dismiss();
                context.startActivity(new Intent(context, ViewNoteScreen.class)
                        .putExtra(constant.NoteId, "" + noteList.get(pos).getId())
                        .putExtra(constant.IsNoteEditable, true)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position must be saved before the activity starts so that ShareNote can find
                // the row once the result comes back.
                listPosition = pos;
                moreOptionPopUp.dismiss();
                ArrayList<Sharing> shareUserList = noteList.get(pos).getSharing();
                // The TypeToken keeps the generic element type, so each Sharing entry is
                // serialized with its own fields. The JSON goes to AddUserPermission with request
                // code 2.
                Type type = new TypeToken<ArrayList<Sharing>>() {}.getType();
                String json = new Gson().toJson(shareUserList, type); /* serialize the sharing list to a JSON string */
                ((Activity) context).startActivityForResult(new Intent(context, AddUserPermission.class)
                        .putExtra(constant.meetingShareList, json)
                        .putExtra(constant.NoteId, "" + noteList.get(pos).getId()), 2);
            }
        });

        // Delete first asks for confirmation; DeleteNote runs only when the user taps Yes.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteUserConfirmation(pos);
                moreOptionPopUp.dismiss();
            }
        });

    }

    /**
     * Returns 1 for the owner. For anyone else it returns the isEdit value of the first sharing
     * entry for the current user, or 0 when no entry matches. For non-owners the sharing list must
     * not be null.
     */
    private int checkEditCount(int position) {
        Notes notes = noteList.get(position);
        int haveAccessPermission = 0;
        if (notes.getUserId() == constant.getUserId()) {
            haveAccessPermission = 1;
        } else {
            ArrayList<Sharing> shareList = notes.getSharing();
            for (int k = 0; k < shareList.size(); k++) {
                if (shareList.get(k).getPermitUser() == constant.getUserId()) {
                    haveAccessPermission = shareList.get(k).getIsEdit();
                    break;
                }
            }
        }
        return haveAccessPermission;
    }

    /**
     * Shows a progress dialog, then sends the delete request with the note id, user id and token.
     * On status 200 it removes index pos from noteList and redraws all rows. The dialog is hidden
     * on every path, including exceptions and network failure.
     */
    private void DeleteNote(final int pos) {
        constant.showProgressDialog();
        final Call<BasicResponse> call = api.deleteNote("" + noteList.get(pos).getId(), "" + constant.getUserId(), constant.getToken());

        System.out.println("Delete Note URl : " + call.request().url());
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse responses = response.body();
                    if (responses != null) {
                        int status = responses.getStatus();
                        if (status == 200) {
                            constant.showLongToast("" + responses.getMessage());
                            noteList.remove(pos);
                            notifyDataSetChanged();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(responses.getMessage());
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                    }
                    constant.hideDialog();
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
     * Posts permissionList, which onActivityResult sets, and on status 200 replaces the sharing
     * list of the row at listPosition with the server's permissions, then redraws. getData() must
     * not be null on a 200 response.
     */
    private void ShareNote() {
        constant.showProgressDialog();
        final Call<NoteResponse> call = api.shareUserNote(permissionList);
        System.out.println("Share Note URl : " + call.request().url());
        Log.e("Share Note URl---->", call.request().url() + "");
        call.enqueue(new Callback<NoteResponse>() {
            @Override
            public void onResponse(Call<NoteResponse> call, Response<NoteResponse> response) {
                try {
                    NoteResponse responses = response.body();
                    if (responses != null) {
                        int status = responses.getStatus();
                        if (status == 200) {
                            ArrayList<Sharing> permission = responses.getData().getPermission();
                            noteList.get(listPosition).setSharing(permission);
                            notifyDataSetChanged();
                            constant.showLongToast("" + responses.getMessage());
                            constant.showProgressDialog();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(responses.getMessage());
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<NoteResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Acts only when resultCode is 2; any other result is ignored. The "data" extra holds the
     * permissions as a JSON array, and data must not be null, because getStringExtra is called on
     * it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 2) {
            permissionList = new ArrayList<>();
            Log.e("permissions---->", data.getStringExtra("data"));
            permissionList = new Gson().fromJson(data.getStringExtra("data"), ArrayList.class);
            ShareNote();
        }
    }


    /**
     * Shows the category picker. The dialog width is the screen width minus 20% in integer math;
     * for example, 1080 px gives temp 216 and a width of 864. The names and ids go into parallel
     * arrays filled by the same index, so both arrays match the category order.
     */
    public void addFavoriteModule(ArrayList<CategoryDetail> categoryList, int pos) {
        Log.e("StatusChangeDialog-->", "callll---");
        int temp = constant.getScreenWidth();
        temp = (temp * 20) / 100;
        int dialogWidth = constant.getScreenWidth() - temp;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_status);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        titleText.setText("Add to Favorites");

        String statusName[] = new String[categoryList.size()];
        final String statusId[] = new String[categoryList.size()];

        TextView title_txt = (TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt);
        title_txt.setText("Select Category");
        final Spinner statusSpinner_ticket = (Spinner) dialog.findViewById(R.id.statusSpinner_ticket);

        final TextView shareBtn = (TextView) dialog.findViewById(R.id.shareBtn);
        shareBtn.setText("Save");

        TextView addcategory = (TextView) dialog.findViewById(R.id.addcategory);
        // Closes this picker and opens the add-category dialog for the same row position.
        addcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                constant.addCategoryDialog(NoteAdapter.this, pos);
            }
        });


        for (int i = 0; i < categoryList.size(); i++) {
            statusName[i] = categoryList.get(i).getCategory_name();
            statusId[i] = ""+ categoryList.get(i).getId();
        }
        final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, statusName, false);
        final LinearLayout spinnerLL = dialog.findViewById(R.id.share_drop_ll);

        statusSpinner_ticket.setAdapter(adapter);
        // When an item is chosen, the adapter records the position and the spinner's container
        // background is updated for that position.
        statusSpinner_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adapter.changeSelectedPosition(position);
                constant.setSpinerBackgorund(spinnerLL, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no categories the spinner has no selection, so Save leaves the dialog open.
                if (statusSpinner_ticket.getSelectedItemPosition() < 0) {
                    return;
                }
                dialog.dismiss();
                // The spinner position indexes statusId directly.
                String tagId = statusId[statusSpinner_ticket.getSelectedItemPosition()];
                addOrRemoveMyDay(pos,tagId);
            }
        });

        // Closing the dialog sends no request, so the star stays unchanged.
        ImageView close = (ImageView) dialog.findViewById(R.id.closeIcon);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Public entry that starts the category fetch for row pos, the same call the star tap makes
     * for an unstarred note.
     */
    public void showFavoriteIconModule(int pos){
        Log.i("not adap--->", "NOte addap this");
        new FavoriteApi(this).getAllCategory(pos);
    }

    /**
     * Toggles the star: "0" or a null flag becomes "1", and any other value becomes "0". For
     * example, "1" or "null" both send is_starred "0".
     */
    private void addOrRemoveMyDay(int position, String tagId) {
        // notesType must not be null. "meeting" (any case) sends type_name "meeting"; every other
        // type sends "note".
        String startValue = noteList.get(position).getIs_starred();

        if (startValue == null || startValue.equals("0")) {
            startValue = "1";
        } else {
            startValue = "0";
        }

        String notesType = noteList.get(position).getNoteType();
        Log.e("type iss------>", notesType);
        String type_name = "note";
        if (notesType.equalsIgnoreCase("meeting")){
         type_name = "meeting";
        }

        // The form fields are sent as strings, so ids and the flag are concatenated with "".
        Map<String, String> data = new HashMap<>();
        data.put("_token", "" + constant.getToken());
        data.put("user_id", "" + constant.getUserId());
        data.put("type_id", "" + noteList.get(position).getId());
        data.put("type_name", type_name);
        data.put("is_starred", "" + startValue);
        // favcat_id is sent only with a non-empty tagId, so starring from the picker carries the
        // category and unstarring carries none.
        if (tagId.length() > 0){
            data.put("favcat_id", tagId);
        }

        // keep the session token out of the log output
        Map<String, String> logData = new HashMap<>(data);
        logData.remove("_token");
        System.out.println("Getting Map From Broadcast --->>  " + logData);

        Call<BasicResponse> call = api.addRemoveDay("starred", data);
        // The callback needs a copy that is effectively final, because startValue is reassigned
        // above.
        String finalStartValue = startValue;
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse body = response.body();
                    System.out.println("URL --->>  " + call.request().url());
                    if (body != null) {
                        int status = body.getStatus();
                        if (status == 200) {
                            constant.showShortToast("Successfully updated.");
                            // Only a 200 response stores the new flag locally. It then starts the
                            // SettingsApi offline save and redraws, so the star icon changes only
                            // after the server confirms.
                            noteList.get(position).setIs_starred("" + finalStartValue);
                            new SettingsApi(context).getOfflineSAVE();
                            notifyDataSetChanged();
                        } else if (status == 300) {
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
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Confirmation dialog sized like the picker, 80% of the screen width. Yes closes it and starts
     * DeleteNote for pos; No only closes it.
     */
    private void deleteUserConfirmation(final int pos) {
        int temp = constant.getScreenWidth();
        temp = (temp * 20) / 100;
        int dialogWidth = constant.getScreenWidth() - temp;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView messageText = (TextView) dialog.findViewById(androidx.emoji.R.id.text);
        messageText.setText("Are you sure. You want to delete this Note?");

        TextView userText = (TextView) dialog.findViewById(R.id.titleButton);
        userText.setText("Delete Confirmation");

        final TextView yesButton = (TextView) dialog.findViewById(R.id.yesBtn);
        yesButton.setText(constant.getStringValue(R.string.yes));
        final TextView noButton = (TextView) dialog.findViewById(R.id.noBtn);
        noButton.setText(constant.getStringValue(R.string.no));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                DeleteNote(pos);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Throws ClassCastException if the context is not an Activity or its application is not
     * MyApplication.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }
}
