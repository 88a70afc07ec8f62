/*
 * Binds a list of tickets to RecyclerView rows, each showing project, title, due date, shortened
 * assignee name, a type icon, a computed status badge, and priority, unviewed, my-day and star
 * markers. onBindViewHolder fills each row and wires its clicks. A row tap marks the ticket
 * viewed, records it as a search result when isSearch is set, and opens the ticket screen. The
 * my-day and star icons call addOrRemoveMyDay, which posts the toggled flag and changes the ticket
 * only after a 200 status. The badge text comes from addStatusText, and setStatus then maps that
 * text to a label and color.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {
    private Dialog detailPopUp = null;
    private Api api = null;
    private Context context = null;
    private Constant constant = null;
    private Database database = null;
    /**
     * Role name read once from preferences at construction; only "manager" or "super admin" can
     * see the my-day icon on approved tickets.
     */
    private String getUserRole = "";
    /**
     * When true, every tapped row is saved through database.saveSearchData before the ticket
     * screen opens.
     */
    private boolean isSearch = false;
    private LayoutInflater layoutInflater = null;
    /**
     * Read by binding, by click listeners and by the network callback; updateList swaps the
     * reference, so callbacks act on whichever list is current when they run.
     */
    private ArrayList<SingleTicket> ticketList = new ArrayList<>();

    /**
     * The context must be an Activity: getEnv casts it here to fetch the Retrofit api, so any
     * other Context type throws ClassCastException during construction.
     */
    public TicketAdapter(Context context, ArrayList<SingleTicket> ticketList, boolean isSearch) {
        this.context = context;
        constant = new Constant(context);
        database = new Database(context);
        this.isSearch = isSearch;
        layoutInflater = LayoutInflater.from(context);

        MyPreferences myPreferences = new MyPreferences(context);
        this.ticketList = ticketList;
        api = getEnv().getRetrofit();
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
    }

    /**
     * Keeps the passed list itself rather than a copy and redraws every row, so later edits to
     * that list show up here.
     */
    public void updateList(ArrayList<SingleTicket> list) {
        ticketList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_ticket_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SingleTicket singleTicket = ticketList.get(position);

        holder.projectName.setText(constant.MakeFirstLetterCapital(singleTicket.getProjectName()));
        holder.description.setText(constant.MakeFirstLetterCapital(singleTicket.getTitle()));
        holder.endDate.setText(constant.changeTicketList(singleTicket.getDueDate()));
        // The assignee name is looked up in the local database by user id, then shortened by
        // MakeSplitName for the round name badge.
        String fullName = database.getFullName("" + singleTicket.getUserId());
        holder.shortName.setText(constant.MakeSplitName(fullName));
        String taskPriority = constant.makeNullToEmpty(singleTicket.getTaskPriority());
        String bugSeverity = constant.makeNullToEmpty(singleTicket.getBugSeverity());
        // The non-short-circuit | evaluates all three tests, and any single match shows the red
        // line; e.g. priority "low" with severity "CRITICAL" still shows it, since matching
        // ignores case.
        if (taskPriority.equalsIgnoreCase("High") | bugSeverity.equalsIgnoreCase("Critical")
                | bugSeverity.equalsIgnoreCase("ShowStopper")) {
            holder.redLine.setVisibility(View.VISIBLE);
        } else {
            holder.redLine.setVisibility(View.GONE);
        }

        addStatusText(singleTicket, holder.statusText);
        // Any type other than "bug", in any letter case, gets the change icon.
        if (singleTicket.getType().equalsIgnoreCase("bug")) {
            holder.typeImg.setImageResource(R.drawable.bug);
        } else {
            holder.typeImg.setImageResource(R.drawable.change);
        }

        // isView 1 means the ticket was already opened; any other value tints the row as unviewed
        // until a tap sets it to 1.
        if (ticketList.get(holder.getAdapterPosition()).getIsView() == 1) {
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.unview_alert));
        }

        if (singleTicket.getIsDay() == 1) {
            holder.myDayIcon.setImageResource(R.drawable.day_icon_active);
        } else {
            holder.myDayIcon.setImageResource(R.drawable.day_icon);
        }

        // The int is turned into a string so that only a value of exactly 1 counts as starred.
        if (constant.makeNullToEmpty("" + singleTicket.getIsStarred()).equalsIgnoreCase("1")) {
            holder.ivStar.setImageResource(R.drawable.task_star);
        } else {
            holder.ivStar.setImageResource(R.drawable.task_star_disable);
        }

        // compareDate turns the due date string into a color int, applied as the due date's text
        // color.
        String endDateText = constant.makeNullToEmpty(singleTicket.getDueDate());
        int colorCode = constant.compareDate(endDateText);
        holder.endDate.setTextColor(colorCode);

        // The my-day icon is hidden when the due date string equals today's date from
        // getCurrentDateMyDay; otherwise it shows only for approved tickets viewed by a manager or
        // super admin.
        String currentDate = constant.getCurrentDateMyDay();
        if (endDateText.equalsIgnoreCase(currentDate)) {
            holder.myDayIcon.setVisibility(View.GONE);
        } else {
            if (singleTicket.getDecision().equalsIgnoreCase("approved")
                    && (getUserRole.equalsIgnoreCase("manager") || getUserRole.equalsIgnoreCase("super admin"))) {
                holder.myDayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.myDayIcon.setVisibility(View.GONE);
            }
        }

        // Listeners look the ticket up through getAdapterPosition at click time instead of the
        // bound position, so they follow the row if items moved after binding.
        holder.shortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.ShowSingleUserDetail("" + ticketList.get(holder.getAdapterPosition()).getUserId());
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search history entry: title, id as text, the fixed kind "ticket", and the ticket
                // type.
                String[] data = {ticketList.get(holder.getAdapterPosition()).getTitle(),
                        "" + ticketList.get(holder.getAdapterPosition()).getId(), "ticket",
                        ticketList.get(holder.getAdapterPosition()).getType()};
                if (isSearch) {
                    database.saveSearchData(data);
                } else {
                    System.out.println("This is in else condition not for search adapter");
                }
                // Marked viewed in memory before launching, so notifyDataSetChanged redraws the
                // row white.
                ticketList.get(holder.getAdapterPosition()).setIsView(1);
                Intent intent = new Intent(context, TicketViewScreen.class);
                intent.putExtra(constant.TicketId, "" + ticketList.get(holder.getAdapterPosition()).getId());
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing TicketViewScreen in the task forward
                // and clears the activities above it, instead of stacking a second one.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                notifyDataSetChanged();
            }
        });
        holder.myDayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opens after the call is enqueued; the callback hides it on
                // success, on error status, on exception and on failure.
                addOrRemoveMyDay(holder.getAdapterPosition(), ticketList.get(holder.getAdapterPosition()), "day");
                constant.showProgressDialog();
            }
        });
        holder.ivStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrRemoveMyDay(holder.getAdapterPosition(), ticketList.get(holder.getAdapterPosition()), "star");
                constant.showProgressDialog();
            }
        });

        // Returning false leaves long presses unconsumed, so they have no effect here.
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Only the last row shows the footer view, e.g. with 5 tickets the row at position 4.
        if (holder.getAdapterPosition() == ticketList.size() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Both toggled values are computed from the ticket's current flags, but only the one matching
     * type is sent: "day" posts is_day to the myday endpoint, and any other type posts is_starred
     * to starred. A flag of 0 becomes 1 and any nonzero flag becomes 0, e.g. isDay 2 sends 0.
     */
    private void addOrRemoveMyDay(final int position, final SingleTicket ticketT, final String type) {
        int day = ticketT.getIsDay(), starred = ticketT.getIsStarred();
        final int newDay = (day == 0) ? 1 : 0, newStarred = (starred == 0) ? 1 : 0;
        Map<String, String> data = new HashMap<>();
        data.put("_token", "" + constant.getToken());
        data.put("user_id", "" + constant.getUserId());
        data.put("type_id", "" + ticketT.getId());
        data.put("type_name", "zoho");

        String url;
        if (type.equalsIgnoreCase("day")) {
            data.put("is_day", "" + newDay);
            url = "myday";
        } else {
            data.put("is_starred", "" + newStarred);
            url = "starred";
        }

        // The request runs asynchronously; the ticket object changes only when the body reports
        // status 200, so a failed or rejected call leaves the icon as it was.
        api.addRemoveDay(url, data).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, final Response<BasicResponse> response) {
                try {
                    constant.hideDialog();
                    BasicResponse commonResponse = response.body();
                    if (commonResponse != null) {
                        // Status 300 is handled as an expired session through
                        // SessionExpireFunction; any other status shows a generic error toast.
                        switch (commonResponse.getStatus()) {
                            case 200:
                                constant.showShortToast("Successfully Updated.");
                                if (type.equalsIgnoreCase("day")) {
                                    ticketT.setIsDay(newDay);
                                } else {
                                    ticketT.setIsStarred(newStarred);
                                }

                                notifyDataSetChanged();
                                // Puts the same ticket object back at its current position in the
                                // list, if still present, so the row redraws with the toggled icon.
                                int currentPosition = ticketList.indexOf(ticketT);
                                if (currentPosition >= 0) {
                                    ticketList.remove(currentPosition);
                                    ticketList.add(currentPosition, ticketT);
                                }
                                notifyDataSetChanged();
                                break;
                            case 300:
                                constant.SessionExpireFunction();
                                break;
                            default:
                                constant.showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception e) {
                    // Any exception while reading the body is printed and the dialog hidden, with
                    // no toast shown.
                    e.printStackTrace();
                    constant.hideDialog();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                // On a network or conversion failure the ticket flags stay unchanged.
                constant.hideDialog();
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }

    /**
     * Ids are plain positions, so an item's id changes whenever the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    /**
     * Finds each child view once per inflated row so that binding does not repeat the findViewById
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null, redLine = null, footerView = null;
        LinearLayout mainLay = null;
        TextView projectName = null, description = null, endDate = null, statusText = null, shortName = null;
        RelativeLayout backLay = null;
        ImageView typeImg = null, myDayIcon = null, ivStar = null;

        private ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            footerView = view.findViewById(R.id.footerView);
            mainLay = view.findViewById(R.id.mainLay);
            projectName = view.findViewById(R.id.projectName);
            description = view.findViewById(R.id.titleText);
            endDate = view.findViewById(R.id.endDate);
            typeImg = view.findViewById(R.id.typeImg);
            statusText = view.findViewById(R.id.statusValue);
            shortName = (TextView) view.findViewById(R.id.shortName);
            redLine = view.findViewById(R.id.redLine);
            backLay = view.findViewById(R.id.backLay);
            myDayIcon = view.findViewById(R.id.myDayIcon);
            ivStar = view.findViewById(R.id.ivStar);
        }
    }

    /**
     * Picks the badge text. A hold or pending decision shows the decision itself. Approved bugs
     * show the bug status, and approved non-bugs show the percent. For other decisions, bugs show
     * the bug status, or the decision when that status is empty, and non-bugs show the percent. An
     * empty percent becomes 0, e.g. an approved change with no percent shows "0%". The chosen text
     * then goes through setStatus for its final label and color.
     */
    private void addStatusText(SingleTicket ticket, TextView statusTextView) {
        String getPercent = constant.makeNullToEmpty(ticket.getPercentComplete());
        String bugStatus = constant.makeNullToEmpty(ticket.getBugStatus());
        String ticketDecision = constant.makeNullToEmpty(ticket.getDecision());
        String ticketType = constant.makeNullToEmpty(ticket.getType());

        String decision = constant.makeNullToEmpty(ticket.getDecision());

        if (getPercent.equalsIgnoreCase("")) {
            getPercent = "0";
        }
        if (decision.equalsIgnoreCase("hold") || decision.equalsIgnoreCase("pending")) {
            statusTextView.setText(ticketDecision);
        } else {
            if (decision.equalsIgnoreCase("Approved")) {
                if (ticketType.equalsIgnoreCase("bug")) {
                    statusTextView.setText(bugStatus);
                } else {
                    if (ticketDecision.equalsIgnoreCase("Approved")) {
                        statusTextView.setText(getPercent + "%");
                    } else {
                        statusTextView.setText(ticketDecision);
                    }
                }
            } else {
                if (ticketType.equalsIgnoreCase("bug")) {
                    if (bugStatus.equalsIgnoreCase("")) {
                        statusTextView.setText(ticketDecision);
                    } else {
                        statusTextView.setText(bugStatus);
                    }
                } else {
                    if (getPercent == null) {
                        statusTextView.setText(ticketDecision);
                    } else {
                        statusTextView.setText(getPercent + "%");
                    }
                }
            }
        }
        setStatus(statusTextView.getText().toString().trim(), statusTextView);
    }

    /**
     * Matches the badge text while ignoring case and rewrites known values to display labels with
     * their colors, e.g. "tobetested" becomes "To Be Tested" on red. Any other text, such as "45%"
     * or "pending", keeps its wording on a fixed hex background.
     */
    private void setStatus(String getStatus, TextView textView) {
        if (getStatus.equalsIgnoreCase("closed")) {
            textView.setText("Closed");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.cancel_btn_color));
        } else if (getStatus.equalsIgnoreCase("hold")) {
            textView.setText("Hold");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.medium_sea_green));
        } else if (getStatus.equalsIgnoreCase("tlapproved")) {
            textView.setText("TL Approved");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.medium_sea_green));
        } else if (getStatus.equalsIgnoreCase("tobetested")) {
            textView.setText("To Be Tested");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else if (getStatus.equalsIgnoreCase("none")) {
            textView.setText("None");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        } else if (getStatus.equalsIgnoreCase("open")) {
            textView.setText("Open");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color));
        } else {
            textView.setText(getStatus);
            textView.setBackgroundColor(Color.parseColor("#EA7914"));
        }
    }

    /**
     * Shows a cancelable, untitled dialog at 80% of the screen width, e.g. 1080 px becomes 1080 -
     * 216 = 864 px, with a transparent background and a 0.8 dim behind it.
     */
    private void DetailPopup(SingleTicket singleTicketResp) {
        int width = constant.getScreenWidth();
        width = width - ((20 * width) / 100);

        detailPopUp = new Dialog(context);
        detailPopUp.setCancelable(true);
        detailPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailPopUp.setContentView(R.layout.inflate_ticket_detail_popup);
        // requireNonNull makes a missing window fail at this point; the getWindow calls that
        // follow rely on this check.
        Objects.requireNonNull(detailPopUp.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        detailPopUp.getWindow().setDimAmount(0.8f);
        detailPopUp.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailPopUp.show();

        ImageView closeBtn = detailPopUp.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailPopUp.dismiss();
            }
        });
        TextView projectId = detailPopUp.findViewById(R.id.projectId),
                projectName = detailPopUp.findViewById(R.id.projectName),
                title = detailPopUp.findViewById(R.id.title),
                createdAt = detailPopUp.findViewById(R.id.createdAt),
                type = detailPopUp.findViewById(R.id.type),
                dueDate = detailPopUp.findViewById(R.id.dueDate),
                decision = detailPopUp.findViewById(R.id.decision),
                status = detailPopUp.findViewById(R.id.status);

        projectId.setText("# ZP- " + singleTicketResp.getId());
        projectName.setText(singleTicketResp.getProjectName());
        title.setText(singleTicketResp.getTitle());
        createdAt.setText(constant.changeDateTaskList(singleTicketResp.getCreatedAt()));
        type.setText(singleTicketResp.getType());
        dueDate.setText(constant.changeDateTaskList(singleTicketResp.getDueDate()));
        decision.setText(singleTicketResp.getDecision());
        // The status field keeps its layout text unless the bug status is non-null and non-empty.
        if (singleTicketResp.getBugStatus() != null && !singleTicketResp.getBugStatus().equalsIgnoreCase("")) {
            status.setText(singleTicketResp.getBugStatus());
        }
    }

    /**
     * Casts the context to Activity to reach the application object, whose getRetrofit supplies
     * the api.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }

}
