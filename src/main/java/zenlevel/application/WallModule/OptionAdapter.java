/*
 * Backs a RecyclerView of editable poll options stored in a list the caller supplies and reads
 * back through getOptionList. Each row's EditText writes edits straight into that list. Only the
 * last row shows the add control, which appends a blank editable option. Rows after the second
 * show a delete control that removes their item.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.OptionPojo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

  Context context  =  null;
  MyPreferences myPreferences  =  null;
  Constant constant  =  null;
  LayoutInflater layoutInflater  =  null;
  ArrayList<OptionPojo> arrayList  =  null;
  Database database  =  null;

  public OptionAdapter(Context context, ArrayList<OptionPojo> arrayList) {
    this.context              =  context;
    this.layoutInflater       =  LayoutInflater.from(context);
    this.constant             =  new Constant(context);
    this.arrayList            =  arrayList;
   this.database             =   new Database(context);
   this.myPreferences        =   new MyPreferences(context);
  }

  /**
   * Appends a blank option (id -1, empty text, editable) and redraws every row, so the add control
   * moves to the new last row.
   */
  public void updateList() {
    arrayList.add(new OptionPojo(-1,"",true));
     notifyDataSetChanged();
  }
  public ArrayList<OptionPojo> getOptionList() {
    return arrayList;
  }


  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view   =   layoutInflater.inflate(R.layout.wall_single_item_poll, parent, false);
    ViewHolder viewHolder       =  new ViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    // With three options, only position 2 shows the add control; positions 0 and 1 hide it with
    // GONE.
    int lastPostion  =  arrayList.size() - 1;
    if(position  ==  lastPostion) {
      holder.optionsll.setVisibility(View.VISIBLE);
    } else {
      holder.optionsll.setVisibility(View.GONE);
    }

    // Positions 0 and 1 never get a delete button, so the first two options cannot be removed from
    // their rows. INVISIBLE keeps the button's space, so rows stay aligned.
    if(position >1) {
      holder.delete_option.setVisibility(View.VISIBLE);
    }else{
      holder.delete_option.setVisibility(View.INVISIBLE);
    }

    if(arrayList.get(position).isIseditable()) {
      holder.options.setEnabled(true);
    } else {
      holder.options.setEnabled(false);
    }

    holder.options.setText(arrayList.get(position).getOption());
    // The watcher looks up holder.getAdapterPosition() when the text changes rather than capturing
    // the bound position, so the edit lands on whichever item the row shows at that moment.
    holder.options.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        OptionPojo optionPojo = arrayList.get(holder.getAdapterPosition());
        optionPojo.setOption(s.toString());
        arrayList.set(holder.getAdapterPosition(),optionPojo);
      }
    });

    // The tag stores the bound position; the click only logs that position plus one, and
    // updateList always appends at the end.
    holder.optionsll.setTag(position);
    holder.optionsll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos = (int)v.getTag() + 1;
        Log.e("option add at-->",""+(pos));
        updateList();
      }
    });

    // The click reads the tag back and removes that item. notifyDataSetChanged then rebinds every
    // row, which rewrites each tag with the shifted positions.
    holder.delete_option.setTag(position);
    holder.delete_option.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final int posi = (int)v.getTag();
        arrayList.remove(posi);
        notifyDataSetChanged();
      }
    });

  }

  @Override
  public int getItemCount() {
    return arrayList.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    View view  =  null;
    LinearLayout optionsll  = null;
    EditText options        = null;
    ImageView delete_option = null;
    ViewHolder(View itemView) {
      super(itemView);
      this.view         =  itemView;
      this.optionsll       =  this.view.findViewById(R.id.optionsll);
      this.options       =  this.view.findViewById(R.id.options);
      this.delete_option       =  this.view.findViewById(R.id.delete_option);
    }
  }
}
