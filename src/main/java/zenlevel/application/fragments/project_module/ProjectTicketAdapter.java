package zenlevel.application.fragments.project_module;

import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.projects.Tickets.ProjectTicket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

/**
 * Binds ProjectTicket rows. A red line marks urgent tickets, unread tickets get a tinted
 * background, and the last row shows a footer.
 */
public class ProjectTicketAdapter extends RecyclerView.Adapter<ProjectTicketAdapter.ViewHolder>{

    private Context context = null;
    private Constant constant = null;
    private LayoutInflater layoutInflater = null;
    private ArrayList<ProjectTicket> ticketList = new ArrayList<>();
    private Database database = null;
    private String getUserRole = "";
    /**
     * The caller's list is kept by reference, not copied. The user role is read from preferences
     * once, here.
     */
    public  ProjectTicketAdapter(Context ctx, ArrayList<ProjectTicket> ticketList){
        this.context = ctx;
        this.ticketList = ticketList;
        constant = new Constant(context);
        database = new Database(context);
        layoutInflater = LayoutInflater.from(ctx);
        MyPreferences myPreferences = new MyPreferences(ctx);
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
    }

    /**
     * This swaps in the new list reference and redraws every row.
     */
    public void updateList(ArrayList<ProjectTicket> ticketList){
        this.ticketList = ticketList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_project_ticket_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int pos) {
        ProjectTicket ticket = ticketList.get(pos);
        // The projectName view shows the ticket description parsed as HTML. The description view
        // shows the title.
        holder.projectName.setText(Html.fromHtml(ticket.getDescription()));
        holder.description.setText(constant.MakeFirstLetterCapital(ticket.getTitle()));
        holder.endDate.setText(constant.changeTicketList(ticket.getDueDate()));
        String fullName = database.getFullName(ticket.getCreatedBy());
        holder.shortName.setText(constant.MakeSplitName(fullName));
        String priority = constant.makeNullToEmpty(ticket.getTicketPriority());
        String severity = constant.makeNullToEmpty(ticket.getBugSeverity());

        // Case-insensitive match: priority "High", or severity "Critical" or "ShowStopper". Nulls
        // were turned into empty strings first, so the checks don't throw on a missing value.
        if (priority.equalsIgnoreCase("High") | severity.equalsIgnoreCase("Critical") | severity.equalsIgnoreCase("ShowStopper")){
            holder.redLine.setVisibility(View.VISIBLE);
        } else {
            holder.redLine.setVisibility(View.GONE);
        }
        String imageName = ticket.getType();
        // Any type other than "bug" (in any case) gets the change icon.
        if (imageName.equalsIgnoreCase("bug")){
            holder.typeImg.setImageResource(R.drawable.bug);
        } else {
            holder.typeImg.setImageResource(R.drawable.change);
        }
        // Concatenating with "" turns any value into text. Only "1" counts as viewed and gets a
        // white background. Anything else, including "null", gets the unread colour.
        String isView = ""+ticketList.get(holder.getAdapterPosition()).getIsView();
        if (isView.equalsIgnoreCase("1")) {
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else{
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.unview_alert));
        }

        String tickDate = constant.makeNullToEmpty(ticket.getDueDate());
        int textColor = constant.compareDate(tickDate);
        holder.endDate.setTextColor(textColor);
        holder.shortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured from pos, so the click
                // follows whatever row the holder shows at that moment.
                String userid = ""+ticketList.get(holder.getAdapterPosition()).getCreatedBy();
                constant.ShowSingleUserDetail(userid);
            }
        });

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticketList.get(holder.getAdapterPosition()).getTitle();
                ticketList.get(holder.getAdapterPosition()).getId();
                ticketList.get(holder.getAdapterPosition()).getType();
                ProjectTicket projectTicket = ticketList.get(holder.getAdapterPosition());
                // The ticket is marked viewed locally before the screen opens. This lets
                // notifyDataSetChanged repaint the row white without refetching.
                projectTicket.setIsView(1);
                context.startActivity(new Intent(context, TicketViewScreen.class).putExtra(constant.TicketId, ""+ticketList.get(holder.getAdapterPosition()).getId())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                notifyDataSetChanged();
            }
        });
        // The footer shows only under the final item; every other row hides it, because holders
        // are reused.
        if (holder.getAdapterPosition() == ticketList.size()-1){
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    private MyApplication getEnv(){
        return (MyApplication) ((Activity) context).getApplication();
    }

    /**
     * Looks up each row's views once per inflated item, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view = null;
        View redLine = null;
        View footerView = null;
        LinearLayout mainLay = null;
        RelativeLayout backLay = null;
        TextView projectName = null;
        TextView description = null;
        TextView endDate = null;
        TextView shortName = null;
        ImageView typeImg = null;
        private ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            footerView = view.findViewById(R.id.footerView);
            mainLay = view.findViewById(R.id.mainLay);
            projectName = view.findViewById(R.id.projectName);
            description = view.findViewById(R.id.titleText);
            endDate = view.findViewById(R.id.endDate);
            typeImg = view.findViewById(R.id.typeImg);
            shortName = view.findViewById(R.id.shortName);
            redLine = view.findViewById(R.id.redLine);
            backLay = view.findViewById(R.id.backLay);
        }
    }
}
