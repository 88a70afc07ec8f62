/*
 * Binds a list of wall comments into rows, each showing a top-level comment plus a preview of the
 * last element of its children list. Each row shows names, text, time, like counts, photos and
 * attachments. Like, reply, view-all and more-menu clicks go to WallDataApi, wallReplyFragment or
 * constant.CommentMoreOption. Each of these gets this adapter, the row position and a flag saying
 * whether the reply preview or the top-level comment is meant. updateLike, deleteCommenr and
 * savePost take the same position and flag, edit the shared list in place, and redraw every row.
 * Reply actions need both the preference flag read at construction and a database permission.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.web_apis.WallDataApi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.emoji.text.EmojiCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

public class wall_commentadapter extends RecyclerView.Adapter<wall_commentadapter.ViewHolder> {

    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    List<WallHomePojo.Comment> arrayList = null;
    Database database = null;
    /**
     * The owning object; deleteCommenr reports the new comment count back only when this is a
     * wallCommentFragment.
     */
    Object comtxt;
    WallDataApi wallapi = null;
    FragmentManager fragmentManager;
    /**
     * Container id handed to constant.changeFragment and CommentMoreOption so opened screens
     * replace the right view.
     */
    int id;
    /**
     * Copied once from preferences; only the value 1 allows the reply and view-all actions,
     * together with the database check.
     */
    int user_comment;

    /**
     * The list is kept by reference, so the like, delete and report updates below change the
     * caller's list as well.
     */
    public wall_commentadapter(Object comtxt, Context context, FragmentManager fragmentManager, List<WallHomePojo.Comment> arrayList, int id) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        wallapi = new WallDataApi(context);
        this.arrayList = arrayList;
        this.comtxt = comtxt;
        database = new Database(context);
        this.fragmentManager = fragmentManager;
        this.id = id;
        myPreferences = new MyPreferences(context);
        // Read once, so a later change to this preference is not seen by an existing adapter.
        user_comment = myPreferences.getIntValue(myPreferences.usercanComment);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_wall_comment_ll, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WallHomePojo.Comment user = arrayList.get(position);
        holder.empName.setText(user.getPostedBy().getFirstName() + " " + user.getPostedBy().getLastName());
        Log.e("emoji's--->", "" + EmojiCompat.get().process(user.getComment()));
        holder.rpy_commentText.setText(EmojiCompat.get().process(user.getComment()));
        // Formats the same createdAt twice, once as month and day and once as 12-hour time, joined
        // by " at ".
        holder.time.setText(constant.getDateFormat(user.getCreatedAt(), "MMM dd") + " at " + constant.getDateFormat(user.getCreatedAt(), "hh:mm a"));
        // A null likes list is shown as a count of 0.
        holder.like_com_cont.setText((user.getLikes() != null ? user.getLikes().size() : 0) + "");
        if (user.getChildren() != null) {
            Log.e("user children size---->", "" + user.getChildren().size());
            // With three children the link shows; with exactly one it is hidden, because the
            // preview below already shows that reply, though the check further down may show it
            // again.
            if (user.getChildren().size() > 1) {
                holder.view_all_rpy.setVisibility(View.VISIBLE);
            } else {
                holder.view_all_rpy.setVisibility(View.GONE);
            }
        }
        // The icon turns blue when the current user id is found in the likes; the label text is
        // "Like" either way.
        if (arrayList.get(position).getLikes() != null && constant.isLikeByUser(arrayList.get(position).getLikes(), constant.getUserId())) {
            holder.liketxt.setText("Like");
            holder.like_icn.setImageResource(R.drawable.like_blue);
        } else {
            holder.liketxt.setText("Like");
            holder.like_icn.setImageResource(R.drawable.like);
        }

        //download image
        if (!(user.getPostedBy().getProfile().getPhoto() == null) && !user.getPostedBy().getProfile().getPhoto().isEmpty()) {


            // The URL joins Constant.ImageURL, a string resource and the photo name; Glide falls
            // back to the default picture if loading fails.
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + user.getPostedBy().getProfile().getPhoto())
                    .error(R.drawable.profile_pic).into(holder.rpy_userdp);
        } else {
            holder.rpy_userdp.setImageResource(R.drawable.profile_pic);
        }
        holder.more.setVisibility(View.VISIBLE);
        // The tag holds the position so the click handler can look up the row when it is clicked.
        holder.more.setTag(position);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final false marks the target as the top-level comment, not the reply
                // preview.
                constant.CommentMoreOption(fragmentManager, id, view, wall_commentadapter.this, arrayList.get((int) view.getTag()), (int) view.getTag(), user_comment, false);
            }
        });

        // The reply preview is drawn only when there is at least one child comment.
        if (user.getChildren() != null && user.getChildren().size() > 0) {
            holder.reply_layout.setVisibility(View.VISIBLE);
            // The preview always uses the last child; savePost, deleteCommenr and updateLike with
            // the reply flag act on this same element.
            final WallHomePojo.Comment rpy = user.getChildren().get(user.getChildren().size() - 1);

            if (!(rpy.getPostedBy().getProfile().getPhoto() == null) && !rpy.getPostedBy().getProfile().getPhoto().isEmpty()) {

                //download image
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + rpy.getPostedBy().getProfile().getPhoto())
                        .error(R.drawable.profile_pic).into(holder.userdp);


            } else {
                holder.userdp.setImageResource(R.drawable.profile_pic);
            }

            // Runs only when the first rule hid the link. A single reply that has children of its
            // own still gets a view-all link, for example one child with two replies.
            if (holder.view_all_rpy.getVisibility() == View.GONE) {
                if (rpy.getChildren() != null && rpy.getChildren().size() > 0) {
                    Log.e("rpy children size---->", "" + rpy.getChildren().size());
                    holder.view_all_rpy.setVisibility(View.VISIBLE);
                } else {
                    holder.view_all_rpy.setVisibility(View.GONE);
                }
            }
            holder.comment_Text.setText(EmojiCompat.get().process(rpy.getComment()));
            holder.time_rpy.setText(constant.getDateFormat(rpy.getCreatedAt(), "MMM dd") + " at " + constant.getDateFormat(rpy.getCreatedAt(), "hh:mm a"));
            holder.like_com_cont_rpy.setText((rpy.getLikes() != null ? rpy.getLikes().size() : 0) + "");
            if (rpy.getLikes() != null && constant.isLikeByUser(rpy.getLikes(), constant.getUserId())) {
                holder.liketxt.setText("Like");
                holder.like_icn_rpy.setImageResource(R.drawable.like_blue);
            } else {
                holder.liketxt.setText("Like");
                holder.like_icn_rpy.setImageResource(R.drawable.like);
            }

            holder.more_rpy.setTag(position);
            holder.more_rpy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the previewed reply object itself, and true marks it as a reply.
                    constant.CommentMoreOption(fragmentManager, id, view, wall_commentadapter.this, rpy, (int) view.getTag(), user_comment, true);
                }
            });
            holder.like_cmnt_ll_rpy.setTag(position);
            holder.like_cmnt_ll_rpy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends 0 to remove an existing like by the current user and 1 to add one;
                    // true tells the API call that the reply preview is meant.
                    if (rpy.getLikes() != null && constant.isLikeByUser(rpy.getLikes(), constant.getUserId())) {

                        wallapi.commentLike(wall_commentadapter.this, rpy.getPostId(), rpy.getId(), 0, position, true);
                    } else {
                        wallapi.commentLike(wall_commentadapter.this, rpy.getPostId(), rpy.getId(), 1, position, true);

                    }
                }
            });
            holder.username.setText(rpy.getPostedBy().getFirstName() + " " + rpy.getPostedBy().getLastName());

            // A new horizontal attachment adapter is built on every bind for the reply's
            // attachments.
            if (rpy.getAttachments() != null && rpy.getAttachments().size() > 0) {
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.rp_attchment.setLayoutManager(layoutManager2);
                holder.rp_attchment.setAdapter(new comment_attchmentAdapter(context, rpy.getAttachments()));
                holder.rp_attchment.setVisibility(View.VISIBLE);
            } else {
                holder.rp_attchment.setVisibility(View.GONE);
            }


            // Replying to the preview opens the reply screen with the preview reply's own id as
            // parentid.
            holder.com_rply_rpy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the preference flag and the database permission must pass, otherwise
                    // only a toast is shown.
                    if ((user_comment == 1) && (database.checkViewPermission("comments", "wall", "add", false))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("viewAllrply", "false");
                        bundle.putLong("postid", rpy.getPostId());
                        bundle.putLong("parentid", rpy.getId());
                        Fragment fragment = new wallReplyFragment();
                        fragment.setArguments(bundle);
                        constant.changeFragment(fragmentManager, fragment, id);
                    } else {
                        Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            holder.reply_layout.setVisibility(View.GONE);
        }

        // Same attachment handling as for the reply, applied to the top-level comment.
        if (user.getAttachments() != null && user.getAttachments().size() > 0) {
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.attachment_rv.setLayoutManager(layoutManager2);
            holder.attachment_rv.setAdapter(new comment_attchmentAdapter(context, user.getAttachments()));
            holder.attachment_rv.setVisibility(View.VISIBLE);
        } else {
            holder.attachment_rv.setVisibility(View.GONE);
        }

        holder.like_cmnt_ll.setTag(position);
        holder.like_cmnt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row through the view tag, then toggles the like with 0 or 1 as in the
                // reply handler; false marks the top-level comment.
                if (arrayList.get((int) view.getTag()).getLikes() != null && constant.isLikeByUser(arrayList.get((int) view.getTag()).getLikes(), constant.getUserId())) {

                    wallapi.commentLike(wall_commentadapter.this, arrayList.get((int) view.getTag()).getPostId(), arrayList.get((int) view.getTag()).getId(), 0, position, false);
                } else {
                    wallapi.commentLike(wall_commentadapter.this, arrayList.get((int) view.getTag()).getPostId(), arrayList.get((int) view.getTag()).getId(), 1, position, false);

                }
            }
        });


        // Opens the reply screen in view-all mode, passing every child of this comment instead of
        // a post and parent id.
        holder.view_all_rpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((user_comment == 1) && (database.checkViewPermission("comments", "wall", "add", false))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("viewAllrply", "true");
                    // The cast needs the children list to be Serializable for the bundle.
                    bundle.putSerializable("comments", (Serializable) user.getChildren());
                    Fragment fragment = new wallReplyFragment();
                    fragment.setArguments(bundle);
                    constant.changeFragment(fragmentManager, fragment, id);
                } else {
                    Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                }

            }
        });

        holder.com_reply.setTag(position);
        holder.com_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replying to the top-level comment uses that comment's post id and its own id as
                // parentid.
                if ((user_comment == 1) && (database.checkViewPermission("comments", "wall", "add", false))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("viewAllrply", "false");
                    bundle.putLong("postid", arrayList.get((int) view.getTag()).getPostId());
                    bundle.putLong("parentid", arrayList.get((int) view.getTag()).getId());
                    Fragment fragment = new wallReplyFragment();
                    fragment.setArguments(bundle);
                    constant.changeFragment(fragmentManager, fragment, id);
                } else {
                    Toast.makeText(context, "You don't have permission to add comments", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Stores the reported flag on the reply preview (the last child) when isRepaly is true,
     * otherwise on the top-level comment.
     */
    public void savePost(int position, String menuName, int reportedByMe, boolean isRepaly) {
        Log.e("posii===>", position + "----mmenuu---" + menuName + "----" + reportedByMe);
        if (isRepaly) {
            arrayList.get(position).getChildren().get(arrayList.get(position).getChildren().size() - 1).setReported_comment_by_me(reportedByMe);
        } else {
            arrayList.get(position).setReported_comment_by_me(reportedByMe);
        }
        // Redraws every row so the menu reflects the new reported state.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // Counts only top-level comments; replies are shown inside their parent's row.
        return arrayList.size();
    }

    /**
     * Caches every view lookup once per row so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView empName = null, view_all_rpy, com_reply, time, username;
        ImageView more, more_rpy, rpy_userdp, like_icn, like_icn_rpy, userdp;

        LinearLayout like_cmnt_ll, like_cmnt_ll_rpy;
        TextView like_com_cont, liketxt, time_rpy, like_com_cont_rpy, com_rply_rpy, comment_Text, liketxt_rpy, rpy_commentText;
        RecyclerView rp_attchment, attachment_rv;
        RelativeLayout reply_layout;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            attachment_rv = view.findViewById(R.id.attachment_rv);
            rp_attchment = this.view.findViewById(R.id.rp_attchment);
            rpy_userdp = this.view.findViewById(R.id.rpy_userdp);
            // The top-level author name goes into the view with id rpy_username, while the reply
            // author name uses the view with id username.
            empName = this.view.findViewById(R.id.rpy_username);
            reply_layout = this.view.findViewById(R.id.reply_layout);
            view_all_rpy = this.view.findViewById(R.id.view_all_rpy);
            rpy_commentText = this.view.findViewById(R.id.rpy_commentText);
            // The top-level reply button is the view with id com_rply; com_rply_rpy is the reply
            // button in the preview.
            com_reply = this.view.findViewById(R.id.com_rply);
            time = this.view.findViewById(R.id.time);
            like_com_cont = this.view.findViewById(R.id.like_com_cont);
            liketxt = this.view.findViewById(R.id.liketxt);
            userdp = this.view.findViewById(R.id.userdp);
            username = this.view.findViewById(R.id.username);
            comment_Text = this.view.findViewById(R.id.comment_Text);
            more = this.view.findViewById(R.id.more);
            like_cmnt_ll = this.view.findViewById(R.id.like_cmnt_ll);
            like_cmnt_ll_rpy = this.view.findViewById(R.id.like_cmnt_ll_rpy);
            time_rpy = this.view.findViewById(R.id.time_rpy);
            liketxt_rpy = this.view.findViewById(R.id.liketxt_rpy);
            like_com_cont_rpy = this.view.findViewById(R.id.like_com_cont_rpy);
            com_rply_rpy = this.view.findViewById(R.id.com_rply_rpy);
            like_icn_rpy = view.findViewById(R.id.like_icn_rpy);
            like_icn = view.findViewById(R.id.like_icn);
            more_rpy = view.findViewById(R.id.more_rpy);
        }
    }

    /**
     * With the reply flag only the last child of the row is removed and the row stays; otherwise
     * the whole top-level comment is removed.
     */
    public void deleteCommenr(int position, boolean _Reply) {

        if (_Reply) {
            arrayList.get(position).getChildren().remove(arrayList.get(position).getChildren().size() - 1);
        } else {
            arrayList.remove(position);
        }
        if (comtxt instanceof wallCommentFragment)
            ((wallCommentFragment) comtxt).updateComment("" + arrayList.size());
        notifyDataSetChanged();
    }

    /**
     * islike 0 removes the current user's like at the index from constant.getLikeIndex. Any other
     * value, or 0 on an empty list, appends a new like for the current user with the given flag.
     * For example, a comment with 2 likes that is unliked drops to 1, while a like makes it 3.
     */
    public void updateLike(int position, int islike, boolean _Reply) {
        // Likes added here carry id -1.
        int poslike = -1;
        if (_Reply) {
            // The reply branch reads the likes of the last child, the same element the preview
            // shows.
            int likessize = arrayList.get(position).getChildren().get(arrayList.get(position).getChildren().size() - 1).getLikes().size();
            if (islike == 0 && likessize > 0) {
                if (arrayList.get(position).getChildren() != null && arrayList.get(position).getChildren().size() > 0) {
                    WallHomePojo.Comment pp = arrayList.get(position).getChildren().get(arrayList.get(position).getChildren().size() - 1);
                    int postion = constant.getLikeIndex(pp.getLikes());
                    arrayList.get(position).getChildren().get(arrayList.get(position).getChildren().size() - 1).getLikes().remove(postion);

                }
            } else {
                WallHomePojo.like _like = new WallHomePojo.like();
                _like.setId(poslike);
                _like.setIs_like(islike);
                _like.setUser_id(constant.getUserId());
                arrayList.get(position).getChildren().get(arrayList.get(position).getChildren().size() - 1).getLikes().add(_like);
            }
        } else {
            int likessize = arrayList.get(position).getLikes().size();
            if (islike == 0 && likessize > 0) {
                int postion = constant.getLikeIndex(arrayList.get(position).getLikes());
                arrayList.get(position).getLikes().remove(postion);
            } else {
                WallHomePojo.like _like = new WallHomePojo.like();
                _like.setId(poslike);
                _like.setIs_like(islike);
                _like.setUser_id(constant.getUserId());
                arrayList.get(position).getLikes().add(_like);
            }
        }
        // Redraws all rows so counts and icons match the edited list.
        notifyDataSetChanged();
    }

}
