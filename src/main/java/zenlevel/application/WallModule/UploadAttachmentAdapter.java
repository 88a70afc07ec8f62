/*
 * Shows a list of attachments as RecyclerView rows, each with a thumbnail, a caption and a delete
 * button. Items with id -1 are read from a local content URI through MediaStore and captioned with
 * their file name. Other items load a remote URL through Glide and are captioned with their size.
 * The delete button removes the item from the same list object the caller passed in, so the
 * caller's list shrinks too. setDeleteAttachmentValue shows or hides that button on every row by
 * redrawing all rows.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

public class UploadAttachmentAdapter extends RecyclerView.Adapter<UploadAttachmentAdapter.ViewHolder>
{
    Context context=null;
    MyPreferences myPreferences=null;
    Constant constant=null;
    LayoutInflater layoutInflater=null;
    ArrayList<AttachmentPojo> arrayList=null;
    Database database=null;
    /**
     * Starts true, so delete buttons show until setDeleteAttachmentValue(false) is called.
     */
    boolean setDeleteAttachment=true;
    public UploadAttachmentAdapter(Context context,ArrayList<AttachmentPojo> arrayList)
    {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        constant=new Constant(context);
        this.arrayList=arrayList;
        database=new Database(context);
        myPreferences=new MyPreferences(context);

    }
    //set visibility of delete Option
    public void setDeleteAttachmentValue(boolean value)
    {
        setDeleteAttachment=value;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UploadAttachmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view=layoutInflater.inflate(R.layout.upload_attchment_rv,parent,false);
        return new UploadAttachmentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UploadAttachmentAdapter.ViewHolder holder, final int position)
    {
        final AttachmentPojo obj=arrayList.get(position);
        // An id of -1 picks the local branch: the bitmap is decoded from the URI in getFile
        // synchronously, during binding.
        if (obj.getId()==-1)
        {
            holder.file_name.setText(obj.getFilename().getName());
            try
            {
                Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),obj.getFile());
                holder.fileImg.setImageBitmap(bm);
            }
            catch (IOException e)
            {
                // If decoding fails, the image view is left as it was and only the file name is
                // updated.
                e.printStackTrace();
            }
        }
        else
        {
            // Remote items put their size, not a name, in the caption.
            holder.file_name.setText(obj.getSize());
            Glide.with(context) .load(obj.getUrl()).error(R.drawable.profile_pic).into(holder.fileImg);
        }
        if (setDeleteAttachment)
        {
            holder.delete.setVisibility(View.VISIBLE);

        }
        else
        {
            holder.delete.setVisibility(View.GONE);
        }

        // The tag holds the position at bind time. After a removal, notifyDataSetChanged rebinds
        // every row, which resets the tags: with three items, deleting index 0 leaves the other
        // two retagged as 0 and 1.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                arrayList.remove((int)v.getTag());
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's views so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view=null;
        ImageView  fileImg=null;
        ImageView delete=null;
        TextView file_name=null;
        ViewHolder(View itemView)
        {
            super(itemView);
            this.view=itemView;
            file_name=view.findViewById(R.id.file_name);
            fileImg=view.findViewById(R.id.fileImg);
            delete=view.findViewById(R.id.delete);

        }
    }


}
