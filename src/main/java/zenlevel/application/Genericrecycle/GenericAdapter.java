package zenlevel.application.Genericrecycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of T. A subclass supplies the holder, the binding of one item
 * and the click listener handed to each new holder. The list is kept by reference, so changes to
 * it show after notifyDataSetChanged.
 */
public abstract class GenericAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context = null;
    private List<? extends T> list = null;

    public GenericAdapter(Context context, List<? extends T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Builds the holder for one row. The listener is the one returned by
     * onGetRecyclerItemClickListener.
     */
    public abstract RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked onRecyclerItemClicked);

    public abstract void onBindData(RecyclerView.ViewHolder holder, T data);

    public abstract OnRecyclerItemClicked onGetRecyclerItemClickListener();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return setViewHolder(parent, onGetRecyclerItemClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindData(holder, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnRecyclerItemClicked {
        void onItemClicked(View view, int position);
    }
}
