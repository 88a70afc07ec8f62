/*
 * Shows one wall post's poll options, each with a radio image and a vote count. No option is
 * selected at first. While rows bind, the option whose id equals the saved answer takes the
 * selection. A tap on a row calls selectPositionOfRadio. That records the row and sends the vote
 * to getGroupWallApi with the post id, poll id, option id, list position and previous answer, then
 * redraws. Vote counts come only from the option objects and are not changed here.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.web_apis.getGroupWallApi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.List;

public class wallPollOptionsHomeAdapter extends RecyclerView.Adapter<wallPollOptionsHomeAdapter.ViewHolder>
{
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    List<WallHomePojo.Option> arrayList = null;
    Database database = null;
    /**
     * Index of the checked row. -1 means none yet, which lets the saved answer claim it during
     * binding.
     */
    int selected = -1;
    long post_id = -1;
    /**
     * The option id the user voted for before, or -1 when there is no earlier vote.
     */
    long answer =-1;
    /**
     * The post's index in the outer list, passed on to the API call.
     */
    int positionList;
    Object className = null;

    public wallPollOptionsHomeAdapter(Object className,Context context,long post_id, List<WallHomePojo.Option> arrayList,long answer,int positionList)
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = arrayList;
        this.post_id = post_id;
        this.className = className;
        this.positionList = positionList;
        database = new Database(context);
        this.answer = answer;
        myPreferences = new MyPreferences(context);
    }
    public void selectPositionOfRadio(final int position)
    {
        this.selected = position;

        // True only when an earlier answer came in through the constructor. answer is not changed
        // here, so later taps still send that first answer.
        boolean isVoted = (answer != -1);

        // Ids are passed as strings by concatenation, and className is passed on unchanged.
        new getGroupWallApi(context).postWallAnswer(className,post_id+"",arrayList.get(position).getPollId()+"",arrayList.get(position).getId()+"",positionList,isVoted,answer);

        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public wallPollOptionsHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = layoutInflater.inflate(R.layout.item_wall_poll_home, parent, false);
        return new wallPollOptionsHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final wallPollOptionsHomeAdapter.ViewHolder holder, final int position)
    {
        WallHomePojo.Option item = arrayList.get(position);
        holder.option_item.setText(item.getPollOption());

        // The row matching the saved answer claims the selection while it binds, unless a row is already selected.
        if(item.getId() == answer && selected == -1)
        {
            selected = position;
        }
        holder.view.setTag(position);
        holder.votes.setText(item.getCount()+"");

        // Only one row can match selected, so checking a new row unchecks the old one on the next
        // full redraw.
        if(selected == position)
        {
            holder.radio_selection.setImageResource(R.drawable.radio_btn_checked);
        }
        else
        {
            holder.radio_selection.setImageResource(R.drawable.radio_btn_unchecked);
        }

        holder.view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read from the tag set during this bind, not from the captured
                // parameter.
                selectPositionOfRadio((Integer) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrayList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view = null;
        TextView option_item = null;
        TextView votes = null;
        ImageView radio_selection;

        ViewHolder(View view)
        {
            super(view);
            this.view = view;
            this.option_item = (TextView) this.view.findViewById(R.id.option_item);
            this.radio_selection = (ImageView) this.view.findViewById(R.id.radio_selection);
            this.votes = (TextView) this.view.findViewById(R.id.votes);

        }
    }

}
