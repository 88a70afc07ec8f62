/*
 * Read-only info tab for a page. When the view is created, Init resolves the page object, fills
 * the description, the like and subscriber summaries, and loads the first external attachment as
 * the page image. newInstance passes the page through the arguments; without them, the host
 * activity's intent must carry it before the view is created.
 */
package zenlevel.application.WallModule;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.pagePojo;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

/**
 * Shows the description, image, like count and subscriber count of the page passed as "single" in
 * the fragment arguments or, failing that, the host activity's intent.
 */
public class InfoFragment extends Fragment {
    Constant constant = null;
    View view;
    Context context = null;
    Api api = null;
    MyPreferences myPreferences = null;
    pagePojo.Page single = null;

    TextView aboutDes, likecount, subscribeCount;
    ImageView imgPage;

    public InfoFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.info_wall_fragment, container, false);
        Init();
        return view;
    }

    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        Bundle args = getArguments();
        // Arguments take priority over the activity intent. The page must be found in one of them,
        // because it is used right away for the description and counts.
        single = args != null && args.containsKey("single")
                ? (pagePojo.Page) args.getSerializable("single")
                : (pagePojo.Page) getActivity().getIntent().getSerializableExtra("single");
        myPreferences = new MyPreferences(context);
        aboutDes = (TextView) view.findViewById(R.id.aboutDes);
        imgPage = (ImageView) view.findViewById(R.id.imgPage);
        likecount = (TextView) view.findViewById(R.id.likecount);
        subscribeCount = (TextView) view.findViewById(R.id.subscribeCount);

        aboutDes.setText(single.getPageDescription());
        setlikeCount();
        setSubscribeCount();

        // Only the first external attachment is shown. With none, the image view keeps its layout
        // default, and a failed load shows the profile picture.
        if (single.getAttachmentExternal() != null && single.getAttachmentExternal().size() > 0) {
            pagePojo.AttachmentExternal wallAttachment = single.getAttachmentExternal().get(0);
            String imageurl = Constant.ImageURL + constant.getStringValue(R.string.half_wall_img_url) + wallAttachment.getAttachmentUrl();
            Glide.with(context)
                    .load(imageurl)
                    .error(R.drawable.profile_pic)
                    .into(imgPage);
        }
    }

    /**
     * Builds an HTML summary of likes. For example, one like by the user gives "You liked this"
     * and one by someone else gives "1 like this". Three likes including the user give "You and 2
     * others", two including the user give "You and 1 other", and zero gives "0 like this".
     * Html.fromHtml applies the font colour to the count.
     */
    public void setlikeCount() {
        String txt = "";
        if (single.getLikes().size() > 0 && single.getLikes().size() == 1) {
            if (constant.isLikedPage(single.getLikes(), constant.getUserId())) {
                txt = "You liked this";
            } else {
                txt = single.getLikes().size() + " like this";
            }
        } else if (single.getLikes().size() > 0 && constant.isLikedPage(single.getLikes(), constant.getUserId())) {
            if (single.getLikes().size() - 1 > 1)
                txt = "You and  <font color='#3a71cc'>" + (single.getLikes().size() - 1) + " others </font>  like this";
            else
                txt = "You and  <font color='#3a71cc'>" + (single.getLikes().size() - 1) + " other </font>  like this";
        } else {
            txt = "" + single.getLikes().size() + " like this";
        }
        likecount.setText(Html.fromHtml(txt));
    }

    /**
     * Same rules as setlikeCount applied to subscribers. For example, four subscribers including
     * the user give "You and 3 others Subscribe this", and one subscriber who is not the user
     * gives "1 Subscribe this".
     */
    public void setSubscribeCount() {
        String txt = "";
        if (single.getSubscribers().size() > 0 && single.getSubscribers().size() == 1) {
            if (constant.isSubscribePage(single.getSubscribers(), constant.getUserId())) {
                txt = "You Subscribed this";
            } else {
                txt = single.getSubscribers().size() + " Subscribe this";
            }
        } else if (single.getSubscribers().size() > 0 && constant.isSubscribePage(single.getSubscribers(), constant.getUserId())) {
            if (single.getSubscribers().size() - 1 > 1)
                txt = "You and  <font color='#3a71cc'>" + (single.getSubscribers().size() - 1) + " others </font>  Subscribe this";
            else
                txt = "You and  <font color='#3a71cc'>" + (single.getSubscribers().size() - 1) + " other </font>  Subscribe this";
        } else {
            txt = "" + single.getSubscribers().size() + " Subscribe this";
        }
        subscribeCount.setText(Html.fromHtml(txt));
    }

    /**
     * Puts the page in the arguments under "single", which Init checks before falling back to the
     * activity intent.
     */
    public static InfoFragment newInstance(pagePojo.Page single) {
        InfoFragment fragment = new InfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("single", single);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Casts the host's application to MyApplication, so it needs an attached activity whose
     * application is that type.
     */
    MyApplication getEnv() {
        return ((MyApplication) getActivity().getApplication());
    }
}
