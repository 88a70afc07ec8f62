/*
 * Shows mixed search results in which String entries act as section headers and the other entries
 * are users, tasks, tickets, projects, document folders or notes. Binding writes a colon-separated
 * "type:id:title:extra" tag onto each result row. A click parses that tag and opens the matching
 * screen; for folders it swaps in a fragment on HomeScreen. Each click then records name, id, type
 * and extra through Database. The list arrives through NotifyList, not through the constructor.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.ProfileScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.DocumentData;
import zenlevel.application.project.ViewNoteDetail;
import zenlevel.application.project.notesDetail;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.master_search.NoteData;
import zenlevel.application.responses.login.master_search.SearchProjects;
import zenlevel.application.responses.login.master_search.SearchTask;
import zenlevel.application.responses.login.master_search.SearchTicket;
import zenlevel.application.responses.login.master_search.SearchUser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class MasterSearchAdapter extends RecyclerView.Adapter<MasterSearchAdapter.ViewHolder> {

    Context context = null;
    Constant constant = null;
    Database database = null;
    MyPreferences myPreferences = null;
    ArrayList <Object> arrayList = null;
    LayoutInflater layoutInflater = null;

    /**
     * Leaves arrayList null; the rows come only from NotifyList, which must be called before the
     * list is asked for its item count.
     */
    public MasterSearchAdapter(Context mContext) {
        context = mContext;
        System.out.println("The Master Search in adapter ");
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the new list reference and redraws every row, with no per-item change tracking.
     */
    public void NotifyList(ArrayList<Object> list) {
        arrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_master_search_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Object obj= arrayList.get(position);

        // getClass equality matches exact classes only. Anything that is not a String or one of
        // the listed result classes reaches the final branch and is cast to NoteData.
        if(obj.getClass() == String.class){
            // A header such as "Tasks" shows as "-- Tasks --", and the result layout is hidden so
            // the header row shows only this label.
            holder.typeText.setText("-- "+obj+" --");
            holder.typeText.setVisibility(View.VISIBLE);
            holder.lay.setVisibility(View.GONE);
        }
        else{
            holder.typeText.setVisibility(View.GONE);
            holder.lay.setVisibility(View.VISIBLE);

            // The type part of a user's tag comes from getListType, so onClick opens ProfileScreen
            // only when that value is "user" in any letter case.
            if(obj.getClass() == SearchUser.class){

                SearchUser model = (SearchUser) obj;
                String title=model.getFirstName()+" "+model.getLastName();
                String s2=model.getEmail();
                // Every row's tag has the form "type:id:title:extra", and onClick reads it back by
                // position. Only the title may contain ':', since the extra is read after the last ':'.
                holder.lay.setTag(model.getListType()+":"+model.getId()+":"+title+":"+s2);
                holder.firstText.setText(title);
                holder.secondText.setText(model.getEmail());


            }else if (obj.getClass() == SearchTask.class){

                SearchTask model = (SearchTask) obj;
                String title=constant.MakeFirstLetterCapital(model.getTaskTitle());
                String s2=model.getTaskPriority();
                // For tasks the extra part of the tag is the raw priority, while the text shown is
                // the capitalised priority.
                holder.lay.setTag(model.getListType()+":"+model.getId()+":"+title+":"+s2);
                holder.firstText.setText(title);
                holder.secondText.setText(constant.MakeFirstLetterCapital(model.getTaskPriority()));

            }else if (obj.getClass() == SearchTicket.class){

                SearchTicket model = (SearchTicket) obj;
                String s1= model.getType();
                String title=constant.MakeFirstLetterCapital(model.getTitle());
                // For tickets the extra is the ticket type, and the routing type still comes from
                // getListType.
                holder.lay.setTag(model.getListType()+":"+model.getId()+":"+title+":"+s1);
                holder.firstText.setText(title);
                holder.secondText.setText(constant.MakeFirstLetterCapital(model.getType()));

            }else if (obj.getClass() == SearchProjects.class){

                SearchProjects model = (SearchProjects) obj;
                String s1= model.getTemp_code();
                String title=constant.MakeFirstLetterCapital(model.getTitle());
                // Projects use the literal type "projects", so onClick always routes them to
                // projectDetail whatever their list type is.
                holder.lay.setTag("projects"+":"+model.getId()+":"+title+":"+s1);
                holder.firstText.setText(title);
                holder.secondText.setText(constant.MakeFirstLetterCapital(model.getTemp_code()));

            }else if (obj.getClass() == DocumentData.class){

                DocumentData model = (DocumentData) obj;
                String title = model.getTitle();
                String s2 = model.getType();
                // Documents use the literal type "folders", which sends the click to the in-app
                // fragment branch instead of starting an activity.
                holder.lay.setTag("folders"+":"+model.getId()+":"+title+":"+s2);
                holder.firstText.setText(title);
                holder.secondText.setText(constant.MakeFirstLetterCapital(model.getType()));

            }else{

                NoteData model = (NoteData) obj;
                String title = model.getTitle();
                String s2 = model.getType();
                // A note's type serves as both the routing type and the extra. In onClick, "note"
                // opens ViewNoteDetail, "meeting" or "pmeeting" opens notesDetail, and any other
                // value falls through to TicketViewScreen.
                holder.lay.setTag(model.getType()+":"+model.getId()+":"+title+":"+s2);
                holder.firstText.setText(title);
                holder.secondText.setText(constant.MakeFirstLetterCapital(model.getType()));

            }

        }

        // A new listener is set on every bind, replacing the one on a recycled view. It reads the
        // tag at click time, so it always acts on the row's current binding.
        holder.lay.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For example, "task:7:Write report:high" gives type "task", id "7", name
                        // "Write report" and extra "high". An empty extra is read as an empty
                        // string.
                        String tag=holder.lay.getTag().toString();
                        // The limit of 3 keeps any colons in the title inside parts[2]. For
                        // example, "note:3:A:B:x" splits into "note", "3" and "A:B:x", which gives
                        // name "A:B" and extra "x".
                        String[] parts=tag.split(":", 3);
                        String type=parts[0];
                        String id=parts[1];
                        String name= parts[2].substring(0, parts[2].lastIndexOf(':'));
                        String extra=parts[2].substring(parts[2].lastIndexOf(':')+1);
                        Log.e("type---->",type+"---id----->"+id);

                        // The order is name, id, type, extra; this array is what saveSearchData
                        // receives.
                        String[] searchData = { name, id,type, extra};

                        if(type.equalsIgnoreCase("user")){
                            // User and note screens are started with FLAG_ACTIVITY_CLEAR_TOP,
                            // while task, project and ticket screens are not.
                            context.startActivity(new Intent(context, ProfileScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(constant.User_id,id));
                        }else if(type.equalsIgnoreCase("task")){
                            context.startActivity(new Intent(context, TaskViewScreen.class).putExtra(constant.TaskId,id));
                        }else if(type.equalsIgnoreCase("note")){
                            context.startActivity(new Intent(context, ViewNoteDetail.class).putExtra(constant.NoteId,""+id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }else if(type.equalsIgnoreCase("meeting") || type.equalsIgnoreCase("pmeeting")){
                            // Meeting notes pass the id under the key "project_id" instead of a
                            // Constant key.
                            context.startActivity(new Intent(context, notesDetail.class).putExtra("project_id",""+id).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }else if(type.equalsIgnoreCase("projects")){
                            context.startActivity(new Intent(context, projectDetail.class).putExtra(constant.ProjectId,id));
                        }else if(type.equalsIgnoreCase("ticket")){
                            // The ticket_detail screen takes the id under the key "single".
                            context.startActivity(new Intent(context, ticket_detail.class).putExtra("single",id));
                        }else if(type.equalsIgnoreCase("folders")){
                            ((HomeScreen)context).searchRecyclerView.setVisibility(View.GONE);
                            ((HomeScreen)context).searchLayout.setVisibility(View.GONE);
                            ((HomeScreen)context).option_home.setVisibility(View.VISIBLE);
                            // This branch casts context to HomeScreen, so the adapter must be
                            // built with that activity for folder rows. It first hides the search
                            // views and shows option_home, then opens the folder with source
                            // "subfolder".
                            Bundle bundle = new Bundle();
                            bundle.putString(constant.documentid, id);
                            bundle.putString(constant.document_name,name);
                            bundle.putString("from","subfolder");
                            DocumentSingleDetail documentSingleDetail = new DocumentSingleDetail();
                            documentSingleDetail.setArguments(bundle);
                            ((HomeScreen) context).changeFragment(documentSingleDetail, "doc",2);
                        }else{
                            // Any type not matched above, including unrecognised note types, opens
                            // TicketViewScreen.
                            context.startActivity(new Intent(context,TicketViewScreen.class).putExtra(constant.TicketId,id));
                        }

                        // Saving runs after navigation for every type, so each click adds a search
                        // history entry.
                        database.saveSearchData(searchData);

                    }
                }
        );

    }

    @Override
    public int getItemCount() {
        // This count is the size of the list last passed to NotifyList, headers included.
        return arrayList.size();
    }

    /**
     * Caches the row layout and its three text views. typeText is used for headers, and lay,
     * firstText and secondText are used for results.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        LinearLayout lay = null;
        TextView firstText = null, secondText = null, typeText = null;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            lay = (LinearLayout) view.findViewById(R.id.lay);

            firstText=(TextView) view.findViewById(R.id.firstText);
            secondText=(TextView) view.findViewById(R.id.secondText);
            typeText=(TextView) view.findViewById(R.id.type);

        }
    }
}
