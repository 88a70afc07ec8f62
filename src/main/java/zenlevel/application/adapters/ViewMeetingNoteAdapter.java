/*
 * Shows meeting notes as a checkable list in a RecyclerView and keeps track of which notes are
 * ticked. A tick is stored in two places: on each SingleMeetingNote through setChecked, and as an
 * id string in selectedlIST, which preselectedValue seeds and binding reads to force a tick. When
 * the user changes a note named All with id 0, every note in the list currently shown is ticked or
 * unticked. filterListValue narrows the shown list by name while originalList keeps the full list,
 * and getListFilter returns the ticked notes of the shown list. With allcheckDisable set, every
 * row is shown ticked and locked.
 */
package zenlevel.application.adapters;

import zenlevel.application.responses.login.meeting_minutes.SingleMeetingNote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ViewMeetingNoteAdapter extends RecyclerView.Adapter<ViewMeetingNoteAdapter.ViewHolder> {

    LayoutInflater layoutInflater = null;
    /**
     * Shared by all rows, so a touch on any row's box arms it for whichever change is handled
     * next.
     */
    boolean checkBoxTick = false;
    boolean allcheckDisable = false;
    ArrayList<SingleMeetingNote> arrayList = null, filterList = null;
    /**
     * Ids of ticked notes, held as strings: id 7 is stored as "7". Every lookup builds the same
     * string form.
     */
    ArrayList<String> selectedlIST = new ArrayList<>();

    public ViewMeetingNoteAdapter(Context context, ArrayList<SingleMeetingNote> myfileArrayList) {
        this.arrayList = myfileArrayList;
        // Both names refer to the same list object until a non-empty filter builds a new shown
        // list.
        originalList = arrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    public ViewMeetingNoteAdapter(Context context, ArrayList<SingleMeetingNote> myfileArrayList, boolean allcheckDisable) {
        this.arrayList = myfileArrayList;
        originalList = arrayList;
        this.allcheckDisable = allcheckDisable;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only adds ids to selectedlIST and does not call setChecked. A preselected note therefore
     * counts in getListFilter only after its row has been bound, because binding is what writes
     * the tick back to the note. Ids are added without checking whether they are already present.
     */
    public void preselectedValue(ArrayList<SingleMeetingNote> myfileArrayList) {
        for (SingleMeetingNote meetingNote : myfileArrayList) {

            selectedlIST.add("" + meetingNote.getId());

        }
    }

    /**
     * Walks the shown list, not originalList, so while a filter is applied, ticked notes hidden by
     * the filter are left out.
     */
    public ArrayList<SingleMeetingNote> getListFilter() {
        ArrayList<SingleMeetingNote> arrayList1 = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getChecked())
                arrayList1.add(arrayList.get(i));
        }

        return arrayList1;
    }

    ArrayList<SingleMeetingNote> originalList;

    /**
     * Empty text restores the full list object. Any other text builds a fresh list of the notes
     * whose name contains it, ignoring case, so "MEET" matches "Weekly meeting". Both lists hold
     * the same note objects, so ticks made while filtered carry over. Neither text nor any note
     * name may be null.
     */
    public void filterListValue(String text) {

        arrayList = new ArrayList<>();

        if (text.equalsIgnoreCase("")) {
            arrayList = originalList;
            notifyDataSetChanged();
            return;
        } else {

            for (int i = 0; i < originalList.size(); i++) {

                if (originalList.get(i).getNoteName().toLowerCase().contains(text.toLowerCase()))
                    arrayList.add(originalList.get(i));

            }

            notifyDataSetChanged();

        }
    }

    @Override
    public ViewMeetingNoteAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = layoutInflater.inflate(R.layout.inflate_person_list_item, viewGroup, false);
        return new ViewMeetingNoteAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

        final SingleMeetingNote employeeList = arrayList.get(i);
        String imageUrl = employeeList.getNoteName();
        holder.name.setText(imageUrl);

        int id = employeeList.getId();

        // The row layout has an avatar, which notes never use, so it is hidden on every bind.
        holder.imageView.setVisibility(View.GONE);

        // Locked mode only ticks and disables the box; the note objects are left unchanged, so
        // getListFilter still depends on their own checked values.
        if (allcheckDisable) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setEnabled(false);
        } else {

            // Without this, the setChecked calls below would reach the listener left on the box
            // from its previous binding.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(employeeList.getChecked());

            // A preselected id forces the tick even when the note says unchecked, and the tick is
            // written back to the note.
            if (selectedlIST.contains("" + employeeList.getId())) {
                arrayList.get(i).setChecked(true);
                holder.checkBox.setChecked(true);
            }
            // The tag holds the position from the latest bind, and the listener casts it back to
            // int to find the note.
            holder.checkBox.setTag(i);
            // Only changes made by the user's touch are handled below
            holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Marks the next change as coming from the user. Returning false lets the
                    // checkbox handle the touch as usual. Bind detaches the listener before its
                    // setChecked calls, so they are never taken as user changes.
                    checkBoxTick = true;
                    return false;
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (checkBoxTick) {
                        String name = arrayList.get((int) holder.checkBox.getTag()).getNoteName();
                        int nameId = arrayList.get((int) holder.checkBox.getTag()).getId();

                        // The All row is recognised by id 0 together with the name All, ignoring
                        // case, and the id list is rebuilt from the shown notes. For shown notes
                        // All(0), 3 and 5 ticked, the list becomes "0","3","5" and every note is
                        // checked. Unticking leaves the list empty and every note unchecked.
                        if (nameId == 0 && name.equalsIgnoreCase("All")) {
                            selectedlIST.clear();
                            for (SingleMeetingNote holder : arrayList) {
                                holder.setChecked(isChecked);
                                if (isChecked) {
                                    selectedlIST.add("" + holder.getId());
                                } else {
                                    selectedlIST.remove("" + holder.getId());
                                }
                            }
                        } else {
                            // A single note's id is removed whatever the new state, so after this
                            // only the note's own checked value holds the tick, and later binds
                            // read that value.
                            selectedlIST.remove("" + arrayList.get((int) holder.checkBox.getTag()).getId());
                            arrayList.get((int) holder.checkBox.getTag()).setChecked(isChecked);
                        }

                        // The flag is reset and all rows are redrawn so they show the updated note
                        // states.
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

    /**
     * checkBox is cast to AppCompatCheckBox, so the checkBox view in the layout must be one.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view = null;
        TextView name = null;
        CircleImageView imageView = null;
        CheckBox checkBox = null;

        ViewHolder(View v) {
            super(v);
            view = v;
            name = view.findViewById(R.id.name);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
            imageView = view.findViewById(R.id.userImg);
        }
    }
}
