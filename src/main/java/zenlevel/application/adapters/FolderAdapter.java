/*
 * Lists folders as RecyclerView rows, using the same inflate_file_item layout as files but always
 * with the folder icon. A tap passes the folder id, as a string, to the onDocClickListener given
 * at construction. UpdateList replaces the whole list by reference and redraws.
 */
package zenlevel.application.adapters;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.DocumentArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * Receives taps; it must be non-null, because it is called without a check.
     */
    onDocClickListener clickListener;
    private ArrayList<DocumentArrayList> arrayList = null;

    public FolderAdapter(Context context, ArrayList<DocumentArrayList> arrayList, onDocClickListener clickListener) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.constant = new Constant(context);
        this.clickListener = clickListener;
        this.arrayList = arrayList;
        this.myPreferences = new MyPreferences(context);
    }

    public void UpdateList(ArrayList<DocumentArrayList> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The name comes from the row's Document, so getAllDocuments must be non-null for every
        // entry.
        String getFolderName = arrayList.get(holder.getAdapterPosition()).getAllDocuments().getFolderName();
        holder.fileName.setText(getFolderName);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time. NO_POSITION means the row was removed or the
                // data changed before layout, so the tap is dropped.
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The "" prefix turns the folder id into a string, whether it is a number or null.
                clickListener.onItemClick("" + arrayList.get(clickedPosition).getAllDocuments().getFolderId());
            }
        });
        holder.fileImage.setImageResource(R.drawable.doc_folder);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * A single callback that receives the tapped folder's id.
     */
    public interface onDocClickListener {
        void onItemClick(String id);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView fileName = null;
        RelativeLayout mainLayout = null;
        ImageView fileImage = null;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            mainLayout = view.findViewById(R.id.mainView);
            fileName = view.findViewById(R.id.fileName);
            fileImage = view.findViewById(R.id.fileImage);
        }
    }

}
