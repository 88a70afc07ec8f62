package zenlevel.application.helpers;
import zenlevel.application.adapters.NoteInfoAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.pojo.TicketUpdateStatusPojo;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.pojo.gridProjectPojo;
import zenlevel.application.pojo.listSelectionpojo;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.web_apis.GetProjectDetailApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;

/**
 * Shared helper for dialogs, status mappings and two background requests. The dialog builders use
 * the context field, except addNotesInfoDialog, which uses the context it is given.
 */
public class Constant {
    private Context context = null;

    private Database database = null;
    public static String URL = "https://api.example/api/v2/";
    GetProjectDetailApi ticketdetailApi;


    /**
     * Maps "1".."5" to "1st".."5th". Any other value is returned unchanged, and null throws
     * NullPointerException.
     */
    public String getPriority(String priority) {
        if (priority.equals("1")) {
            priority = "1st";
        } else if (priority.equals("2")) {
            priority = "2nd";
        } else if (priority.equals("3")) {
            priority = "3rd";
        } else if (priority.equals("4")) {
            priority = "4th";
        } else if (priority.equals("5")) {
            priority = "5th";
        }
        return priority;
    }



    /**
     * Maps priority names (case-insensitive) to ordinals, e.g. "HIGH" -> "2nd". Unknown names are
     * returned unchanged, and null throws.
     */
    public String checkMessage(String data) {
        if (data.equalsIgnoreCase("critical")) {
            data = "1st";
        } else if (data.equalsIgnoreCase("high")) {
            data = "2nd";
        } else if (data.equalsIgnoreCase("medium")) {
            data = "3rd";
        } else if (data.equalsIgnoreCase("low")) {
            data = "4th";
        } else if (data.equalsIgnoreCase("superlow")) {
            data = "5th";
        }
        return data;
    }

