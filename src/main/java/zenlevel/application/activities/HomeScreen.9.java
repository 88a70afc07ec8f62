package zenlevel.application.activities;
import zenlevel.application.WallModule.PageFragment;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.WeekPojo;
import zenlevel.application.responses.login.project_list.ProjectDetail;
import zenlevel.application.responses.login.project_list.ProjectResponse;
import zenlevel.application.responses.login.user_list.AllUsers;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen activity. It keeps the week and year filter chips, the creator and responsible
 * person filters, the project picker and the reminder and notification badges.
 */
public class HomeScreen extends MyActivity implements TopBarControls {


    Api api = null;
    Context context = null;
    Constant constant = null;
    Database database = null;
    LayoutInflater layoutInflater = null;
    TextView reminderCount = null;
    public static TextView notificationCount;


    ImageView userImg = null;


    Set<String> creatorSelectIds = new HashSet<>();
    Set<String> responsibleSelectIds = new HashSet<>();


    PredicateLayout yearLay = null, weekLay = null;
    TextView noweek = null, noyear = null;
    AutoCompleteTextView projectAutoComplete = null;
    String[] projectArray;

    String getUserId = "";

    ArrayList<ProjectDetail> projectList = new ArrayList<>();

    ArrayList<AllUsers> filterList = null;
    ArrayList<WeekPojo> weekList = null;
    ArrayList<WeekPojo> yearList = null;


    FrameLayout alert_rl;
    RelativeLayout task_rl;


