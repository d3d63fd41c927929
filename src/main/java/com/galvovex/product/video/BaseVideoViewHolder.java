package com.galvovex.product.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder type of {@link BaseVideoAdapter}.
 */
public class BaseVideoViewHolder extends RecyclerView.ViewHolder {

    public BaseVideoViewHolder(View itemView) {
        super(itemView);
    }
}
