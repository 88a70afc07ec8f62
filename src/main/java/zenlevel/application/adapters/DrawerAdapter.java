/*
 * Binds the navigation drawer's menu rows, each an icon and name from ListData, and routes a tap
 * by the row's name to a fragment swap, an activity launch or logout. Fragment screens replace the
 * container through changeFragment, which also pushes them on the back stack. Activities start
 * through threadForCloseAnimation, which closes the drawer first and launches after a delay. The
 * "Service Desk" row instead expands or collapses an inline sub-layout with ticket and gap entries
 * and leaves the drawer open. Of the names routed through makeScreenCall, only "Project" shows the
 * project bottom bar; every other name hides it.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.AddTicketScreen;
import zenlevel.application.activities.CalendarScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.SuggestionsScreen;
import zenlevel.application.document.DocumentHome;
import zenlevel.application.fragments.AboutFragment;
import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.fragments.MeetingNoteFragment;
import zenlevel.application.fragments.NoteFragment;
import zenlevel.application.fragments.UserListFragment;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.fragments.ticket_module.TicketFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.ListData;
import zenlevel.application.project.projectGrid;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder>{
    Context context=null;
    /**
     * Set from the parent in onCreateViewHolder, so it is non-null only once a row has been
     * created; the Service Desk case uses it to scroll.
     */
    RecyclerView recyclerView=null;
    MyPreferences myPreferences=null;
    Constant constant=null;
    /**
     * The home screen, used to select the project tab of the bottom bar.
     */
    HomeScreen objectHomel;
    LayoutInflater layoutInflater=null;
    ArrayList<ListData> arrayList=null;
    private DrawerLayout drawerLayout=null;
    private FragmentManager fragmentManager=null;
    LinearLayout bottom_project;


    public DrawerAdapter(Context context, FragmentManager fragmentManager, ArrayList<ListData> arrayList, DrawerLayout drawerLayout, LinearLayout bottom_project, HomeScreen objectHomel) {
        this.context=context;
        this.layoutInflater=LayoutInflater.from(context);
        this.constant=new Constant(context);
        this.arrayList=arrayList;
        this.bottom_project = bottom_project;
        this.drawerLayout=drawerLayout;
        this.objectHomel=objectHomel;
        this.fragmentManager=fragmentManager;
        this.myPreferences=new MyPreferences(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        recyclerView=(RecyclerView)parent;
        View view=layoutInflater.inflate(R.layout.inflate_drawer_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Only the label changes for the "Project" row; routing still uses the raw name, which
        // must match "Project" exactly in makeScreenCall.
        if(arrayList.get(position).getName().equalsIgnoreCase("Project")){
            holder.textValue.setText("Projects");
        }else {
            holder.textValue.setText(arrayList.get(position).getName());
        }

        holder.icon.setImageResource(arrayList.get(position).getIcon());
        // The plus button is hidden on every row, whatever the position.
        if(position==1){
            holder.plusBtn.setVisibility(View.GONE);
        }else {
            holder.plusBtn.setVisibility(View.GONE);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read at click time through the adapter position rather than the
                // bind-time position, so it matches the row even after the list shifts.
                String name=arrayList.get(holder.getAdapterPosition()).getName();
                makeScreenCall(name,holder);
                // Navigation runs first. The drawer is then closed and the drawer-animation flag
                // cleared for every row except Service Desk.
                if(name.equalsIgnoreCase("Service Desk")){
                    // the service desk row only toggles its sub menu; the drawer stays open
                }else {
                    drawerLayout.closeDrawer(GravityCompat.START,true);
                    myPreferences.saveBoolValue(myPreferences.OpenDrawerAnim,false);

                }
            }
        });

        // Collapses the sub-layout and shows the ticket list through the same routing as a main
        // row, which also closes the drawer.
        holder.addTicketTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(holder.ticketLay);
                makeScreenCall("ticket_list",holder);
            }
        });

        holder.gapPlusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(holder.ticketLay);
                constant.showLongToast("In Progress.");
            }
        });

        holder.ticketPlusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(holder.ticketLay);
                // The ticket form opened from the drawer receives "fav" as its project id.
                Intent intent=new Intent(context,AddTicketScreen.class).putExtra("projectid","fav");
                threadForCloseAnimation(intent);
            }
        });

        holder.plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, AddTaskScreen.class);
                threadForCloseAnimation(intent);

            }
        });

        holder.gapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.collapse(holder.ticketLay);
                constant.showLongToast("In progress.");
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        View view=null;
        ImageView icon=null;
        LinearLayout ticketLay=null;
        TextView  ticketPlusIcon=null,gapPlusIcon=null,
        textValue=null,plusBtn=null,addTicketTxt=null,
                gapText=null;
        RelativeLayout row;
        ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            icon=itemView.findViewById(R.id.icon);
            textValue=view.findViewById(R.id.text);
            plusBtn=view.findViewById(R.id.plusIcon);
            ticketLay=view.findViewById(R.id.ticketLay);
            addTicketTxt=view.findViewById(R.id.ticketText);
            gapText=view.findViewById(R.id.gapReport);
            row=view.findViewById(R.id.row);
            gapPlusIcon=view.findViewById(R.id.gapPlusIcon);
            ticketPlusIcon=view.findViewById(R.id.ticketPlusIcon);
        }
    }

    /**
     * The switch on String is case-sensitive and matches exact names, so "tasks" or any unlisted
     * label falls to default and opens the task screen. "Settings" only hides the bottom bar.
     */
    private void makeScreenCall(String name,ViewHolder holder){
        Intent intent=null;
        switch(name){
            case "Home":
                bottom_project.setVisibility(View.GONE);
                changeFragment(new DashBoardFragment(),"dashboard");
                break;
            case "Tasks" :
                bottom_project.setVisibility(View.GONE);
                changeFragment(new TaskFragmentNew(),"my_task");
                break;
            case "Notes" :
                bottom_project.setVisibility(View.GONE);
                changeFragment(new NoteFragment(),"notes");
                break;
            case "Project" :
                bottom_project.setVisibility(View.VISIBLE);
                objectHomel.setbottomButton("project");
                changeFragment(new projectGrid(),"projects");
                break;
            case "Wall":
                bottom_project.setVisibility(View.GONE);
                changeFragment(new WallFragment(),"wall");
                break;
            case "Meeting Notes":
                bottom_project.setVisibility(View.GONE);
                changeFragment(new MeetingNoteFragment(),"meeting notes");
                break;
            case "Docs" :
                bottom_project.setVisibility(View.GONE);
                changeFragment(new DocumentHome(),"document");
                drawerLayout.closeDrawer(GravityCompat.START,true);
                break;
            case "Calendar" :
                bottom_project.setVisibility(View.GONE);
                intent=new Intent(context, CalendarScreen.class);
                threadForCloseAnimation(intent);
                break;
            case "ticket_list" :
                bottom_project.setVisibility(View.GONE);
                changeFragment(new TicketFragment(),"ticket_list");
                drawerLayout.closeDrawer(GravityCompat.START,true);
                break;
            case "Service Desk" :
                bottom_project.setVisibility(View.GONE);
                    // Repeated taps on the same row alternately collapse and expand the ticket
                    // sub-layout.
                    if(holder.ticketLay.getVisibility()== View.VISIBLE){
                        constant.collapse(holder.ticketLay);
                        System.out.println("The View is Visible");
                    }else {
                        constant.expand(holder.ticketLay);
                        System.out.println("The View is not visible");
                        // The scroll to the last row is posted 100 ms after the expand starts, so
                        // the newly opened entries can be brought into view.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.scrollToPosition(arrayList.size()-1);
                            }
                        },100);
                   }
                break;
            case "People" :
                bottom_project.setVisibility(View.GONE);
                changeFragment(new UserListFragment(),"user_list");
                break;
            case "Settings" :
                bottom_project.setVisibility(View.GONE);
                break;
            case "About" :
                bottom_project.setVisibility(View.GONE);
                changeFragment(new AboutFragment(),"about");
                break;
            case "Feedback" :
                bottom_project.setVisibility(View.GONE);
                intent=new Intent(context, SuggestionsScreen.class);
                threadForCloseAnimation(intent);
                break;
            case "Logout" :
                bottom_project.setVisibility(View.GONE);
                constant.logoutFunction();
                break;
            default:
                bottom_project.setVisibility(View.GONE);
                changeFragment(new TaskFragmentNew(),"my_task");
                break;
        }

    }

    /**
     * If a fragment with this tag is already visible, nothing happens, so tapping the current
     * screen again adds no duplicate back-stack entry. Otherwise the container is replaced and the
     * transaction is recorded on the back stack under the fragment's class name, so Back returns
     * to the previous screen.
     */
    private void changeFragment(Fragment fragment, String tag) {
        Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
        if(currentFragment!=null){
            if(currentFragment.isVisible()){
                return;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();


    }

    /**
     * Closes the drawer with animation and stores the animation flag as false. The activity then
     * starts 400 ms later on the calling thread's looper, so the close animation plays first.
     */
    private void threadForCloseAnimation(final Intent intent){
        drawerLayout.closeDrawer(GravityCompat.START,true);
        myPreferences.saveBoolValue(myPreferences.OpenDrawerAnim,false);
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        },400);
    }

}