    public Dialog confirmatioAlert(int text, String titleText, View.OnClickListener onClickListener) {
        // The dialog is 80% of the screen width with integer truncation, e.g. 1080 - 216 = 864 px.
        int screenwidth = getScreenWidth();
        int twentypercent = (int) ((screenwidth * 20) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.8f);
        dialog.getWindow().setLayout(screenwidth - twentypercent, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView txtText = dialog.findViewById(androidx.emoji.R.id.text);
        txtText.setText(titleText);
        TextView titleButton = dialog.findViewById(R.id.titleButton);
        // The title is always "Delete Confirmation", whatever titleText says. titleText fills the
        // body text instead.
        titleButton.setText("Delete Confirmation");
        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(getStringValue(R.string.yes));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(getStringValue(R.string.no));

        // The yes listener comes from the caller, and the dialog does not dismiss itself on yes.
        // The caller must dismiss the returned dialog.
        yesBtn.setOnClickListener(onClickListener);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;

    }

    Dialog deletDialog;

    /**
     * Opens the trash-ticket dialog. It is kept in deletDialog so TicketDeleted can close it
     * later, so a second call replaces the earlier reference.
     */
    public void deleteTicket(final Object classname, String ticketName, final String ticketId) {
        int screenwidth = getScreenWidth();
        int twentypercent = (int) ((screenwidth * 20) / 100);
        deletDialog = new Dialog(context);
        deletDialog.setCancelable(true);
        deletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deletDialog.setContentView(R.layout.add_comment_dialog);
        deletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        deletDialog.getWindow().setDimAmount(.8f);
        deletDialog.getWindow().setLayout(screenwidth - twentypercent, ViewGroup.LayoutParams.WRAP_CONTENT);
        deletDialog.show();
        TextView tvTitle = deletDialog.findViewById(com.zenlevel.workdesk.R.id.tvTitle);
        tvTitle.setText("Trash Ticket");
        TextView commetTitle = deletDialog.findViewById(R.id.commetTitle);
        commetTitle.setText(addMandatoryFields(commetTitle));
        final EditText etDescription = deletDialog.findViewById(R.id.etDescription);
        final AppCompatCheckBox delete_document = deletDialog.findViewById(R.id.delete_document);
        delete_document.setVisibility(View.VISIBLE);
        ImageView IVCancel = deletDialog.findViewById(R.id.IVCancel);
        IVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletDialog.dismiss();
            }
        });
        ticketdetailApi = new GetProjectDetailApi(context);
        TextView tvOk = deletDialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The API receives "1" when the delete-document box is ticked and "0" otherwise.
                String del_doc = "0";
                if (delete_document.isChecked()) {
                    del_doc = "1";
                }
                // This instance is passed along with classname, so the delete call has both the
                // helper and the screen that started it.
                ticketdetailApi.deleteTicket(Constant.this, classname, etDescription.getText().toString(), del_doc, ticketId);

            }
        });


    }


    /**
     * After Deleting The ticket
     */
    public void TicketDeleted(Object classname) {
        // This throws NullPointerException unless deleteTicket ran earlier on this same instance.
        deletDialog.dismiss();
        // Only a ticket_detail caller is closed after deletion. Other callers just see the dialog
        // dismissed.
        if (classname instanceof ticket_detail) {
            ((ticket_detail) classname).finishDetail();
        }
    }

    /**
     * Builds the statuses a ticket may move to, matched case-insensitively on ticketStatus. Where
     * an entry is added, the first one is the current status and the rest follow in display order.
     * Any status not listed below gives a single "Time pending" ("21") entry.
     */
    public TicketUpdateStatusPojo[] getTicketStatusAsperRole(String ticketStatus, String roleType, List<gridProjectPojo.Metum_> metaArr, Boolean canTest, Boolean canManage) {
        Boolean projectdone = false, canClose = false, ispublished = false;
        List<TicketUpdateStatusPojo> statusArray = new ArrayList<>();
        // An empty metaArr leaves all three flags false.
        for (int k = 0; k < metaArr.size(); k++) {
            gridProjectPojo.Metum_ mata = metaArr.get(k);
            if (mata.getKey().equals("project_done_stage") && mata.getValue().equals("1")) {
                projectdone = true;
            }
            if (mata.getKey().equals("project_published_stage") && mata.getValue().equals("1")) {
                ispublished = true;
            }
            // can_close_ticket holds a user id, and canClose is set only when it equals the
            // current user's id.
            if (mata.getKey().equals("can_close_ticket") && getUserIdString().equals(mata.getValue())) {
                canClose = true;
            }
            // This super-admin check sits inside the loop, so it only takes effect when metaArr
            // has at least one entry.
            if (myPreferences.getStringValue(myPreferences.roleName).equals("super-admin")) {
                canClose = true;
            }
        }
        if (ticketStatus.equalsIgnoreCase("open")) {

            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("Open", "12", false));
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
                statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
                if (projectdone)
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
            } else {
                // canManage and canTest are unboxed Booleans, so a null value throws
                // NullPointerException, but only in a branch that reads it.
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                }

            }

        } else if (ticketStatus.equalsIgnoreCase("On Hold")) {

            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", false));
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Open", "12", false));
                statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
                statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Open", "12", false));
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                }
            }

        } else if (ticketStatus.equalsIgnoreCase("Recheck")) {

            statusArray = new ArrayList<>();
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", false));
                statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
                statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));

            } else {
                // For a non-"1" role without canManage, Recheck returns an empty array, not even
                // the current status.
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", false));
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Done")) {

            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                if (canClose)
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Closed")) {
            statusArray = new ArrayList<>();
            // Role "2" and all other non-"1" roles differ only in "Launched", which is offered to
            // the others alone.
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
                if (ispublished) {
                    statusArray.add(new TicketUpdateStatusPojo("Published", "17", false));
                }
            } else if (roleType.equals("2")) {

                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                    statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
                }
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                    statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
                    statusArray.add(new TicketUpdateStatusPojo("Launched", "43", false));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Reopen")) {
            statusArray = new ArrayList<>();
            if (roleType.equals("1")) {
                statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", false));
                statusArray.add(new TicketUpdateStatusPojo("Testing", "18", false));
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                if (projectdone)
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
            } else {
                if (canManage) {
                    statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", false));
                    statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                    statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
                    statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                }
            }
        } else if (ticketStatus.equalsIgnoreCase("Published")) {
            statusArray = new ArrayList<>();
            statusArray.add(new TicketUpdateStatusPojo("Published", "17", false));
            statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
        } else if (ticketStatus.equalsIgnoreCase("Awaiting Approval")) {
            statusArray.add(new TicketUpdateStatusPojo("Awaiting Approval", "41", false));
            // "Approved" carries id "12", the same id as "Open".
            statusArray.add(new TicketUpdateStatusPojo("Approved", "12", false));
            statusArray.add(new TicketUpdateStatusPojo("Unapproved", "42", true));
        } else if (ticketStatus.equalsIgnoreCase("UnApproved")) {
            statusArray.add(new TicketUpdateStatusPojo("Unapproved", "42", false));
            statusArray.add(new TicketUpdateStatusPojo("Approved", "12", false));
        } else if (ticketStatus.equalsIgnoreCase("Launched")) {
            statusArray.add(new TicketUpdateStatusPojo("Launched", "43", false));
            statusArray.add(new TicketUpdateStatusPojo("Reopen", "19", true));
        } else if (ticketStatus.equalsIgnoreCase("On Going") || ticketStatus.equalsIgnoreCase("Ongoing")) {
            statusArray.add(new TicketUpdateStatusPojo("Ongoing", "13", false));
            statusArray.add(new TicketUpdateStatusPojo("To be Tested", "14", false));
            statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
        } else if (ticketStatus.equalsIgnoreCase("To be tested")) {
            statusArray.add(new TicketUpdateStatusPojo("To be tested", "14", false));
            // Without canTest, only the current status is returned.
            if (canTest) {
                statusArray.add(new TicketUpdateStatusPojo("Testing", "18", false));
                statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
                if (projectdone)
                    statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
                statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
                statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
            }
        } else if (ticketStatus.equalsIgnoreCase("Testing")) {
            statusArray.add(new TicketUpdateStatusPojo("Testing", "18", false));
            statusArray.add(new TicketUpdateStatusPojo("Recheck", "15", true));
            if (projectdone)
                statusArray.add(new TicketUpdateStatusPojo("Done", "29", false));
            statusArray.add(new TicketUpdateStatusPojo("Closed", "16", false));
            statusArray.add(new TicketUpdateStatusPojo("On Hold", "40", true));
        } else {
            statusArray.add(new TicketUpdateStatusPojo("Time pending", "21", false));
        }


        // An empty list yields a zero-length array, never null.
        return statusArray.toArray(new TicketUpdateStatusPojo[statusArray.size()]);

    }

    private MyPreferences myPreferences = null;

    /**
     * Builds a read-only info list for a note. Type "note" shows Created By and Shared With. Any
     * other type shows Created By, Participants, Moderators, Tickets and Tasks.
     */
    public void addNotesInfoDialog(Object callingclasss, Context context, Notes gridPojo) {


        Log.e("StatusChangeDialog-->", "type-------" +
                gridPojo.getNoteType());
        int screenwidth = getScreenWidth();
        // This dialog is 75% of the screen width, e.g. 1080 - 270 = 810 px.
        int twentypercent = (int) ((screenwidth * 25) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_note_info);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.8f);
        dialog.getWindow().setLayout(screenwidth - twentypercent, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView note_name = dialog.findViewById(R.id.note_name);
        note_name.setText(gridPojo.getNoteName());

        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        RecyclerView infor_note_rv = dialog.findViewById(R.id.infor_note_rv);
        ArrayList<filterDynamicPojo> filterArray = new ArrayList<>();
        filterDynamicPojo filter_item_created_by = new filterDynamicPojo();
        filter_item_created_by.setFieldtype("select");
        filter_item_created_by.setTitleType("Created By");
        filter_item_created_by.setAnswer(database.getFullName(gridPojo.getUserId() + ""));
        filterArray.add(filter_item_created_by);

        // getNoteType() must not be null. getSharing() must be non-null in both branches.
        if (gridPojo.getNoteType().equals("note")) {


            ArrayList<listSelectionpojo> sharedWith_options = new ArrayList<>();
            Log.e("getSharing---->", "" + gridPojo.getSharing().size());
            // Every sharing entry is listed as shared, whatever its moderator flag.
            for (int k = 0; k < gridPojo.getSharing().size(); k++) {
                listSelectionpojo temp = new listSelectionpojo();
                temp.setName(database.getFullName(gridPojo.getSharing().get(k).getPermitUser() + ""));
                temp.setId(gridPojo.getSharing().get(k).getPermitUser() + "");
                temp.setSelect(false);
                sharedWith_options.add(temp);
            }
            filterDynamicPojo filter_sharedWith = new filterDynamicPojo();
            filter_sharedWith.setFieldtype("checkbox");
            filter_sharedWith.setTitleType("Shared With");
            // Checkbox rows show "-" as their answer, and the names come through the options list.
            filter_sharedWith.setAnswer("-");
            filter_sharedWith.setOption(sharedWith_options);
            filterArray.add(filter_sharedWith);

        } else {

            ArrayList<listSelectionpojo> participants_options = new ArrayList<>();

            // A null dependency, a null participant string or an empty one all give an empty
            // participants list.
            if (gridPojo.getNote_dependency() != null) {
                if (gridPojo.getNote_dependency().getParticipant() != null) {

                    if (!gridPojo.getNote_dependency().getParticipant().isEmpty()) {
                        Log.e("participants--->", gridPojo.getNote_dependency().getParticipant().toString());
                        // The split does not trim, so "3, 4" yields the id " 4" for the name
                        // lookup. Copying into a new ArrayList gives a modifiable list.
                        List<String> list = Arrays.asList(gridPojo.getNote_dependency().getParticipant().split(","));
                        List<String> participants = new ArrayList<>(list);

                        for (int k = 0; k < participants.size(); k++) {
                            listSelectionpojo temp = new listSelectionpojo();
                            temp.setName(database.getFullName(participants.get(k) + ""));
                            temp.setId(participants.get(k));
                            temp.setSelect(false);
                            participants_options.add(temp);
                        }
                    }
                }
            }
            filterDynamicPojo filter_participants = new filterDynamicPojo();
            filter_participants.setFieldtype("checkbox");
            filter_participants.setTitleType("Paricipants");
            filter_participants.setAnswer("-");
            filter_participants.setOption(participants_options);
            filterArray.add(filter_participants);

            ArrayList<listSelectionpojo> moderator_options = new ArrayList<>();
            Log.e("getSharing---->", "" + gridPojo.getSharing().size());
            for (int k = 0; k < gridPojo.getSharing().size(); k++) {
                Log.e("sharing moderator---->", "" + gridPojo.getSharing().get(k).getModerator());
                // Only sharing entries with moderator == 1 count as moderators.
                if (gridPojo.getSharing().get(k).getModerator() == 1) {
                    listSelectionpojo temp = new listSelectionpojo();
                    temp.setName(database.getFullName(gridPojo.getSharing().get(k).getPermitUser() + ""));
                    temp.setId(gridPojo.getSharing().get(k).getPermitUser() + "");
                    temp.setSelect(false);
                    moderator_options.add(temp);
                }
            }

            filterDynamicPojo filter_moderators = new filterDynamicPojo();
            filter_moderators.setFieldtype("checkbox");
            filter_moderators.setTitleType("Moderators");
            filter_moderators.setAnswer("-");
            filter_moderators.setOption(moderator_options);
            filterArray.add(filter_moderators);

            filterDynamicPojo filter_tickets = new filterDynamicPojo();
            filter_tickets.setFieldtype("select");
            filter_tickets.setTitleType("Tickets");
            filter_tickets.setAnswer(gridPojo.getTicketcount());
            filterArray.add(filter_tickets);

            filterDynamicPojo filter_tasks = new filterDynamicPojo();
            filter_tasks.setFieldtype("select");
            filter_tasks.setTitleType("Tasks");
            filter_tasks.setAnswer(gridPojo.getTaskscount());
            filterArray.add(filter_tasks);
        }


        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        NoteInfoAdapter noteInfoAdapter = new NoteInfoAdapter(
                context,
                filterArray
        );
        infor_note_rv.setLayoutManager(
                new LinearLayoutManager(
                        context,
                        RecyclerView.VERTICAL,
                        false
                )
        );
        infor_note_rv.setAdapter(noteInfoAdapter);
    }




    /**
     * "1" gives OPEN, "2" gives CLOSED and "3" gives ONGOING. Every other value, including "",
     * gives ARCHIVED. Null throws.
     */
    public String setStatus(String status) {
        return status.equals("1") ? "OPEN" : status.equals("2") ? "CLOSED" : status.equals("3") ? "ONGOING" : "ARCHIVED";
    }

    public String makeNullToEmpty(String str) {
        return str == null ? "" : str;
    }




    public String[] getTicketsRoles() {
        return new String[]{"super admin", "implementer", "team lead", "mis(infotech)", "manager", "change manager(pacs)", "sales operator", "sales manager", "HMS(developer)", "HMS(QA)"};
    }

    public interface dateSelectionListner {
        void selectedValue(String date);
    }



    /**
     * Registers this device id (params[0]) for the current user as an Android device.
     */
    private class UpdateDeviceId extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                String imageFlag = "";
                String requestURL = URL + "users/device";
                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    multipart.addFormField("user_id", "" + getUserId());
                    multipart.addFormField("device_id", params[0]);
                    multipart.addFormField("_token", getToken());
                    multipart.addFormField("device_type", "Android");
                    System.out.println("UPDATE DEVICE TOKEN " + params[0]);
                    List<String> response = multipart.finish();
                    // the last line of the reply is the result
                    for (String line : response) {
                        imageFlag = (line);
                    }
                    System.out.println("Update device API " + imageFlag);
                } catch (IOException ex) {
                    System.err.println(ex.getMessage());
                }
                return imageFlag;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Posts a buzz on a task. params[0] is the task id and params[1] is the buzz value. It is
     * always sent as a top-level message with an empty comment.
     */
    private class callReplyBuzzServices extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                URL url = new URL(URL + "buzz");
                JSONObject postdatasend = new JSONObject();
                postdatasend.put("_token", getToken());
                postdatasend.put("user_id", "" + getUserId());
                postdatasend.put("task_id", params[0]);
                postdatasend.put("comment", "");
                postdatasend.put("reply", "0");
                postdatasend.put("buzz", params[1]);
                // This is a copy, so the token can be dropped from the logged JSON while the sent
                // body still carries it.
                JSONObject loggedData = new JSONObject(postdatasend.toString());
                loggedData.remove("_token");
                System.out.println("Send zz Objects : " + loggedData.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each give up after 15 seconds.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(getPostDataString(postdatasend));
                writer.flush();
                // The body must be fully written and closed before getResponseCode, which sends
                // the request and waits for the reply.
                writer.close();
                outputStream.close();
                int response = conn.getResponseCode();
                // Any non-200 reply, or any exception, leaves result as "".
                if (response == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    StringBuffer sb = new StringBuffer("");
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    result = sb.toString();
                    return result;
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is hidden first so it closes even when the reply cannot be parsed.
            hideDialog();
            System.out.println("Send Buzz Response : " + s);
            try {
                // An empty or non-JSON reply throws here and is only logged, so no toast is shown.
                // Status "300" means the session has expired, and any other status shows the
                // server's message.
                if (new JSONObject(s).getString("status").equalsIgnoreCase("300")) {
                    SessionExpireFunction();
                } else {
                    showLongToast(new JSONObject(s).getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Complete Result is  : " + s);
        }
    }

}
