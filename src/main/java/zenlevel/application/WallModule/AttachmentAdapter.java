/*
 * Shows attachments, each with a thumbnail, name, size and type, and lets the user remove entries.
 * Entries with id -1 are local files whose bitmap is decoded from a content URI. Every other entry
 * is a stored attachment whose image Glide loads from its URL. The delete button removes entries
 * from the same list object the caller passed in, so the caller's list changes too.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.AttachmentPojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    ArrayList<AttachmentPojo> arrayList = null;
    Database database = null;
    /**
     * When true, every row shows its delete button. It is changed through
     * setDeleteAttachmentValue.
     */
    boolean setDeleteAttachment = true;


    public AttachmentAdapter(Context context, ArrayList<AttachmentPojo> arrayList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = arrayList;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
    }

    /**
     * Rebinds all rows so the new delete-button visibility also applies to rows already on screen.
     */
    public void setDeleteAttachmentValue(boolean setDeleteAttachment) {
        this.setDeleteAttachment = setDeleteAttachment;
        notifyDataSetChanged();
    }

    @Override
    public AttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.wall_item_attachment, viewGroup, false);
        AttachmentAdapter.ViewHolder viewHolder = new AttachmentAdapter.ViewHolder(view);
        return viewHolder;

    }

    @Override

    public void onBindViewHolder(AttachmentAdapter.ViewHolder viewHolder, int i) {

        AttachmentPojo attachmentPojo = arrayList.get(i);
        // An id of -1 marks an entry that is not stored yet. Its size and type fields are shown as
        // they are.
        if (attachmentPojo.getId() == -1) {
            viewHolder.file_name.setText(attachmentPojo.getFilename().getName());
            viewHolder.filesize.setText("Size: " + attachmentPojo.getSize() + " Kb");
            viewHolder.filetype.setText("Type: " + attachmentPojo.getType());
            Bitmap bitmap = null;
            try {
                // The full bitmap is decoded on the UI thread during bind. On IOException the
                // image view shows profile_pic instead.
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), attachmentPojo.getFile());
                viewHolder.fileImg.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                viewHolder.fileImg.setImageResource(R.drawable.profile_pic);
            }

        } else {
            // For stored entries the name comes from getSize() and the byte count comes from
            // getType(). getType() must be a decimal integer, or parseInt throws
            // NumberFormatException.
            viewHolder.file_name.setText(attachmentPojo.getSize());
            if (Integer.parseInt(attachmentPojo.getType())>0){
                // Integer division truncates, so 5120 bytes gives 5 Kb and 1000 bytes gives 0 Kb.
                // When the count is 0 or less the size text is not set, so a recycled row keeps
                // the previous row's size text.
                int size = Integer.parseInt(attachmentPojo.getType())/1024;
                viewHolder.filesize.setText("Size: " + size + " Kb");
            }


            // The type is everything from the first dot onward, so "report.final.pdf" gives
            // ".final.pdf". For a name with no dot, indexOf returns -1 and substring throws.
            String extension = attachmentPojo.getSize().substring(attachmentPojo.getSize().indexOf("."));
            viewHolder.filetype.setText("Type: "+ extension);
            Glide.with(context).load(attachmentPojo.getUrl()).error(R.drawable.profile_pic).into(viewHolder.fileImg);
        }

        if (setDeleteAttachment) {
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }

        // The tag holds the position at bind time. Each deletion calls notifyDataSetChanged, which
        // rebinds all rows and renumbers their tags before the next tap.
        viewHolder.delete.setTag(i);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayList.remove((int) v.getTag());
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        ImageView fileImg = null, delete = null;
        TextView file_name = null, filesize = null, filetype = null;

        ViewHolder(View v) {
            super(v);
            view = v;
            file_name = view.findViewById(R.id.file_name);
            filesize = view.findViewById(R.id.filesize);
            filetype = view.findViewById(R.id.filetype);
            fileImg = view.findViewById(R.id.fileImg);
            delete = view.findViewById(R.id.delete);
        }
    }
}
