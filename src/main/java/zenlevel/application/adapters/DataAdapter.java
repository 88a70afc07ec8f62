/*
 * Lists AddListDataPojo.DataIdName entries as plain text rows in a RecyclerView, reusing the
 * person-list row layout with its checkbox and image hidden. The type string given to the
 * constructor picks the label: "notes" shows each entry's module name, any other type its name.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.responses.login.ticket.AddListDataPojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    Context context=null;
    Database database=null;
    Constant constant=null;
    LayoutInflater layoutInflater=null;
    List<AddListDataPojo.DataIdName> list=new ArrayList<>();
    /**
     * Compared case-sensitively in onBindViewHolder; only the exact string "notes" switches rows
     * to module names.
     */
    String typshow="";

    public DataAdapter(Context mcontext,List<AddListDataPojo.DataIdName> list,String type){
        this.context=mcontext;
        this.list=list;
        typshow=type;
        constant=new Constant(context);
        database=new Database(mcontext);
        layoutInflater=LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.inflate_person_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The shared row layout carries a checkbox and avatar image; both are hidden on every
        // bind, so rows show only text.
        holder.checkBox.setVisibility(View.GONE);
        AddListDataPojo.DataIdName dataIdName=list.get(position);
        holder.imageView.setVisibility(View.GONE);
        if(typshow.equals("notes")){
            holder.name.setText(dataIdName.getModule_name());
        }else {
            holder.name.setText(dataIdName.getName());
        }

    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the row's name, checkbox, avatar and viewLine views once per inflated row, so
     * binding only sets text and visibility.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View view=null,viewLine=null;
        TextView name=null;
        CheckBox checkBox=null;
        CircleImageView imageView=null;
        ViewHolder(View view){
            super(view);
            this.view=view;
            name=view.findViewById(R.id.name);
            checkBox= this.view.findViewById(R.id.checkBox);
            imageView=this.view.findViewById(R.id.userImg);
            viewLine=this.view.findViewById(R.id.viewLine);
        }
    }
}
