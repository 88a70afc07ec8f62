/*
 * Shows a scrolling wall of posts and keeps the list that backs it in step with the user's
 * actions. On each bind, the row's post type picks one of three sections: polls go to setDataPoll,
 * events to setDataEvent, and every other type to setData, which branches again on the type
 * string. The adapter holds the caller's list by reference. updateAnswer, updateLikeCount,
 * savePost, deletePost and sharePost change one item in place, pass it to
 * constant.updateOfflineList, and redraw; most of them do this through updateList, which also
 * drops hidden posts. Row taps and long presses carry the row position or the post in view tags
 * and hand this adapter to Constant, getGroupWallApi, PageWallApi or wallPollOptionsHomeAdapter.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.PageActivity;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.getGroupWallApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row is inflated from item_wall_home_single, and its subviews are cached in ViewHolder.
 * Every bind sets visibility and text explicitly, because holders are recycled across post types
 * and would otherwise keep the previous row's state.
 */
public class wallHomeAdapter extends RecyclerView.Adapter<wallHomeAdapter.ViewHolder> {
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * Live list shared with whoever passed it in. updateList filters it in place, so hidden posts
     * also disappear from the caller's list.
     */
    List<WallHomePojo.wallData> arrayList = null;
    int userCanPost;
    int userCanComment;
    /**
     * Used only by changeFragment to swap the fragment in the R.id.fragment container.
     */
    FragmentManager fragmentManager;

