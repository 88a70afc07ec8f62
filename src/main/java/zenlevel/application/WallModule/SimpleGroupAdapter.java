/*
 * Renders groups as rows in a list shown inside a spinner. Each row shows the group name and its
 * member count, and the row whose id equals the static WallFragment.groupby is drawn in a
 * highlight colour. Tapping a row closes the spinner's dropdown and stores the group name in
 * WallFragment.groupbyName. It then replaces the R.id.fragment container with a WallFragment keyed
 * to that group.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.groupPojo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleGroupAdapter extends RecyclerView.Adapter<SimpleGroupAdapter.ViewHolder> {

  Context context  =  null;
  MyPreferences myPreferences      =  null;
  Constant constant                =  null;
  LayoutInflater layoutInflater    =  null;
  ArrayList<groupPojo.Group> arrayList     =  null;
  Database database                =  null;
  /**
   * Used on click to swap the fragment in R.id.fragment.
   */
  FragmentManager manager;
  /**
   * The spinner whose dropdown is closed when a row is tapped.
   */
  Spinner spinner;

  public SimpleGroupAdapter(Context context, ArrayList<groupPojo.Group> arrayList,FragmentManager manager,Spinner spinner) {
    this.context              =  context;
    this.layoutInflater       =  LayoutInflater.from(context);
    this.constant             =  new Constant(context);
    this.arrayList            =  arrayList;
    this.manager            =  manager;
    this.spinner            =  spinner;
    this.database             =   new Database(context);
    this.myPreferences        =   new MyPreferences(context);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view   =   layoutInflater.inflate(R.layout.inflate_item_birthday, parent, false);
    ViewHolder viewHolder       =  new ViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    groupPojo.Group single    =  arrayList.get(position);
    // groupby holds a group id as a string, or is empty when no group is selected. A non-numeric
    // value makes parseInt throw NumberFormatException. The selected group is drawn in #3a71cc and
    // all others in #31363b.
    if (!WallFragment.groupby.isEmpty()){
      if (Integer.parseInt(WallFragment.groupby) == single.getId()){
        holder.empName.setTextColor(Color.parseColor("#3a71cc"));
      }else {
        holder.empName.setTextColor(Color.parseColor("#31363b"));
      }
    }else {
      holder.empName.setTextColor(Color.parseColor("#31363b"));
    }

    holder.empName.setText(single.getGroupName());

      holder.emp_comny.setVisibility(View.VISIBLE);
      // The member count comes from the comma-separated member string: "4,7,9" gives "(3)". Inner
      // empty pieces count ("4,,7" gives 3), while trailing ones are dropped by split ("4,7,"
      // gives 2). A null or empty string shows nothing.
      if (single.getGroupMember()!=null && single.getGroupMember().length() > 0) {
        List<String> items =  Arrays.asList(single.getGroupMember().split(","));
        holder.emp_comny.setText("("+items.size()+")");
      }else {
        holder.emp_comny.setText("");
      }

    // The tag holds the bound position, which is read back at click time to fetch the tapped
    // group.
    holder.empName.setTag(position);
    holder.empName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Closes the dropdown before the fragment swap replaces the screen behind it.
        hideSpinnerDropDown(spinner);

        final int itemPos = (int) v.getTag();
        groupPojo.Group single   =  arrayList.get(itemPos);
        WallFragment.groupbyName = single.getGroupName();


        // The key joins "groups-" with the group id; for example, id 5 gives "groups-5".
        constant.changeFragment(manager, WallFragment.newInstance("groups-"+single.getId(),1), R.id.fragment);

      }
    });

  }

  // Closes the spinner's open dropdown by calling its non-public onDetachedFromWindow
  public static void hideSpinnerDropDown(Spinner spinner) {
    try {
      // getDeclaredMethod finds only methods declared on Spinner itself. Any reflection failure is
      // printed and swallowed, leaving the dropdown open.
      Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
      method.setAccessible(true);
      method.invoke(spinner);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return arrayList.size();
  }

  /**
   * Caches the row's name and count views so binding does not look them up again.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    View view          =  null;
    TextView empName   =  null;
    TextView emp_comny   =  null;
    ViewHolder(View itemView) {
      super(itemView);
      this.view       =  itemView;
      this.empName    =  this.view.findViewById(R.id.empName);
      this.emp_comny    =  this.view.findViewById(R.id.emp_comny);
    }
  }
}