    /**
     * Rebuilds the chips from scratch out of the isSelect flags. A value of 0 rebuilds weekLay
     * from weekList; any other value rebuilds yearLay from yearList.
     */
    private void saveBtnWeek(int value) {
        if (value == 0) {
            weekLay.removeAllViews();
            int i = 0;
            for (final WeekPojo p : weekList) {
                i++;
                if (p.isSelect()) {
                    final int finalI = i;
                    // Inflated without a parent, so the chip gets its layout params from weekLay
                    // when it is added.
                    final View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                    final TextView text = (TextView) view.findViewById(R.id.text);
                    text.setBackgroundResource(R.drawable.chips_back);
                    final ImageView userImg = (ImageView) view.findViewById(R.id.image);
                    userImg.setVisibility(View.GONE);
                    ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
                    closeBtn.setTag(p);
                    text.setText(p.getWeekYear());
                    text.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));


                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            int getPosi = weekLay.indexOfChild(view);
                            System.out.println("Child Count>>  " + getPosi);
                            // Closing the first chip or the only chip clears every chip and
                            // deselects every entry in weekList. Closing any other chip deselects
                            // only its own entry.
                            if (weekLay.getChildCount() == 1 || getPosi == 0) {
                                weekLay.removeAllViews();
                                noweek.setVisibility(View.VISIBLE);
                                weekLay.setVisibility(View.GONE);
                                for (int i = 0; i < weekList.size(); i++) {
                                    weekList.get(i).setSelect(false);
                                }
                            } else {
                                // finalI counts from 1
                                weekList.get(finalI - 1).setSelect(false);
                                weekLay.removeViewAt(getPosi);
                            }
                        }
                    });
                    weekLay.addView(view);
                }
            }
            // With no selected weeks, the noweek placeholder replaces the empty chip row.
            if (weekLay.getChildCount() == 0) {
                noweek.setVisibility(View.VISIBLE);
                weekLay.setVisibility(View.GONE);
            } else {
                noweek.setVisibility(View.GONE);
                weekLay.setVisibility(View.VISIBLE);
            }
        } else {
            yearLay.removeAllViews();
            int i = 0;
            for (final WeekPojo p : yearList) {
                i++;
                if (p.isSelect()) {
                    final int finalI = i;
                    final View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                    final TextView text = (TextView) view.findViewById(R.id.text);
                    text.setBackgroundResource(R.drawable.chips_back);
                    final ImageView userImg = (ImageView) view.findViewById(R.id.image);
                    userImg.setVisibility(View.GONE);
                    ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
                    closeBtn.setTag(p);
                    text.setText(p.getWeekYear());

                    text.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            int getPosi = yearLay.indexOfChild(view);
                            // Same rule as the week chips: the first or only chip clears all chips
                            // and every selection in yearList.
                            if (yearLay.getChildCount() == 1 || getPosi == 0) {
                                yearLay.removeAllViews();
                                noyear.setVisibility(View.VISIBLE);
                                yearLay.setVisibility(View.GONE);
                                for (int i = 0; i < yearList.size(); i++) {
                                    yearList.get(i).setSelect(false);
                                }
                            } else {
                                // finalI counts from 1
                                yearList.get(finalI - 1).setSelect(false);
                                yearLay.removeViewAt(getPosi);
                            }
                        }
                    });
                    yearLay.addView(view);
                }
                if (yearLay.getChildCount() == 0) {
                    noyear.setVisibility(View.VISIBLE);
                    yearLay.setVisibility(View.GONE);
                } else {
                    noyear.setVisibility(View.GONE);
                    yearLay.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Fills projectAutoComplete with the user's projects. A failed call shows nothing and leaves
     * the adapter unchanged.
     */
    private void callProjectList() {
        Call<ProjectResponse> call = api.callGetProjectList(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<ProjectResponse>() {
            @Override
            public void onResponse(Call<ProjectResponse> call, Response<ProjectResponse> response) {
                try {
                    ProjectResponse depResponse = response.body();
                    if (depResponse != null) {
                        if (depResponse.getStatus() == 200) {
                            projectList = new ArrayList<>();

                            projectList = depResponse.getData().getProjects();
                            // One extra slot, because index 0 holds the "Select Project"
                            // placeholder and project i sits at i + 1. For example, 3 projects
                            // give an array of length 4.
                            projectArray = new String[projectList.size() + 1];
                            projectArray[0] = "Select Project";

                            for (int i = 0; i < projectList.size(); i++) {
                                projectArray[i + 1] = projectList.get(i).getProjectName();
                            }
                            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.inflate_spinner_item, projectArray);

                            projectAutoComplete.setAdapter(adapter);
                        } else if (depResponse.getStatus() == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(depResponse.getMessage());
                        }
                    } else {
                        constant.showLongToast("Some thing went wrong. Please try again.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ProjectResponse> call, Throwable t) {

            }
        });

    }


    /**
     * Receives count broadcasts and routes them by their "type" extra.
     */
    private class UpdateCount extends BroadcastReceiver {
        /**
         * Shows a dialog for header notifications, otherwise updates the
         * reminder or notification badge with the received count.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                String count = intent.getStringExtra("count");

                String type = intent.getStringExtra("type");
                Log.e("type at home------->", "---" + type);
                // Header notifications only show a dialog and never touch the badges. The url
                // stays "" when the extra is absent.
                if (type.equals("header_notify")) {
                    String url = "";
                    if (intent.hasExtra("url")) {
                        url = intent.getStringExtra("url");

                    }

                    constant.showSimpleDialogMessage(count, url);
                    return;
                }


                // The last fragment in the list is taken as the visible one. While a PageFragment
                // is on top, every badge update is ignored.
                boolean isPageFragment = (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment);

                if (isPageFragment) {
                    return;
                }

                if (type.equalsIgnoreCase("buzz")) {


                    // A buzz arriving while the WallFragment is on top leaves the reminder badge
                    // untouched.
                    boolean isWallFrag = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof WallFragment;

                    if (isWallFrag) {
                        return;
                    }
                }

                if (type.equalsIgnoreCase("buzz")) {
                    // The badge is shown only while its task_rl container is visible. The text is
                    // still updated, so it is current when the badge appears.
                    if (task_rl.getVisibility() == View.VISIBLE) {
                        reminderCount.setVisibility(View.VISIBLE);
                    } else {
                        reminderCount.setVisibility(View.GONE);
                    }


                    reminderCount.setText("" + count);
                } else {

                    // An event notification also calls setReminderCount(-1) while task_rl is
                    // visible, then updates the notification badge like every other type.
                    if (type.equalsIgnoreCase("event_notification")) {
                        if (task_rl.getVisibility() == View.VISIBLE) {
                            setReminderCount(-1);
                        }
                        if (alert_rl.getVisibility() == View.VISIBLE) {
                            notificationCount.setVisibility(View.VISIBLE);
                        } else {
                            notificationCount.setVisibility(View.GONE);
                        }

                        notificationCount.setText("" + count);


                    } else {

                        if (alert_rl.getVisibility() == View.VISIBLE) {
                            notificationCount.setVisibility(View.VISIBLE);
                        } else {
                            notificationCount.setVisibility(View.GONE);
                        }

                        notificationCount.setText("" + count);

                    }
                }
            } else {
                Log.e("intent home--->", "null");
            }
        }
    }

    /**
     * Lists users with a checkbox that writes into creatorSelectIds or responsibleSelectIds,
     * depending on checkValue.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        int checkValue = 0;// 0 for creator n 1 for responsible

        private PersonAdapter(int check) {
            checkValue = check;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final AllUsers obj = filterList.get(position);



            // Inactive users are not bound, so their row keeps whatever the holder last showed.
            if (obj.getIsActive() == 0) {// inactive user
                return;
            }
            String name;
            if (obj.getUserId() == constant.getUserId()) {
                name = "ME";
            } else {
                name = obj.getFirstName() + " " + obj.getLastName();
            }

            // A name that reads "Me" after trimming, in any case, is shown without the department
            // and company suffix.
            if (name.trim().equalsIgnoreCase("Me")) {
                holder.name.setText(name);
            } else {
                holder.name.setText(name + " - " + obj.getDepartmentName() + database.makeCompanyName(obj.getCompanyName()));
            }

            // Selections are stored as the string form of the user id. Lookups in both sets must
            // use the same "" + id form.
            String userId = "" + obj.getUserId();
            String empImage = database.getUserImage(userId);
            holder.imageView.setVisibility(View.VISIBLE);

            if (empImage != null && !empImage.equals("")) {


                // The full image address is ImageURL, then the half_img_url resource, then the
                // stored file name. The thumbnail call first shows the image at a tenth of its
                // size.
                String imagePath = Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + empImage;
                Glide.with(context)
                        .load(imagePath)
                        .thumbnail(.1f)
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.profile_pic);

            }


            // The checkbox is set from the selection set before the new listener is attached, so
            // binding itself never adds or removes ids through this binding's listener.
            if (checkValue == 0) {
                if (creatorSelectIds.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                if (responsibleSelectIds.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The position is read when the box changes, not captured at bind time, so a
                    // recycled holder acts on the user it currently shows.
                    AllUsers obj = filterList.get(holder.getAdapterPosition());
                    if (b) {
                        if (checkValue == 0 && !creatorSelectIds.contains("" + obj.getUserId())) {

                            creatorSelectIds.add("" + obj.getUserId());
                        } else if (checkValue == 1 && !responsibleSelectIds.contains("" + obj.getUserId())) {
                            responsibleSelectIds.add("" + obj.getUserId());
                        }

                    } else {
                        if (checkValue == 0 && creatorSelectIds.contains("" + obj.getUserId())) {
                            creatorSelectIds.remove("" + obj.getUserId());


                        } else if (checkValue == 1 && responsibleSelectIds.contains("" + obj.getUserId())) {
                            responsibleSelectIds.remove("" + obj.getUserId());

                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = (TextView) view.findViewById(R.id.name);
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
                imageView = (CircleImageView) view.findViewById(R.id.userImg);
            }
        }
    }

    /**
     * Lists weeks or years with a checkbox bound to each WeekPojo's isSelect flag. Position 0 acts
     * as "Select All".
     */
    class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {

        int checkValue = 0;
        /**
         * Set only by a real touch. It tells a user tap apart from the setChecked calls made while
         * binding.
         */
        Boolean isChecboxclicked = false;

        private WeekAdapter(int check, ArrayList<WeekPojo> list) {
            checkValue = check;
            weekpojoList = list;
        }

        ArrayList<WeekPojo> weekpojoList;


        /**
         * Returns the same list the adapter edits, not a copy, so callers see every change to the
         * flags.
         */
        private ArrayList<WeekPojo> getFinalist() {
            return weekpojoList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final WeekPojo obj = weekpojoList.get(position);
            holder.name.setText(obj.getWeekYear());

            holder.imageView.setVisibility(View.GONE);

            if (obj.isSelect()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }


            // Returning false lets the touch go on to toggle the checkbox normally.
            holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    isChecboxclicked = true;
                    return false;
                }
            });


            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.e("isChecboxclicked===>", isChecboxclicked.toString() + "--holder posi---" + holder.getAdapterPosition() + "--is checked staus--" + b);

                    if (isChecboxclicked) {
                        // A tapped first row copies its state to every entry, itself included. The
                        // adapter then rebinds all rows.
                        if (holder.getAdapterPosition() == 0) {// 0 ==Select All
                            for (int i = 0; i < weekpojoList.size(); i++) {
                                weekpojoList.get(i).setSelect(b);
                            }
                            notifyDataSetChanged();
                            // The flag is cleared before the rebind's setChecked calls can reach
                            // this listener, so the rebind cannot trigger Select All again.
                            isChecboxclicked = false;
                            return;
                        }
                    }

                    // Every other change, including a rebind, writes the box state into the entry
                    // at the holder's current position.
                    weekpojoList.get(holder.getAdapterPosition()).setSelect(b);

                }
            });


        }

        @Override
        public int getItemCount() {
            return weekpojoList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = (TextView) view.findViewById(R.id.name);
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
                imageView = (CircleImageView) view.findViewById(R.id.userImg);
            }
        }
    }
}
