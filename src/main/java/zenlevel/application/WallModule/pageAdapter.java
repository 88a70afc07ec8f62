/*
 * Binds a list of pages to RecyclerView rows. Each row shows a title, a description cut to 90
 * characters, like and subscriber counts, a cover image, and subscribe and like controls. A tap on
 * subscribe or like sends this adapter, the page id, a status of 0 or 1 and the row position to
 * PageWallApi. updateSubscribeCount and updateLikeCount take the same position and status, change
 * that row's lists in memory and redraw. A tap on the row opens PageActivity for that page.
 * makeTextViewResizable and addClickablePartTextViewResizable call each other to collapse a
 * TextView to a few lines with a clickable toggle, but onBindViewHolder does not use them.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.PageActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.view.MySpannable;
import zenlevel.application.web_apis.PageWallApi;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class pageAdapter extends RecyclerView.Adapter<pageAdapter.ViewHolder>
{
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * This is the caller's list, held by reference. The update methods change its page objects in
     * place, and updateList swaps in a new list.
     */
    List<pagePojo.Page> arrayList = null;
    PageWallApi pageapi = null;
    Database database = null;
    FragmentManager manager = null;
    /**
     * The helper objects are built once for each adapter from the given context and are shared by
     * every row.
     */
    public pageAdapter(Context context,FragmentManager manager,List<pagePojo.Page> arrayList)
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        pageapi = new PageWallApi(context);
        this.arrayList = arrayList;
        database = new Database(context);
        this.manager = manager;
        myPreferences = new MyPreferences(context);
    }

    @NonNull
    @Override
    public pageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.item_wall_pages, parent, false);
        return new pageAdapter.ViewHolder(view);
    }
    /**
     * Replaces the backing list and rebinds every row. The count methods pass the list they just
     * changed, so here this only forces a full redraw.
     */
    public void updateList(List<pagePojo.Page> arrayList)
    {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull final pageAdapter.ViewHolder holder, int position)
    {
        pagePojo.Page model = arrayList.get(position);
        // A null description becomes an empty string, so the length check and setText never see
        // null.
        String desc = model.getPageDescription() !=null?model.getPageDescription():"";

        // A 120-character description shows its first 90 characters, then "...", then "...More"
        // underlined in blue. That result goes through Html.fromHtml. Descriptions of 90
        // characters or fewer are set as plain text without HTML parsing.
        if(desc.length()>90)
        {
            holder.desc_txt.setText(Html.fromHtml(desc.substring(0,90)+"..."+"<font color='#3a71cc'> <u>"+"...More"+"</u></font>"));
        }
        else
        {
            holder.desc_txt.setText(desc);
        }

        holder.pageTitle.setText(model.getPageName());
        // The counts are the sizes of the like and subscriber lists, so the local edits in
        // updateLikeCount and updateSubscribeCount show up at once. The leading space keeps the
        // number apart from the like icon.
        holder.like_page.setText(" "+model.getLikes().size());
        holder.page_subscriber.setText(model.getSubscribers().size()+"");

        // Only the first attachment is loaded. Its URL is Constant.ImageURL, then the
        // half_wall_img_url string resource, then the attachment path. A failed load shows
        // profile_pic.
        if(model.getAttachmentExternal()!=null && model.getAttachmentExternal().size()>0)
        {
            Glide.with(context).load(Constant.ImageURL+constant.getStringValue(R.string.half_wall_img_url)+model.getAttachmentExternal().get(0).getAttachmentUrl())
                    .error(R.drawable.profile_pic).into(holder.pageImage);
        }
        else
        {
            // Clearing first cancels any Glide load still pending for this recycled ImageView, so
            // an earlier row's image cannot land here after the placeholder is set.
            Glide.with(context).clear(holder.pageImage);
            holder.pageImage.setImageResource(R.drawable.pages_wall);
        }

        // The like icon turns blue only when the current user id is found in this page's likes.
        if (constant.isLikedPage(model.getLikes(),constant.getUserId()))
        {
            holder.like_page.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like_blue), null, null, null);
        }
        else
        {
            holder.like_page.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.like), null, null, null);
        }

        // A subscribed page gets a filled blue button with white text. Any other page gets an
        // outlined button in the accent colour.
        if (constant.isSubscribePage(model.getSubscribers(), constant.getUserId()))
        {
            holder.subs_btn.setText("Subscribed");
            holder.subs_btn.setTextColor(context.getResources().getColor(R.color.white));
            holder.subs_btn.setBackground( context.getResources().getDrawable(R.drawable.blue_btn));
        }
        else
        {
            holder.subs_btn.setText("Subscribe");
            holder.subs_btn.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.subs_btn.setBackground( context.getResources().getDrawable(R.drawable.blue_border_btn));
        }
        // The position is written into the tags on every bind, so a recycled holder's click
        // listeners read the row it shows now.
        holder.subs_btn.setTag(position);
        holder.like_page.setTag(position);

        holder.subs_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request status is 0 (unsubscribe) when the user is already subscribed and 1
                // otherwise. The tag position is passed along so the response can be tied to this
                // row.
                pagePojo.Page model = arrayList.get((Integer) v.getTag());
                if (constant.isSubscribePage(model.getSubscribers(), constant.getUserId()))
                {
                    pageapi.subscribepage(pageAdapter.this, model.getId(), 0,(Integer) v.getTag());
                }
                else
                {
                    pageapi.subscribepage(pageAdapter.this, model.getId(), 1,(Integer) v.getTag());
                }
            }
        });

        holder.like_page.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pagePojo.Page model = arrayList.get((Integer) v.getTag());

                // An empty likes list skips the lookup and sends status 1 (like). Otherwise the
                // status is 0 when the user already likes the page.
                if (model.getLikes().size() > 0 && constant.isLikedPage(model.getLikes(),constant.getUserId()))
                {
                    pageapi.likePage(pageAdapter.this, model.getId(), 0,(Integer) v.getTag());
                }
                else
                {
                    pageapi.likePage(pageAdapter.this, model.getId(), 1,(Integer) v.getTag());
                }
            }
        });
        holder.view.setTag(position);
        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This uses the position captured at bind time, not the tag. putExtra needs
                // pagePojo.Page to be Serializable or Parcelable.
                context.startActivity(new Intent(context,PageActivity.class).putExtra("single",arrayList.get(position)));
            }
        });
    }
    /**
     * Adds a layout listener that removes itself on its first call, so its work runs once, after
     * the TextView has measured its lines. maxLine 0 keeps the first line. A positive maxLine
     * keeps that many lines when the text reaches it. Any other value, such as -1, keeps the whole
     * text but adds expandText only when there are more than 3 lines. In each trimming branch the
     * tail is rebuilt as HTML and the toggle is made clickable.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore,final int pos)
    {

        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                Log.e("onGlobalLayout---> ","-------");
                tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (maxLine == 0)
                {
                    Log.e("max---> 1",maxLine+"-----"+pos);

                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    // This cuts expandText.length() - 1 characters from the end of the kept line
                    // to make room. For example, with "...More" (7 characters) and a line ending
                    // at index 50, the first 44 characters are kept, then " ...More" is added.
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // LinkMovementMethod is needed so the ClickableSpan added next receives taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                            viewMore,pos), TextView.BufferType.SPANNABLE);
                }
                else if (maxLine > 0 && tv.getLineCount() >= maxLine)
                {
                    Log.e("max---> 2",maxLine+"-----"+tv.getLineCount()+"----"+pos);
                    // With maxLine 3 and 5 laid-out lines, the cut is made at the end of line
                    // index 2.
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                            viewMore,pos), TextView.BufferType.SPANNABLE);
                }
                else
                {
                    if(tv.getLayout()!=null && tv.getLayout().getLineCount()>0)
                    {
                        if(tv.getLayout().getLineCount()>3)
                        {
                            Log.e("max---> 3",tv.getLayout().getLineCount()+"----"+pos);
                            // In the expanded case the text is kept up to the end of the last line
                            // and expandText (for example "See Less") is added after it.
                            int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() -1);
                            String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                            tv.setText(text);
                            tv.setMovementMethod(LinkMovementMethod.getInstance());
                            tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                    viewMore,pos), TextView.BufferType.SPANNABLE);
                        }
                        else
                        {
                            Log.e("else 333-->","-----"+arrayList.get(pos).getPageDescription());
                        }
                    }
                    else
                    {
                        Log.e("else 222-->","-----"+pos);
                    }
                }
            }
        });

    }
    /**
     * Puts a MySpannable over the first place spanableText appears in the plain text. If the text
     * does not contain it, an unchanged copy is returned. A click restores the full text from the
     * TextView's tag, so the tag must hold it beforehand. viewMore true expands with a "See Less"
     * toggle. viewMore false collapses back to 3 lines with "...More".
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                final int maxLine, final String spanableText, final boolean viewMore,final int pos)
    {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText))
        {
            ssb.setSpan(new MySpannable(false){
                @Override
                public void onClick(View widget)
                {
                    if (viewMore)
                    {
                        // Setting the view's own layout params requests a new layout, which fires
                        // the listener that makeTextViewResizable registers.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "See Less", false,pos);
                    } else
                    {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "...More", true,pos);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }
    /**
     * Status 0 with a non-empty list removes the entry found by getSubscribeIndexPage. Any other
     * case, including status 0 on an empty list, adds a local subscriber for the current user with
     * id -1 and the given status. For example, a row with 4 subscribers and status 1 then shows 5.
     */
    public void updateSubscribeCount(int pos,int status)
    {
        int size = arrayList.get(pos).getSubscribers().size();

        if(status==0 && size >0)
        {
            int index = constant.getSubscribeIndexPage(arrayList.get(pos).getSubscribers());
            // The value is an int, so this remove(int) deletes by index, not by object.
            arrayList.get(pos).getSubscribers().remove(index);
        }
        else
        {
            pagePojo.Subscriber model = new pagePojo.Subscriber();
            model.setId(-1);
            model.setIsSubscribe(status);
            model.setUserId(constant.getUserId());
            arrayList.get(pos).getSubscribers().add(model);
        }

        updateList(arrayList);
    }
    /**
     * Follows the same rules as updateSubscribeCount but for the likes list. A like added here has
     * id -1 and the given status, and the row redraws with the new count and icon.
     */
    public void updateLikeCount(int pos,int status)
    {
        int size = arrayList.get(pos).getLikes().size();
        if(status==0 && size >0)
        {
            int index = constant.getLikeIndexPage(arrayList.get(pos).getLikes());
            arrayList.get(pos).getLikes().remove(index);
        }
        else
        {
            pagePojo.Like model = new pagePojo.Like();
            model.setId(-1);
            model.setIsLike(status);
            model.setUserId(constant.getUserId());
            arrayList.get(pos).getLikes().add(model);
        }

        updateList(arrayList);
    }
    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }
    /**
     * Looks up the row's child views once, when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view = null;
        TextView subs_btn = null;
        TextView desc_txt = null;
        ImageView pageImage;
        TextView page_subscriber,pageTitle,like_page;

        ViewHolder(View view)
        {
            super(view);
            this.view = view;

            desc_txt = (TextView)view.findViewById(R.id.desc_txt);
            subs_btn = (TextView) this.view.findViewById(R.id.subs_btn);
            pageImage = this.view.findViewById(R.id.pageImage);
            page_subscriber = this.view.findViewById(R.id.page_subscriber);
            pageTitle = this.view.findViewById(R.id.pageTitle);
            like_page = this.view.findViewById(R.id.like_page);

        }

    }
}
