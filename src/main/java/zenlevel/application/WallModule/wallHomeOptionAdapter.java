/*
 * Spinner adapter for the wall header menu. The closed spinner shows only the selected item's
 * title. In the drop-down, "text" items are menu entries: a tap hides the drop-down and swaps the
 * fragment in R.id.fragment, based on position and on whether the host is HomeScreen. Any other
 * item type shows a nested list of the item's droplist through SimpleGroupAdapter, and its title
 * and icon are not clickable.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.pojo.wallHomeSpinnerPojo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class wallHomeOptionAdapter extends ArrayAdapter<wallHomeSpinnerPojo>
{
    Constant constant= null;
    FragmentManager manager;
    Spinner spinner;
    /**
     * The host object. It is checked with instanceof HomeScreen to decide the page, save and wall
     * routes.
     */
    Object classObject;
    public wallHomeOptionAdapter(Context context, ArrayList<wallHomeSpinnerPojo> friendlist,FragmentManager manager,Spinner spinner,Object classObject)
    {
        // Resource 0 is passed because getView and getDropDownView both inflate their own layouts.
        super(context, 0, friendlist);
        this.manager = manager;
        this.spinner = spinner;
        this.classObject = classObject;
        this.constant = new Constant(context);
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        return initView(position, convertView, parent);
    }

    public View getDropDownView(final int position, View convertView, ViewGroup parent)
    {
        // Rows are reused. Each branch below sets the visibility and listeners it needs, because a
        // recycled row may last have shown the other item type.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_headerwall_adapter, parent, false);
        }

        // The title is looked up by an id from androidx.emoji's R, so both header layouts must
        // give their title view that id.
        TextView title = (TextView) convertView.findViewById(androidx.emoji.R.id.title);

        RecyclerView grouplist= convertView.findViewById(R.id.groupRV);
        ImageView img_task= convertView.findViewById(R.id.img_task);
        ImageView rightImg_task= convertView.findViewById(R.id.rightImg);
        final wallHomeSpinnerPojo model = getItem(position);
        if(model != null)
        {
            title.setVisibility(View.VISIBLE);
            title.setText(model.getTitle());
            img_task.setImageResource(model.getIcon());

            if(model.getType().equals("text"))
            {
                grouplist.setVisibility(View.GONE);
                rightImg_task.setVisibility(View.GONE);

                title.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The drop-down is closed before any fragment change.
                        SimpleGroupAdapter.hideSpinnerDropDown(spinner);
                        Log.e("position------>", "" + position);
                        // Position 1 is handled here before the host check and always opens the
                        // "wall" WallFragment, so the position 1 branch further down is not
                        // reached.
                        if (position == 1)
                        {
                            //wall selected
                            constant.changeFragment(manager, WallFragment.newInstance("wall", position), R.id.fragment);
                        }
                        else if(classObject instanceof HomeScreen)
                        {
                            // For a HomeScreen host, position 2 opens PageFragment through
                            // HomeScreen's own changeFragment with tag "page" and 1.
                            if(position==2)
                            {
                                //page
                                ((HomeScreen) classObject).changeFragment(new PageFragment(), "page", 1);
                            }
                            else if(position==3)
                            {
                                //save
                                if(manager.getFragments().get(manager.getFragments().size()-1) instanceof PageFragment)
                                {
                                    manager.popBackStack();
                                }
                                constant.changeFragment(manager, WallFragment.newInstance("save", position), R.id.fragment);
                            }
                            else if(position ==1)
                            {
                                if(manager.getFragments().get(manager.getFragments().size()-1) instanceof PageFragment)
                                {
                                    manager.popBackStack();
                                }
                            }
                            else
                                {
                                //leave the page screen before showing the wall
                                if(manager.getFragments().get(manager.getFragments().size()-1) instanceof PageFragment)
                                {
                                    manager.popBackStack();
                                }
                                // Any other position, such as 0 or 4, first leaves the page screen
                                // and then opens the "wall" WallFragment with that position.
                                constant.changeFragment(manager, WallFragment.newInstance("wall", position), R.id.fragment);
                            }
                        }
                    }
                });
                img_task.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // A tap on the icon runs the same action as a tap on the title.
                        title.performClick();
                    }
                });
            }
            else
            {
                // For a grouped item the nested list and the drop_up arrow are shown, and the
                // title and icon listeners are removed.
                grouplist.setVisibility(View.VISIBLE);
                rightImg_task.setVisibility(View.VISIBLE);
                title.setOnClickListener(null);
                img_task.setOnClickListener(null);
                // As in a freshly inflated row, taps fall through to the drop-down row.
                title.setClickable(false);
                img_task.setClickable(false);
                // A new layout manager and SimpleGroupAdapter are made on every bind, built from
                // this item's droplist.
                grouplist.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
                rightImg_task.setImageResource(R.drawable.drop_up);
                grouplist.setAdapter(new SimpleGroupAdapter(getContext(),model.getDroplist(),manager,spinner));
            }
        }

        return convertView;
    }
    /**
     * Builds the closed spinner's view, which shows only the selected item's title.
     */
    private View initView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate( R.layout.item_header_txt, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(androidx.emoji.R.id.title);
        final wallHomeSpinnerPojo model = getItem(position);
        if(model != null)
        {
            title.setText(model.getTitle());
        }

        return convertView;
    }

}
