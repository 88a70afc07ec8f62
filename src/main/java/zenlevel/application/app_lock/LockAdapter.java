/*
 * Supplies the twelve keys of the PIN pad that LockScreen shows in a three-column grid. Each tap
 * broadcasts the key's current text as the "value" extra of a "lock" intent limited to this
 * package, and LockScreen's receiver turns that into a digit or an action. Position 9 becomes a
 * fingerprint key sending "f" when the fingerprint preference is set, and otherwise a back key
 * sending "a". Position 11 is a backspace key that keeps "b". The icon keys hide their text but
 * still set it, because the click handler reads the text.
 */
package zenlevel.application.app_lock;

import zenlevel.application.helpers.MyPreferences;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

public class LockAdapter extends RecyclerView.Adapter<LockAdapter.ViewHolder>
{
    /**
     * In the three-wide grid this order gives the rows 1-3, 4-6 and 7-9, then f, 0 and b; the text
     * at index 9 is replaced when the key is bound.
     */
    private String[] keyLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9","f","0","b"};
    private Context context = null;
    private LayoutInflater layoutInflater = null;
    private MyPreferences myPreferences = null;

    public LockAdapter(Context context)
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        myPreferences = new MyPreferences(context);
    }

    @Override
    public LockAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = layoutInflater.inflate(R.layout.inflate_lock_screen_item, viewGroup, false);
        return new LockAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LockAdapter.ViewHolder holder, final int position)
    {
        String keyLabel = keyLabels[position];
        if (keyLabel.equalsIgnoreCase(""))
        {
            holder.text.setVisibility(View.GONE);
        } else
        {
            holder.text.setVisibility(View.VISIBLE);
        }
        holder.text.setText(keyLabel);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when the key is tapped, not from keyLabels, so position 9 sends
                // whatever the preference check below has set, either "f" or "a".
                String val = holder.text.getText().toString().trim();

                // Keep the typed PIN keys inside this app
                context.sendBroadcast(new Intent("lock").setPackage(context.getPackageName()).putExtra("value", val));
            }
        });
        // Example: with IsFingerprint false, position 9 shows lock_back_btn and gets the text "a",
        // so tapping it makes LockScreen run onBackMethod.
        if (position == 9) {
            holder.text.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            if (myPreferences.getBoolValue(myPreferences.IsFingerprint)) {
                holder.image.setImageResource(R.drawable.finger);
                holder.text.setText("f");
            }
            else{
                holder.image.setImageResource(R.drawable.lock_back_btn);
                holder.text.setText("a");
            }
        }
        else if (position == 11)
        {
            holder.image.setVisibility(View.VISIBLE);
            holder.text.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.backspace);
        }
        else
        {
            // Each digit key resets both views, because the holder it reuses may have last shown
            // an icon key.
            holder.text.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return keyLabels.length;
    }


    /**
     * Holds the whole row view, which takes the click, plus the text and image views looked up by
     * id in inflate_lock_screen_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView text = null;
        ImageView image = null;
        View view = null;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            text = (TextView) itemView.findViewById(R.id.text);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
