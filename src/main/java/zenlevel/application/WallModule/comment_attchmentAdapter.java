/*
 * Shows a comment's attachments as thumbnails and opens a tapped one in the image viewer. Binding
 * builds each thumbnail URL from the attachment's file name and loads it with Glide. The click
 * handler wraps that same file name in a one-item WallAttachment list and starts ViewImage with
 * it.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.WallHomePojo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class comment_attchmentAdapter extends RecyclerView.Adapter<comment_attchmentAdapter.ViewHolder> {

    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    List<WallHomePojo.Attachment> arrayList = null;
    Database database = null;
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        ImageView attchment_img;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            attchment_img = view.findViewById(R.id.attchment_img);
        }
    }



    /**
     * Keeps the list by reference; it must not be null, because getItemCount reads its size.
     */
    public comment_attchmentAdapter(Context context, List<WallHomePojo.Attachment> arrayList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        constant = new Constant(context);
        this.arrayList = arrayList;
        database=new Database(context);
        myPreferences = new MyPreferences(context);

    }

    @Override
    public comment_attchmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.attachment_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final WallHomePojo.Attachment attachment = arrayList.get(position);

        // Thumbnails come from the wall_attachment/comments/thumbs path under ImageURL, and a
        // failed load falls back to profile_pic. The viewer is handed only the bare file name, not
        // this URL.
        String imageUrl = Constant.ImageURL + "wall_attachment/comments/thumbs/"+attachment.getAttachmentUrl();
        Glide.with(context).load(imageUrl).error(R.drawable.profile_pic).into(holder.attchment_img);
        holder.attchment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the tapped attachment alone in the image viewer
                ArrayList<WallHomePojo.WallAttachment> arrayList = new ArrayList<>();
                WallHomePojo.WallAttachment wallHomePojo = new WallHomePojo.WallAttachment();
                wallHomePojo.setAttachmentUrl(attachment.getAttachmentUrl());
                // the viewer names the picture (and its download) by its title
                wallHomePojo.setAttachmentTitle(attachment.getAttachmentUrl());
                arrayList.add(wallHomePojo);
                // posi is 0 because the list holds only the tapped attachment, and from tells the
                // viewer the images come from comments.
                context.startActivity(new Intent(context, ViewImage.class).putExtra("images",arrayList).putExtra("from","comments").putExtra("posi",0));

            }
        });



    }

    @Override
    public int getItemCount() {
        // One thumbnail is shown for each attachment in the list.
        return arrayList.size();
    }

}
