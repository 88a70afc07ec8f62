/*
 * Shows a selectable list of company, department or branch entries in a RecyclerView and tracks
 * which ones the user checks. The type string picks which name getter labels each row, both for
 * display and for filtering. Selection lives in two places: each CompanyDetail's checked flag, and
 * selectedlIST, ids held as strings that force rows checked when bound. filterListValue swaps
 * arrayList for a subset of originalList holding the same objects, so checks made while filtered
 * carry over, and getListFilter reads checked rows from whichever list is current.
 */
package zenlevel.application.adapters;

import zenlevel.application.responses.login.company.CompanyDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {
    LayoutInflater layoutInflater = null;
    /**
     * checkBoxTick is shared by all rows and is true only between a touch on a checkbox and the
     * check change that follows, so changes made by setChecked during binding are ignored;
     * allcheckDisable shows every row checked and locked without touching the model flags.
     */
    boolean checkBoxTick = false, allcheckDisable = false;
    String type = "";
    ArrayList<CompanyDetail> arrayList = null, filterList = null, originalList;
    ArrayList<String> selectedlIST = new ArrayList<>();


    public CompanyAdapter(Context context, ArrayList<CompanyDetail> arrayList, String type) {
        this.arrayList = arrayList;
        this.originalList = arrayList;
        this.type = type;
        layoutInflater = LayoutInflater.from(context);
    }

    public CompanyAdapter(Context context, ArrayList<CompanyDetail> arrayList, String type, boolean allcheckDisable) {
        this.arrayList = arrayList;
        this.originalList = arrayList;
        this.type = type;
        this.allcheckDisable = allcheckDisable;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * Ids are only recorded here; rows pick them up when next bound, since no refresh is
     * triggered.
     */
    public void preselectedValue(ArrayList<CompanyDetail> list) {
        for (CompanyDetail detail : list) {
            selectedlIST.add("" + detail.getId());
        }
    }

    /**
     * Reads the current list, so while a filter is active checked entries hidden by it are left
     * out.
     */
    public ArrayList<CompanyDetail> getListFilter() {
        ArrayList<CompanyDetail> list = new ArrayList<>();
        for (int x = 0; x < arrayList.size(); x++) {
            if (arrayList.get(x).getChecked()) {
                list.add(arrayList.get(x));
            }
        }
        return list;
    }

    /**
     * Empty text restores the full list; otherwise keeps entries whose type-chosen name contains
     * the text ignoring case, e.g. "ops" keeps "DevOps".
     */
    public void filterListValue(String text) {
        arrayList = new ArrayList<>();
        if (text.equalsIgnoreCase("")) {
            arrayList = originalList;
            notifyDataSetChanged();
            return;
        }
        for (int x = 0; x < originalList.size(); x++) {
            String name = type.equalsIgnoreCase("department") ? originalList.get(x).getDepartmentName() : type.equals("branch") ? originalList.get(x).getBranch_name() : originalList.get(x).getCompanyName();
            if (name.toLowerCase().contains(text.toLowerCase())) {
                arrayList.add(originalList.get(x));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
        return new CompanyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        CompanyDetail companyDetail = arrayList.get(position);
        final String name = type.equals("department") ? companyDetail.getDepartmentName() : type.equals("branch") ? companyDetail.getBranch_name() : companyDetail.getCompanyName();
        holder.name.setText(name);
        int id = companyDetail.getId();
        holder.imageView.setVisibility(View.GONE);
        if (allcheckDisable) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
        } else {
            // Reset before setChecked so the listener still attached from this holder's previous
            // bind ignores the programmatic change.
            checkBoxTick = false;
            holder.checkBox.setChecked(companyDetail.getChecked());
            // A preselected id forces the row checked and writes that into the model, so the row
            // stays checked on later binds.
            if (selectedlIST.contains("" + id)) {
                arrayList.get(position).setChecked(true);
                holder.checkBox.setChecked(true);
            }
            // The tag carries the bound position so the listener, which outlives this bind, reads
            // the row the holder now shows.
            holder.checkBox.setTag(position);
            // Marks the next check change as made by the user rather than by rebinding.
            holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    checkBoxTick = true;
                    // Returning false lets the touch go on, so the checkbox still toggles.
                    return false;
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (checkBoxTick) {
                        String name = type.equals("department") ? arrayList.get((int) holder.checkBox.getTag()).getDepartmentName() : type.equals("branch") ? arrayList.get((int) holder.checkBox.getTag()).getBranch_name() : arrayList.get((int) holder.checkBox.getTag()).getCompanyName();
                        int id = arrayList.get((int) holder.checkBox.getTag()).getId();
                        // A row with id 0 named "All" sets every row of the current list to the
                        // new state and rebuilds selectedlIST: filled with all their ids when
                        // checked, left empty when unchecked.
                        if ((id == 0) && name.equalsIgnoreCase("All")) {
                            selectedlIST.clear();
                            for (CompanyDetail detail : arrayList) {
                                detail.setChecked(isChecked);
                                if (isChecked) {
                                    selectedlIST.add("" + detail.getId());
                                } else {
                                    selectedlIST.remove("" + detail.getId());
                                }
                            }
                        } else {
                            // For an ordinary row the id leaves selectedlIST either way, so from
                            // now on only the item's own flag decides its checkbox.
                            selectedlIST.remove("" + arrayList.get((int) holder.checkBox.getTag()).getId());
                            arrayList.get((int) holder.checkBox.getTag()).setChecked(isChecked);
                        }
                        // Cleared before the refresh so the rebinds it causes are not taken as
                        // another user change.
                        checkBoxTick = false;
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView name = null;
        CircleImageView imageView = null;
        CheckBox checkBox = null;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            name = view.findViewById(R.id.name);
            checkBox = this.view.findViewById(R.id.checkBox);
            imageView = this.view.findViewById(R.id.userImg);
        }
    }
}
