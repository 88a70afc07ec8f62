/*
 * Pager adapter that inflates one image page per attachment and loads it through Glide. It builds
 * the URL from the "from" value the same way ViewImage builds download URLs. Each inflated view is
 * added to the container and returned as its own key, so isViewFromObject compares by identity and
 * destroyItem removes that view.
 */
package zenlevel.application.WallModule;

import zenlevel.application.helpers.Constant;
import zenlevel.application.pojo.WallHomePojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewImageAdapter extends PagerAdapter {

    private Context mContext;
    Constant constant = null;
    ArrayList<WallHomePojo.WallAttachment> images;
    /**
     * Must be non-null because equals is called on it; ViewImage passes "" when it has no value.
     */
    String from;

    public ViewImageAdapter(Context context, ArrayList<WallHomePojo.WallAttachment> attachments, String from) {
        mContext = context;
        this.from = from;
        constant = new Constant(mContext);
        images = attachments;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        String image = images.get(position).getAttachmentUrl();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_image, collection, false);
        ImageView imageView = layout.findViewById(R.id.image);

        // "page" values are full URLs. "comments" values get the comments thumbs path as a prefix.
        // Anything else gets the half-wall path from a string resource. A failed load shows
        // pg_no_internet.
        if (from.equals("page")) {
            Glide.with(mContext).load(image).
                    error(R.drawable.pg_no_internet).into(imageView);
        } else if (from.equals("comments")) {
            image = Constant.ImageURL + "wall_attachment/comments/thumbs/" + image;
            Glide.with(mContext).load(image).
                    error(R.drawable.pg_no_internet).into(imageView);
        } else {
            image = Constant.ImageURL + constant.getStringValue(R.string.half_wall_img_url) + image;
            Glide.with(mContext).load(image).error(R.drawable.pg_no_internet).into(imageView);
        }

        // The page must be added to the container here, or the pager shows nothing for this
        // position.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Counts from 0, so the first of five pages gives "0/5", unlike ViewImage's "1/5" counter.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return position + "/" + images.size();
    }

}