    /**
     * Keeps the notes reference as given rather than copying it. The comment button casts context
     * to Activity, so context must be an Activity for that tap to work.
     */
    public wallHomeAdapter(Context context, FragmentManager fragmentManager,  List<WallHomePojo.wallData> notes) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = notes;
        this.fragmentManager = fragmentManager;
        myPreferences = new MyPreferences(context);
    }

    /**
     * Returns the same list object the adapter renders, so changes made through it show up on the
     * next notify.
     */
    public List<WallHomePojo.wallData> getWallList() {
        return arrayList;
    }

    /**
     * Replaces the backing list, then removes every post whose hide_post is 1. For example, five
     * posts with hide_post set on the second and fourth leave three rows. Each item's hide_post
     * must be non-null, because both branches unbox or call equals on it.
     */
    public void updateList(List<WallHomePojo.wallData> home_data) {
        arrayList = home_data;
        // removeIf is available only from API 24, so older devices take the collect-then-removeAll
        // path, which removes the same posts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            arrayList.removeIf(wallData -> wallData.getHide_post().equals(1));
        } else {
            List<WallHomePojo.wallData> test = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getHide_post() == 1) {
                    test.add(arrayList.get(i));
                }
            }
            arrayList.removeAll(test);
        }
        Log.e("arralist--->",""+arrayList.size());
        // Redraws every row, because removals can shift any position.
        notifyDataSetChanged();
    }

    // When the user had already voted, the vote moves from the previous option to the new one.
    public void updateAnswer(long questionId, int position,boolean answered,long answer) {
        // A new MyAnswer replaces whatever answer the post held. Only its answer option is set, to
        // questionId, which is the id compared against option ids below.
        WallHomePojo.MyAnswer myAnswer = new WallHomePojo.MyAnswer();
        myAnswer.setAnswer_option(questionId);
        arrayList.get(position).setMyAnswer(myAnswer);
        // First vote: the matching option gains one vote and the scan stops. For example, options
        // 10 (3 votes) and 11 (5 votes) with questionId 11 become 3 and 6.
        if(!answered) {
            for (int i = 0; i < arrayList.get(position).getOptions().size(); i++) {
                // Option ids are read through toString and Long.parseLong, so each id must print
                // as a plain integer.
                if (Long.parseLong(arrayList.get(position).getOptions().get(i).getId().toString()) == questionId) {
                    int oldCount = arrayList.get(position).getOptions().get(i).getCount();
                    int newCount = oldCount + 1;
                    arrayList.get(position).getOptions().get(i).setCount(newCount);
                    break;
                }
            }
        }else{

            // Changed vote: the option matching answer loses one and the option matching
            // questionId gains one. With answer 10 and questionId 11, counts 3 and 5 become 2 and
            // 6. If answer equals questionId, the same option drops and rises, so its count is
            // unchanged.
            for (int i = 0; i < arrayList.get(position).getOptions().size(); i++) {
                if (Long.parseLong(arrayList.get(position).getOptions().get(i).getId().toString()) == answer) {
                    int oldCount = arrayList.get(position).getOptions().get(i).getCount();
                    int newCount = oldCount - 1;
                    arrayList.get(position).getOptions().get(i).setCount(newCount);
                }
                if (Long.parseLong(arrayList.get(position).getOptions().get(i).getId().toString()) == questionId) {
                    int oldCount = arrayList.get(position).getOptions().get(i).getCount();
                    int newCount = oldCount + 1;
                    arrayList.get(position).getOptions().get(i).setCount(newCount);
                }

            }
        }
        // The edited post is passed on with false; deletePost is the caller that passes true.
        constant.updateOfflineList(arrayList.get(position),false);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.item_wall_home_single, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The post type string picks the visible section. Any type other than "poll" or "event"
        // shows post_ll and leaves share_ll and fileImg for setData to decide.
        WallHomePojo.wallData single = arrayList.get(position);
        if (single.getPostType().equals("poll")) {
            holder.fileImg.setVisibility(View.VISIBLE);
            holder.poll_ll.setVisibility(View.VISIBLE);
            holder.post_ll.setVisibility(View.GONE);
            holder.event_ll.setVisibility(View.GONE);
            holder.share_ll.setVisibility(View.GONE);
            setDataPoll(single, holder);
        } else if (single.getPostType().equals("event")) {
            holder.event_ll.setVisibility(View.VISIBLE);
            holder.fileImg.setVisibility(View.VISIBLE);
            holder.poll_ll.setVisibility(View.GONE);
            holder.post_ll.setVisibility(View.GONE);
            holder.share_ll.setVisibility(View.GONE);
            setDataEvent(single, holder);
        } else {
            holder.post_ll.setVisibility(View.VISIBLE);
            holder.poll_ll.setVisibility(View.GONE);
            holder.event_ll.setVisibility(View.GONE);
            setData(single, holder,single.getPostType());
        }
        // The position is stored in the tag and read back when tapped, so the menu receives the
        // post at that index when the tap happens.
        holder.more_option.setTag(position);
        holder.more_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.wallMoreOptionMenu(holder.more_option, wallHomeAdapter.this, arrayList.get((int) view.getTag()), (int) view.getTag());
            }
        });
        // When the current user has a like entry, its is_like code picks the label and icon: 1
        // Like, 2 Love, 3 Haha, 4 Wow, 5 Sad, 6 Angry. Otherwise the grey Like is shown.
        // getLikeIndex finds a valid index here because isLikeByUser has just matched the same
        // user id.
        if (arrayList.get(position).getLikes().size() > 0 && isLikeByUser(arrayList.get(position).getLikes(), constant.getUserId())) {
            int index = getLikeIndex(arrayList.get(position).getLikes());
            int like = arrayList.get(position).getLikes().get(index).getIs_like();
            if (like == 1) {
                holder.like_img.setText(" Like");
                holder.like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_blue), null, null, null);
            } else if (like == 2) {
                holder.like_img.setText(" Love");
                holder.like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.love), null, null, null);
            } else if (like == 4) {
                holder.like_img.setText(" Wow");
                holder.like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wow), null, null, null);
            } else if (like == 3) {
                holder.like_img.setText("Haha");
                holder.like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.haha), null, null, null);

            } else if (like == 5) {
                holder.like_img.setText(" Sad");
                holder.like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.sad), null, null, null);
            } else if (like == 6) {
                holder.like_img.setText(" Angry");
                holder.like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.angery), null, null, null);
            }
        } else {
            holder.like_img.setText(" Like");
            holder.like_img.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_grey), null, null, null);
        }
        // The comment icon turns blue only when at least one comment on the post was made by the
        // current user.
        if (arrayList.get(position).getComments().size() > 0 && isCommentByUser(arrayList.get(position).getComments(), constant.getUserId())) {
            holder.comment_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.comment_blue), null, null, null);
        } else {
            holder.comment_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.comment_empty), null, null, null);
        }
        // save_post may be null, so it is checked before unboxing. The bookmark appears only when
        // the value is 1.
        if (arrayList.get(position).getSave_post() != null && arrayList.get(position).getSave_post() == 1) {
            holder.bookmark.setVisibility(View.VISIBLE);
            holder.bookmark.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        } else {
            holder.bookmark.setVisibility(View.GONE);
            holder.bookmark.setColorFilter(ContextCompat.getColor(context, R.color.note_menu_view_color), PorterDuff.Mode.MULTIPLY);
        }
        holder.like_ll.setTag(position);
        holder.like_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getHeight();
                // A tap toggles the reaction. It sends "1" when the user has no like entry and "0"
                // when one exists, whatever its reaction type.
                if (!isLikeByUser(arrayList.get((int) v.getTag()).getLikes(), constant.getUserId())) {
                    new getGroupWallApi(context).likeWall(wallHomeAdapter.this, arrayList.get((int) v.getTag()).getId() + "", "1", (int) v.getTag());
                } else {
                    new getGroupWallApi(context).likeWall(wallHomeAdapter.this, arrayList.get((int) v.getTag()).getId() + "", "0", (int) v.getTag());
                }
            }
        });
        // A long press opens the reaction chooser offset by minus twice the row height; a 48-pixel
        // row gives an offset of -96. Returning true consumes the long press, so the plain tap
        // handler does not also fire.
        holder.like_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int height = view.getHeight();
                Log.e("long click---->", "--------1");
                constant.wallLikeOptions(holder.like_ll, -2 * height, wallHomeAdapter.this, arrayList.get((int) view.getTag()), (int) view.getTag());
                return true;
            }
        });
        // Opens CommentActivity for a result under REQUEST_WALL_REFRESH, passing the post type,
        // the position and the post itself. Unlike the other handlers, it uses the position
        // captured at bind time.
        holder.comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).startActivityForResult( new Intent(context, CommentActivity.class).putExtra("from",arrayList.get(position).getPostType()).putExtra("position",position).putExtra("single",arrayList.get(position)),constant.REQUEST_WALL_REFRESH);
            }
        });
    }

    /**
     * Linear scan for any like by the given user; an empty list gives false.
     */
    public boolean isLikeByUser(List<WallHomePojo.like> likes_arr, int creater_id) {
        boolean ans = false;
        for (int i = 0; i < likes_arr.size(); i++) {
            if (likes_arr.get(i).getUser_id() == creater_id) {
                ans = true;
                break;
            }
        }
        return ans;


    }

    /**
     * Same scan as isLikeByUser, but always against constant.getUserId(), and it returns the
     * position of the first match or -1.
     */
    public int getLikeIndex(List<WallHomePojo.like> likes_arr) {
        int index = -1;
        for (int i = 0; i < likes_arr.size(); i++) {
            if (likes_arr.get(i).getUser_id() == constant.getUserId()) {
                index = i;
                break;
            }
        }
        return index;

    }

    /**
     * Both branches give the same answer, true when any comment's author id equals user_id.
     * Streams need API 24, so older devices loop.
     */
    public boolean isCommentByUser(List<WallHomePojo.Comment> comment, int user_id) {
        boolean ans = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ans = comment.stream().filter(comment1 -> comment1.getCommentUserId() == user_id).findFirst().isPresent();
        } else {
            for (int i = 0; i < comment.size(); i++) {
                if (comment.get(i).getCommentUserId() == user_id) {
                    ans = true;
                    break;
                }
            }
        }
        return ans;
    }

    /**
     * A value of 0 is an unlike; any other value is the reaction code described in
     * onBindViewHolder. The count and the likes list are changed locally, then the post is stored
     * offline and every row redrawn through updateList.
     */
    public void updateLikeCount(int pos, int value) {
        int count = arrayList.get(pos).getLikesCount();
        Log.e("valuue----->", "" + value);
        // The count is lowered but never below zero, so a count that is already 0 stays 0.
        if (value == 0) {
            if (count > 0) {
                arrayList.get(pos).setLikesCount(--count);
            } else {
                arrayList.get(pos).setLikesCount(0);
            }
            // This relies on the user having an entry, which holds when the tap handler sent "0",
            // since it sends 0 only when isLikeByUser matched. remove receives an int, so it
            // removes by position.
            int index = getLikeIndex(arrayList.get(pos).getLikes());
            arrayList.get(pos).getLikes().remove(index);

        } else {
            WallHomePojo.like like = new WallHomePojo.like();
            int index = -1;
            // Changing an existing reaction keeps the like count. It updates is_like in place and
            // moves the entry to the end of the list.
            if (isLikeByUser(arrayList.get(pos).getLikes(), constant.getUserId())) {
                for (int i = 0; i < arrayList.get(pos).getLikes().size(); i++) {
                    if (constant.getUserId() == arrayList.get(pos).getLikes().get(i).getUser_id()) {
                        like = arrayList.get(pos).getLikes().get(i);
                        like.setIs_like(value);
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    arrayList.get(pos).getLikes().remove(index);
                    arrayList.get(pos).getLikes().add(like);
                }


            } else {
                // A new reaction raises the count by one and adds a local entry with id -1,
                // because no server id exists yet. For example, a count of 4 and value 2 give 5
                // likes and a new entry with is_like 2.
                arrayList.get(pos).setLikesCount(++count);
                like.setId(-1);
                like.setIs_like(value);
                like.setUser_id(constant.getUserId());
                arrayList.get(pos).getLikes().add(like);
            }
        }
        constant.updateOfflineList(arrayList.get(pos),false);
        updateList(arrayList);
    }

    /**
     * val names the flag to change, and find is its new value. Values other than the four handled
     * only store the post and redraw.
     */
    public void savePost(int pos, String val, int find) {
        Log.e("menu---->", val);
        // Hiding sets hide_post to 1 and stores the post before updateList filters it out. It
        // returns early because the post at pos is no longer the hidden one.
        if (val.equals("HIDE_POST")) {
            arrayList.get(pos).setHide_post(1);
            constant.updateOfflineList(arrayList.get(pos),false);
            updateList(arrayList);
            return;
        } else if (val.equals("SAVE_POST")) {
            arrayList.get(pos).setSave_post(find);
            updateList(arrayList);
        } else if (val.equals("TURN_OFF_NOTIFY")) {
            arrayList.get(pos).setTurn_off_notification(find);
            updateList(arrayList);
        } else if (val.equals("wall_post")) {
            arrayList.get(pos).setReported_post_by_me(find);
            updateList(arrayList);
        }
        // Shared tail for the save, notify and report branches: the changed post is stored once
        // here after its flag is set.
        constant.updateOfflineList(arrayList.get(pos),false);
        notifyDataSetChanged();
    }

    /**
     * The post is passed with true while it is still in the list, and only then removed by
     * position. The remaining rows shift up by one.
     */
    public void deletePost(int pos) {
        constant.updateOfflineList(arrayList.get(pos),true);
        arrayList.remove(pos);
        updateList(arrayList);
        notifyDataSetChanged();

    }

    /**
     * Records a share locally. groupid and postid must be numeric strings, because they are parsed
     * with Integer.parseInt or Integer.valueOf.
     */
    public void sharePost(int position, String groupid,String groupname, String postid, String posttype) {
        Log.e("post shared home---->", position + "----" + groupid);
        groupPojo.Group group=new groupPojo.Group();
        group.setId(Integer.parseInt(groupid));
        group.setGroupName(groupname);
        WallHomePojo.shared_by_me sherdby = new WallHomePojo.shared_by_me();
        sherdby.setGroup_id(Integer.valueOf(groupid));
        // The id is -1 because this record was built on the device, not returned by a server, like
        // new likes in updateLikeCount.
        sherdby.setId(-1);
        sherdby.setUser_id(constant.getUserId());
        sherdby.setPost_id(Integer.valueOf(postid));
        sherdby.setPost_type(posttype);
        sherdby.setGroup_in(group);
        // The same record goes into both lists. In page_post rows the count therefore grows by one
        // and the share icon turns active on the next bind.
        arrayList.get(position).getShared_by_me().add(sherdby);
        arrayList.get(position).getShared_post().add(sherdby);
        for (int i = 0; i < arrayList.get(position).getShared_by_me().size(); i++) {
            Log.e("groupid home are----->", "" + arrayList.get(position).getShared_by_me().get(i).getGroup_id());
        }
        constant.updateOfflineList(arrayList.get(position),false);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Requires arrayList to be non-null, which holds as long as the constructor and updateList
        // receive non-null lists.
        return arrayList.size();
    }

    /**
     * Looks up every subview once per inflated row, so binds reuse these references instead of
     * searching the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView like_img, title_post, timepost, post_detail, comment_icon, commentCount, likeCount, date, time, event_date, event_time, title_event, location, more_img,total_pol_votes;
        ImageView fileImg,bookmark, more_option,image1,image2,link_img;
        RecyclerView poll_ui;
        LinearLayout event_ll = null, poll_ll = null, post_ll = null,like_ll,comment_ll,share_ll,web_link,link_web;
        RelativeLayout image2_rl;
        TextView share_icon,shareCount;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            event_ll = (LinearLayout) view.findViewById(R.id.event_ll);
            poll_ll = (LinearLayout) view.findViewById(R.id.poll_ll);
            post_ll = (LinearLayout) view.findViewById(R.id.post_ll);
            like_ll = (LinearLayout) view.findViewById(R.id.like_ll);
            share_ll = (LinearLayout) view.findViewById(R.id.share_ll);
            like_img = (TextView) view.findViewById(R.id.like_img);
            image1 = (ImageView) view.findViewById(R.id.image1);
            image2 = (ImageView) view.findViewById(R.id.image2);
            comment_ll = (LinearLayout) view.findViewById(R.id.comment_ll);
            title_post = (TextView) view.findViewById(R.id.title_post);
            fileImg = (ImageView) view.findViewById(R.id.fileImg);
            timepost = (TextView) view.findViewById(R.id.timepost);
            comment_icon = (TextView) view.findViewById(R.id.comment_icon);
            likeCount = (TextView) view.findViewById(R.id.likeCount);
            commentCount = (TextView) view.findViewById(R.id.commentCount);
            post_detail = (TextView) view.findViewById(R.id.post_detail);
            poll_ui = (RecyclerView) view.findViewById(R.id.poll_ui);
            bookmark = (ImageView) view.findViewById(R.id.bookmark);
            more_option = (ImageView) view.findViewById(R.id.more_option);
            date = (TextView) view.findViewById(R.id.date);
            time = (TextView) view.findViewById(androidx.emoji.R.id.time);
            event_date = (TextView) view.findViewById(R.id.event_date);
            event_time = (TextView) view.findViewById(R.id.event_time);
            title_event = (TextView) view.findViewById(R.id.title_event);
            location = (TextView) view.findViewById(R.id.location);
            image2_rl = (RelativeLayout) view.findViewById(R.id.image2_rl);
            more_img = (TextView) view.findViewById(R.id.more_img);
            total_pol_votes = (TextView) view.findViewById(R.id.total_pol_votes);
            web_link = (LinearLayout) view.findViewById(R.id.web_link);
            link_img = (ImageView) view.findViewById(R.id.link_img);
            link_web = (LinearLayout) view.findViewById(R.id.link_web);
            share_icon=(TextView)view.findViewById(R.id.share_icon);
            shareCount=(TextView)view.findViewById(R.id.shareCount);
        }
    }

    /**
     * Fills the generic post section for text_status, a_wish, b_wish, page_post, share and
     * wall_link. Any other type reaches only the shared tail, which sets the age text and the like
     * and comment counts.
     */
    void setData(WallHomePojo.wallData single, ViewHolder holder, String type) {
        if (type.equals("text_status")) {
            holder.web_link.setVisibility(View.GONE);
            holder.share_ll.setVisibility(View.GONE);
            holder.post_detail.setVisibility(View.VISIBLE);
            // Html.fromHtml treats raw newlines as whitespace, so they are turned into br tags to
            // keep the post's line breaks.
            String quesion_name = single.getTextPost().replace("\n", "<br>");
            holder.post_detail.setText(Html.fromHtml(quesion_name));

            String title = "<b>"+single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "</b> has posted in <b>" + " <font color='#3a71cc'>" + single.getGroup_name() + "</font></b>";
            holder.title_post.setText(Html.fromHtml(title));
            // Thumbnail URLs here are Constant.ImageURL plus the half_wall_img_url string plus the
            // stored path. The page_post and share branches load attachment URLs as given.
            if (single.getWallattachments().size() > 0) {
                holder.post_ll.setVisibility(View.VISIBLE);
                // One attachment fills image1 and hides the second slot. Two or more show both,
                // resized to 300 by 150.
                if (single.getWallattachments().size() == 1) {
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2_rl.setVisibility(View.GONE);
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_wall_img_url) + single.getWallattachments().get(0).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.image1);
                } else {
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2_rl.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_wall_img_url) + single.getWallattachments().get(0).getAttachmentUrl()).error(R.drawable.pg_no_internet).override(300, 150).into(holder.image1);
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_wall_img_url) + single.getWallattachments().get(1).getAttachmentUrl()).error(R.drawable.pg_no_internet).override(300, 150).into(holder.image2);
                    // Beyond two images, a "+N" overlay counts the rest; five attachments show
                    // "+3".
                    if(single.getWallattachments().size()>2){
                        holder.more_img.setVisibility(View.VISIBLE);
                       int counttext=single.getWallattachments().size()-2;
                        holder.more_img.setText("+" + counttext);
                    }else{
                        holder.more_img.setVisibility(View.GONE);
                    }
                }
                // Both thumbnails open ViewImage with the full attachment list, starting at index
                // 0 or 1. The cast needs the list to be Serializable at runtime, as ArrayList is.
                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       context.startActivity(new Intent(context,ViewImage.class).putExtra("images", (Serializable) single.getWallattachments()).putExtra("posi",0));
                    }
                });
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,ViewImage.class).putExtra("images", (Serializable) single.getWallattachments()).putExtra("posi",1));

                    }
                });

            } else {
                holder.post_ll.setVisibility(View.GONE);
            }
            holder.fileImg.setVisibility(View.VISIBLE);
            // The poster's photo is used when the path is non-empty; otherwise the bundled
            // profile_pic placeholder is shown.
            if (single.getPostedBy().getProfile().getPhoto() != null && !single.getPostedBy().getProfile().getPhoto().isEmpty()) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + single.getPostedBy().getProfile().getPhoto()).error(R.drawable.pg_no_internet).into(holder.fileImg);
            } else {
                holder.fileImg.setImageResource(R.drawable.profile_pic);

            }

        } else if (type.equals("a_wish")) {
            holder.share_ll.setVisibility(View.GONE);
            holder.web_link.setVisibility(View.GONE);
            String label="Work Anniversary";
            String title;
            // The post's creation date, formatted dd/MM/yyyy, is compared with
            // constant.getCurrentDate(). A match reads "Today is", and every other date reads
            // "Yesterday was".
            if (constant.getDateFormat(single.getCreatedAt(), "dd/MM/yyyy").equals(constant.getCurrentDate())) {
                title = "Today is <b>" + single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "'s</b> " + Constant.ordinal(single.getAnniversary_year_diff()) +" "+ label + " ";
            }else{
                title = "Yesterday was <b>" + single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "'s</b> " + Constant.ordinal(single.getAnniversary_year_diff())  +" "+ label + " ";
            }
            // The whole title, bold name included, is wrapped in one colour. Detail, images and
            // avatar are hidden for wishes.
            title="<font color='#3a71cc'>"+title+"</font>";
            holder.title_post.setText(Html.fromHtml(title));
            holder.post_detail.setVisibility(View.GONE);
            holder.post_ll.setVisibility(View.GONE);
            holder.fileImg.setVisibility(View.GONE);
        } else if (type.equals("b_wish")) {
            holder.web_link.setVisibility(View.GONE);
            holder.share_ll.setVisibility(View.GONE);
            String title;
            // Same today-or-yesterday choice as the anniversary branch, without the ordinal year.
            if (constant.getDateFormat(single.getCreatedAt(), "dd/MM/yyyy").equals(constant.getCurrentDate())) {
                title = "Today is <b>" + single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "'s</b> Birthday ";
            }else{
                title = "Yesterday was <b>" + single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "'s</b> Birthday ";
            }
            title="<font color='#3a71cc'>"+title+"</font>";
            holder.title_post.setText(Html.fromHtml(title));
            holder.post_detail.setVisibility(View.GONE);
            holder.post_ll.setVisibility(View.GONE);
            holder.fileImg.setVisibility(View.GONE);
        }else if (type.equals("page_post")){
            holder.web_link.setVisibility(View.GONE);
            holder.post_detail.setVisibility(View.VISIBLE);
            holder.post_ll.setVisibility(View.GONE);
            String quesion_name = single.getDescription().replace("\n", "<br>");
            holder.post_detail.setText(Html.fromHtml(quesion_name));
            // The title holds the bold page name and, on the next line, an anchor to the permalink
            // that shows the post text.
            String title = "<b>"+single.getPage().getPageName()+"</b> <br><a href="+single.getPermalink()+"> <font color='#3a71cc'>"+single.getTextPost()+"</font></a>";
            // LinkMovementMethod lets the anchor inside the HTML title receive taps. The click
            // listener also opens the permalink in a browser.
            holder.title_post.setMovementMethod(LinkMovementMethod.getInstance());
            holder.title_post.setLinksClickable(true);
            holder.title_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(single.getPermalink()));
                   context.startActivity(browserIntent);
                }
            });
            holder.title_post.setText(Html.fromHtml(title));
            // The avatar comes from the page's first external attachment, using half_wall_img_url.
            // An empty URL there falls back to profile_pic.
            if(single.getPage().getAttachmentExternal()!=null && single.getPage().getAttachmentExternal().size()>0) {
                holder.fileImg.setVisibility(View.VISIBLE);
                if (!single.getPage().getAttachmentExternal().get(0).getAttachmentUrl().isEmpty()) {
                    Glide.with(context).load(Constant.ImageURL+ constant.getStringValue(R.string.half_wall_img_url)+single.getPage().getAttachmentExternal().get(0).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.fileImg);
                } else {
                    holder.fileImg.setImageResource(R.drawable.profile_pic);
                }
            }
            if(single.getWallattachments()!=null && single.getWallattachments().size()>0){
                holder.post_ll.setVisibility(View.VISIBLE);
                if (single.getWallattachments().size() == 1) {
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2_rl.setVisibility(View.GONE);
                    Glide.with(context).load(single.getWallattachments().get(0).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.image1);
                } else {
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2_rl.setVisibility(View.VISIBLE);
                    Glide.with(context).load(single.getWallattachments().get(0).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.image1);
                    Glide.with(context).load(single.getWallattachments().get(1).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.image2);
                    if(single.getWallattachments().size()>2){
                        holder.more_img.setVisibility(View.VISIBLE);
                        int counttext=single.getWallattachments().size()-2;
                        holder.more_img.setText("+" + counttext);
                    }else{
                        holder.more_img.setVisibility(View.GONE);
                    }
                }

                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,ViewImage.class).putExtra("images", (Serializable) single.getWallattachments()).putExtra("from","page").putExtra("posi",0));
                    }
                });
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,ViewImage.class).putExtra("images", (Serializable) single.getWallattachments()).putExtra("from","page").putExtra("posi",1));
                    }
                });
            }else{
                holder.post_ll.setVisibility(View.GONE);
            }
            // Event rows set a whole-row click listener on the same view, so it is cleared here in
            // case the holder last showed an event.
            holder.view.setOnClickListener(null);
            // No shares show " Share" with no count; three shares show " Shared" and "(3)".
            if(single.getShared_post().size()==0) {
                holder.share_icon.setText(" Share");
                holder.shareCount.setText("");
            }else{
                holder.share_icon.setText(" Shared");
                holder.shareCount.setText("("+single.getShared_post().size()+")");
            }
            // The icon is active only when the current user has a share recorded on this post,
            // either from the server or through sharePost.
            if (single.getShared_by_me().size() > 0){
                holder.share_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.share_active), null, null, null);
            }else {
                holder.share_icon.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.share_grey), null, null, null);
            }
            holder.share_ll.setVisibility(View.VISIBLE);
            // The post rides in the tag, and the position is read with getAdapterPosition at tap
            // time, so the dialog gets the row as it is when tapped.
            holder.share_icon.setTag(single);
            holder.share_icon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    constant.showshareDialog(wallHomeAdapter.this,(WallHomePojo.wallData)v.getTag(),holder.getAdapterPosition());
                }
            });
            holder.shareCount.setTag(single);
            holder.shareCount.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    constant.showshareUserListDialog((WallHomePojo.wallData)v.getTag());
                }
            });

        }else if(type.equals("share")){
            holder.web_link.setVisibility(View.GONE);
            holder.post_detail.setVisibility(View.VISIBLE);
            holder.post_ll.setVisibility(View.GONE);
            // The detail shows the coloured post text, a line break, and then the description with
            // its newlines turned into br tags.
            String quesion_name = "<font color='#3a71cc'>" +single.getTextPost() + "</font>";
            String description=single.getDescription().replace("\n", "<br>");
            holder.post_detail.setText(Html.fromHtml((quesion_name+ "<br>"+description)));
            String firstpart=single.getPostedBy().getFirstName()+" "+single.getPostedBy().getLastName();
            String group=single.getGroup_name();
            // A shared post whose page is gone names no page.
            String page=single.getPage()==null ? "" : single.getPage().getPageName();
            holder.title_post.setMovementMethod(LinkMovementMethod.getInstance());
            holder.title_post.setLinksClickable(true);
            holder.share_ll.setVisibility(View.GONE);
            String pageLabel=" "+page;
            holder.link_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(single.getPermalink()));
                    context.startActivity(browserIntent);
                }
            });
            // customTextView builds the title from spans rather than HTML, so the group and page
            // parts can carry their own colours and click handlers.
            customTextView(holder.title_post,firstpart,group,pageLabel,single.getPage());
            // Runs only when the page exists and has external attachments. If the first attachment
            // URL is non-empty, the avatar loads the poster's profile photo; otherwise it uses
            // profile_pic.
            if(single.getPage()!=null && single.getPage().getAttachmentExternal()!=null &&  single.getPage().getAttachmentExternal().size()>0) {
                holder.fileImg.setVisibility(View.VISIBLE);
                if (!single.getPage().getAttachmentExternal().get(0).getAttachmentUrl().isEmpty()) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + single.getPostedBy().getProfile().getPhoto()).error(R.drawable.pg_no_internet).into(holder.fileImg);
                } else {
                    holder.fileImg.setImageResource(R.drawable.profile_pic);
                }
            }
            if(single.getWallattachments()!=null && single.getWallattachments().size()>0){
                holder.post_ll.setVisibility(View.VISIBLE);
                if (single.getWallattachments().size() == 1) {
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2_rl.setVisibility(View.GONE);
                    Glide.with(context).load(single.getWallattachments().get(0).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.image1);
                } else {
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2_rl.setVisibility(View.VISIBLE);
                    Glide.with(context).load(single.getWallattachments().get(0).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.image1);
                    Glide.with(context).load(single.getWallattachments().get(1).getAttachmentUrl()).error(R.drawable.pg_no_internet).into(holder.image2);
                    if(single.getWallattachments().size()>2){
                        holder.more_img.setVisibility(View.VISIBLE);
                        int counttext=single.getWallattachments().size()-2;
                        holder.more_img.setText("+" + counttext);
                    }else{
                        holder.more_img.setVisibility(View.GONE);
                    }
                }

                holder.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,ViewImage.class).putExtra("images", (Serializable) single.getWallattachments()).putExtra("from","page").putExtra("posi",0));
                    }
                });
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(new Intent(context,ViewImage.class).putExtra("images", (Serializable) single.getWallattachments()).putExtra("from","page").putExtra("posi",1));
                    }
                });
            }else{
                holder.post_ll.setVisibility(View.GONE);
            }
            // Clears the row listener an event bind may have left, and keeps the share bar hidden
            // for reshared posts.
            holder.view.setOnClickListener(null);
            holder.share_ll.setVisibility(View.GONE);
        }else if (type.equals("wall_link")){
            holder.post_detail.setVisibility(View.VISIBLE);
            holder.post_ll.setVisibility(View.GONE);
            holder.web_link.setVisibility(View.VISIBLE);
            holder.share_ll.setVisibility(View.GONE);
            // Without a meta image, the link preview image is INVISIBLE rather than GONE, so the
            // card keeps its layout space.
            if (single.getMeta_image() != null && !single.getMeta_image().isEmpty()) {
                holder.link_img.setVisibility(View.VISIBLE);
                Glide.with(context).load(single.getMeta_image()).error(R.drawable.pg_no_internet).into(holder.link_img);
            }else{
                holder.link_img.setVisibility(View.INVISIBLE);
            }
            holder.fileImg.setVisibility(View.VISIBLE);
            if (single.getPostedBy().getProfile().getPhoto() != null && !single.getPostedBy().getProfile().getPhoto().isEmpty()) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + single.getPostedBy().getProfile().getPhoto()).error(R.drawable.pg_no_internet).into(holder.fileImg);
            } else {
                holder.fileImg.setImageResource(R.drawable.profile_pic);
            }
            // The link card lists the site name, the bold title and the link URL on separate
            // lines, using three font colours.
            String quesion_name = "<font color='#b0aeaf'>"+  single.getMeta_site_name()+"</font>"+" <br>"+"  <font color='#484a57'>"+" <b>"+single.getMeta_title()+"<b></font>"+" <br><font color='#b0aeaf'> "+single.getAttachment_url()+"</font> <br>";
            holder.post_detail.setText(Html.fromHtml(quesion_name));
            String title = "<b>"+single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "</b> has posted in <b>" + " <font color='#3a71cc'>" + single.getGroup_name() + "</font></b>";
            holder.title_post.setText(Html.fromHtml(title));
            // Tapping the card opens attachment_url in a browser through an ACTION_VIEW intent.
            holder.link_web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(single.getAttachment_url()));
                    context.startActivity(browserIntent);
                }
            });
        }
        // The creation time is converted to milliseconds and then to relative text by Constant.
        Long time = constant.getMillisecondUsingDate(single.getCreatedAt());
        holder.timepost.setText(constant.getTaskAgoTime(time));

        // Counts show in brackets only when positive: 7 likes show "(7)", and 0 shows nothing.
        if (single.getLikesCount() > 0) {
            holder.likeCount.setText("(" + single.getLikesCount() + ")");
        } else {
            holder.likeCount.setText("");
        }
        if (single.getCommentCount() > 0) {
            holder.commentCount.setText("(" + single.getCommentCount() + ")");
        } else {
            holder.commentCount.setText("");
        }
    }

    /**
     * Fills the event section: the headline, counts, age, avatar, date and time ranges, a day and
     * month badge, and an optional location.
     */
    void setDataEvent(WallHomePojo.wallData single, ViewHolder holder) {
        holder.post_detail.setVisibility(View.GONE);
        String title = "<b>"+single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "</b>  has created an event in <b>" + "<font color='#3a71cc'>" + single.getGroup_name() + "</font></b>";

        holder.title_post.setText(Html.fromHtml(title));
        if (single.getLikesCount() > 0) {
            holder.likeCount.setText("(" + single.getLikesCount() + ")");
        } else {
            holder.likeCount.setText("");
        }
        if (single.getCommentCount() > 0) {
            holder.commentCount.setText("("+single.getCommentCount()+")");
        } else {
            holder.commentCount.setText("");
        }

        Long time = constant.getMillisecondUsingDate(single.getCreatedAt());
        holder.timepost.setText(constant.getTaskAgoTime(time));
        if (single.getPostedBy().getProfile().getPhoto() != null && !single.getPostedBy().getProfile().getPhoto().isEmpty()) {
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + single.getPostedBy().getProfile().getPhoto()).error(R.drawable.pg_no_internet).into(holder.fileImg);
        } else {
            holder.fileImg.setImageResource(R.drawable.profile_pic);
        }
        WallHomePojo.Event data = single.getEvent();
        // The date range is the start and end dates in "dd MMM,yyyy", joined by a hyphen.
        String date_Str = constant.getDateFormat(data.getEventStartdate(), "dd MMM,yyyy") + "-" + constant.getDateFormat(data.getEventEnddate(), "dd MMM,yyyy");
        // An end stamp of 00:00:00 is rewritten to 23:59:59 before formatting. An event ending at
        // midnight therefore shows 11:59 PM, not 12:00 AM.
        String time_str = constant.getDateFormat(data.getEventStartdate(), "hh:mm a") + "-" + constant.getDateFormat(data.getEventEnddate().replace("00:00:00", "23:59:59"), "hh:mm a");
        holder.date.setText(date_Str);
        holder.time.setText(time_str);
        // The badge shows the start day number in event_date and the abbreviated month in
        // event_time.
        holder.event_date.setText(constant.getDateFormat(data.getEventStartdate(), "dd"));
        holder.event_time.setText(constant.getDateFormat(data.getEventStartdate(), "MMM"));
        title = "<b>"+data.getEventTitle()+"</b>";
        holder.title_event.setText(Html.fromHtml(title));
        // A null or empty location hides the row, so a recycled holder does not show another
        // event's place.
        if (data.getEventLocation() != null && !data.getEventLocation().isEmpty()) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(data.getEventLocation());
        } else {
            holder.location.setVisibility(View.GONE);
        }
        // The whole row opens the event detail dialog, with the post taken from the tag and the
        // position read when tapped.
        holder.view.setTag(single);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showDialogEventDetail((WallHomePojo.wallData) view.getTag(), wallHomeAdapter.this, holder.getAdapterPosition());
            }
        });

    }

    /**
     * Fills the poll section: the question, headline, counts, age, a nested option list and the
     * vote total.
     */
    void setDataPoll(WallHomePojo.wallData single, ViewHolder holder) {
        holder.post_detail.setVisibility(View.VISIBLE);
        holder.post_detail.setText(Html.fromHtml(single.getPoll().getPollQuestion().replace("\n", "<br>")));
        String title = "<b>"+single.getPostedBy().getFirstName() + " " + single.getPostedBy().getLastName() + "</b> has started a poll in <b>" + " <font color='#3a71cc'>" + single.getGroup_name() + "</font></b>";
        holder.title_post.setText(Html.fromHtml(title));
        if (single.getLikesCount() > 0) {
            holder.likeCount.setText("(" + single.getLikesCount() + ")");
        } else {
            holder.likeCount.setText("");
        }
        if (single.getCommentCount() > 0) {
            holder.commentCount.setText("(" + single.getCommentCount() + ")");
        } else {
            holder.commentCount.setText("");
        }
        Long time = constant.getMillisecondUsingDate(single.getCreatedAt());
        holder.timepost.setText(constant.getTaskAgoTime(time));
        // A new layout manager and option adapter are attached on every bind, so the nested list
        // always reflects this post's options.
        holder.poll_ui.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // -1 stands for no answer when the post has no MyAnswer. Otherwise it is the option id
        // stored by updateAnswer or the server.
        long myanswer = -1;
        if (single.getMyAnswer() != null) {
            myanswer = single.getMyAnswer().getAnswer_option();
        }
        holder.poll_ui.setAdapter(new wallPollOptionsHomeAdapter(this, context, single.getId(), single.getOptions(), myanswer,holder.getAdapterPosition()));
        if (single.getPostedBy().getProfile().getPhoto() != null && !single.getPostedBy().getProfile().getPhoto().isEmpty()) {
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + single.getPostedBy().getProfile().getPhoto()).error(R.drawable.pg_no_internet).into(holder.fileImg);
        } else {
            holder.fileImg.setImageResource(R.drawable.profile_pic);
        }
        // The total is the sum of the option counts; counts of 3, 5 and 2 show "Total Votes : 10".
        int countTotal = 0;
        for (int i = 0; i < single.getOptions().size(); i++) {
            countTotal = countTotal + single.getOptions().get(i).getCount();
        }
        holder.total_pol_votes.setText("Total Votes : " + countTotal);
    }
    /**
     * Does nothing when a fragment with this tag is already visible. Otherwise it replaces the
     * R.id.fragment container and adds the change to the back stack under the fragment's class
     * name, so Back returns to the previous fragment.
     */
    private void changeFragment(Fragment fragment, String tag) {
        Fragment currentFragment = fragmentManager.findFragmentByTag(tag);
        if (currentFragment != null && currentFragment.isVisible()) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        ft.addToBackStack(fragment.getClass().getName());
        ft.commit();
    }
    /**
     * Opens PageActivity with the page passed as the "single" extra.
     */
    public void goPageClass(pagePojo.Page single) {
        context.startActivity(new Intent(context, PageActivity.class).putExtra("single",single));
    }
    /**
     * Builds the "name has shared post in group via page" title. Each span's start is the builder
     * length minus the text just appended. For example, a 7-character name is bolded over 0 to 7;
     * the 20-character " has shared post in " brings the length to 27; and a 2-character group is
     * styled over 27 to 29.
     */
    private void customTextView(TextView view,String name,String group,String page,pagePojo.Page category) {
        NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
        final ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFA10901});

        TextAppearanceSpan BlackBoldClickableSpan = new TextAppearanceSpan(null, Typeface.BOLD,-1,colorStateList,null);

        SpannableStringBuilder spanTxt1 = new SpannableStringBuilder(name+" has shared post in ");
        spanTxt1.setSpan(
                new StyleSpan(Typeface.BOLD),
                0,
                name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spanTxt1.append(group);
        spanTxt1.setSpan(new ForegroundColorSpan(Color.parseColor("#03a8e0")), spanTxt1.length() - group.length(), spanTxt1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanTxt1.setSpan(
                new StyleSpan(Typeface.BOLD),
                spanTxt1.length() - group.length(),
                spanTxt1.length(),
                0
        );
        spanTxt1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }

        }, spanTxt1.length() - group.length(),spanTxt1.length(),  0);
        spanTxt1.append(" via");
        // " via" is four characters, so length minus 4 covers exactly that word.
        spanTxt1.setSpan(new ForegroundColorSpan(Color.parseColor("#484a57")), spanTxt1.length() - 4, spanTxt1.length(), 0);
        spanTxt1.append(page);
        spanTxt1.setSpan(new ForegroundColorSpan(Color.BLUE), spanTxt1.length()-page.length(), spanTxt1.length(), 0);
        spanTxt1.setSpan(new StyleSpan(Typeface.BOLD), spanTxt1.length()-page.length(), spanTxt1.length(), 0);
        // The page part is blue, bold and clickable. A tap fetches that page through PageWallApi
        // using the page's id, and this adapter is passed along.
        spanTxt1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                new PageWallApi(context).getsinglepageApi(wallHomeAdapter.this,category.getId().toString());
            }
        }, spanTxt1.length()-page.length(),spanTxt1.length(),  0);
        // Spanning the whole text, this span's updateDrawState switches underlining off across the
        // range.
        spanTxt1.setSpan(noUnderlineSpan, 0, spanTxt1.length(), 0);
        // Without LinkMovementMethod, a TextView does not send taps to ClickableSpan handlers.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt1, TextView.BufferType.SPANNABLE);
    }

    /**
     * An UnderlineSpan whose only drawing change is to turn underlining off. The Parcel
     * constructor reads nothing from its source.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {

        public NoUnderlineSpan(Parcel source) {
        }

        public NoUnderlineSpan() {
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
        }
    }
}
