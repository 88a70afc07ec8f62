/*
 * Shows project members in inflate_project_people_item rows, with full name, company name, email,
 * user type and a round photo. The adapter starts with an empty list and shows rows only after
 * updateList supplies data. Each call to updateList replaces the list and rebinds every row.
 */
package zenlevel.application.adapters;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.projects.people.PeopleDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ProjectPeopleAdapter extends RecyclerView.Adapter<ProjectPeopleAdapter.ViewHolder> {

    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    ArrayList<PeopleDetail> arrayList = null;

    /**
     * Starts with an empty list, so getItemCount returns 0 until updateList is called.
     */
    public ProjectPeopleAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        arrayList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself and refreshes every row; passing null makes the next
     * getItemCount throw.
     */
    public void updateList(ArrayList<PeopleDetail> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_project_people_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The name is first and last name joined by one space with no capitalization; string
        // concatenation turns a null part into the text null.
        String name = arrayList.get(holder.getAdapterPosition()).getFirstName() + " " + arrayList.get(holder.getAdapterPosition()).getLastName();
        holder.name.setText(name);
        // getCompany() here and getProfile() below are dereferenced directly, so every member
        // needs both objects present.
        holder.company.setText(arrayList.get(holder.getAdapterPosition()).getCompany().getCompanyName());
        holder.email.setText(arrayList.get(holder.getAdapterPosition()).getEmail());
        holder.role.setText(arrayList.get(holder.getAdapterPosition()).getUserType());
        String image = arrayList.get(holder.getAdapterPosition()).getProfile().getPhoto();
        if (image != null && !image.equalsIgnoreCase("")) {
            // If the load fails, Glide's error option shows the placeholder; when there is no
            // photo name, the placeholder is set without starting a load.
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                    .error(R.drawable.profile_pic)
                    .into(holder.userImg);
        } else {
            holder.userImg.setImageResource(R.drawable.profile_pic);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the five row views once per inflation; the role text uses the view id roles.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        CircleImageView userImg = null;
        TextView name = null, role = null, company = null, email = null;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            name = view.findViewById(R.id.name);
            role = view.findViewById(R.id.roles);
            email = view.findViewById(R.id.email);
            company = view.findViewById(R.id.company);
            userImg = view.findViewById(R.id.userImg);
        }
    }

}
