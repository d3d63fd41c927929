package com.galvovex.product.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

/**
 * A RecyclerView adapter over the very list it is given, so changes to that list show after a
 * notify. Subclasses create the holder and bind one item.
 */
public abstract class BaseVideoAdapter extends RecyclerView.Adapter<BaseVideoViewHolder> {

    private final List<HashMap<String, String>> data;
    private ViewGroup parent;
    protected Context context;

    public BaseVideoAdapter(List<HashMap<String, String>> data) {
        this.data = data;
    }

    /**
     * Binds itemData, the list's item at position, to holder.
     */
    public abstract void bindViewHolder(BaseVideoViewHolder holder, Object itemData, int position);

    public abstract BaseVideoViewHolder createHolder();

    /**
     * Inflates layoutRes with the list as its parent, not attached, for createHolder.
     */
    protected View inflateItemView(int layoutRes) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    @Override
    public BaseVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        context = parent.getContext();
        return createHolder();
    }

    @Override
    public void onBindViewHolder(BaseVideoViewHolder holder, int position) {
        bindViewHolder(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
