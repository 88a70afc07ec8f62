/*
 * Renders groups as rows, each showing the group name above a vertical list of its projects, which
 * are inflated into a LinearLayout inside the row. Each project line shows its name and an
 * open/total ticket count with the open part colored. Tapping a project sets its group manager,
 * serializes it with Gson, and replaces the fragment container with a ProjectOverview that
 * receives the JSON under the key "project". updateAdapter swaps the whole list and redraws every
 * row.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.fragments.project_module.ProjectOverview;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.projects.Projects;
import zenlevel.application.responses.login.projects.groups;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ViewHolder> {

    Context context = null;
    Constant constant = null;
    Database database = null;
    /**
     * Used for every project tap; it has to manage a container with id R.id.fragment for the
     * replace in changeFragment to find its target.
     */
    FragmentManager fragmentManager = null;
    LayoutInflater layoutInflater = null;
    /**
     * Taken as given by the constructor; getItemCount dereferences it, so it must be non-null
     * before the RecyclerView asks for a count.
     */
    ArrayList<groups> arrayList = null;
    MyPreferences myPreferences = null;

    public ProjectAdapter(Context context, FragmentManager supportFragmentManager, ArrayList<groups> arrayList1) {
        this.context = context;
        this.fragmentManager = supportFragmentManager;
        database = new Database(context);
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        arrayList = arrayList1;
        myPreferences = new MyPreferences(context);
    }

    /**
     * Replaces the reference and calls notifyDataSetChanged, so every visible row is rebound and
     * its project lines are rebuilt.
     */
    public void updateAdapter(ArrayList<groups> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_goup_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Reads by holder.getAdapterPosition() rather than the position argument; during a normal
        // bind both give the same index.
        holder.tvName.setText(arrayList.get(holder.getAdapterPosition()).getGroupName());
        final ArrayList<Projects> pList = arrayList.get(holder.getAdapterPosition()).getProjects();
        // Holders are reused, so the previous group's project lines are removed before this
        // group's are added; without this, lines would pile up across binds.
        holder.dynamicLayout.removeAllViews();

        for (int k = 0; k < pList.size(); k++) {
            final int finalP = k;
            // Inflating with a null parent drops the root's XML layout parameters; addView below
            // gives the line default LinearLayout parameters instead.
            View view = layoutInflater.inflate(R.layout.inflate_project_item, null);
            TextView tvName = view.findViewById(R.id.tvName);
            tvName.setText(pList.get(k).getProjectname());

            View lineView = view.findViewById(R.id.lineView);
            TextView tvCount = view.findViewById(R.id.tvCount);
            // With 3 open of 10 total, the text is 3/10 and the span runs from 0 to 1, coloring
            // only the 3; because the span end is the open-ticket string's length, a multi-digit
            // open count is colored in full.
            String value = pList.get(k).getOpenTicket() + "/" + pList.get(k).getTicketCount();
            Spannable spannable = new SpannableString(value);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.top_bar_background)), 0, pList.get(k).getOpenTicket().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCount.setText(spannable, TextView.BufferType.SPANNABLE);
            ImageView notifyIcon = view.findViewById(R.id.ivNotification);

            // Only the last project line hides its divider; with three projects, the line where k
            // equals 2 hides it.
            if (k == pList.size() - 1) {
                lineView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    //get group manager, falling back to the project's group
                    String gManager = constant.makeNullToEmpty(arrayList.get(holder.getAdapterPosition()).getGroupManager());
                    gManager = gManager.equals("") ? arrayList.get(holder.getAdapterPosition()).getProjects().get(finalP).getGroup().getGroupManager() : gManager;
                    Projects projects = pList.get(finalP);
                    // The chosen manager is written onto the Projects object inside the adapter's
                    // list, not a copy, so that list entry keeps the value after the tap.
                    projects.setGroupManagers(gManager);
                    // ProjectOverview receives the project only as this JSON string under the key
                    // "project".
                    bundle.putString("project", new Gson().toJson(projects));
                    changeFragment(bundle);
                }
            });

            holder.dynamicLayout.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Replaces whatever is in R.id.fragment, tags the new fragment project_overview, and adds the
     * transaction to a back stack entry named after the fragment class, so Back returns to this
     * list. commit() runs asynchronously and throws if called after the host has saved its state.
     */
    private void changeFragment(Bundle bundle) {
        Fragment fragment = new ProjectOverview();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, "project_overview");
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Keeps the group title view and the container that project lines are added to and removed
     * from on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView tvName;
        LinearLayout dynamicLayout = null;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            tvName = view.findViewById(R.id.tvName);
            dynamicLayout = this.view.findViewById(R.id.dynamicLayout);
        }
    }

}
