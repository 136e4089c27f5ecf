/*
 * Draws a row of indicator dots in a RecyclerView, one per entry in the flags list. A flag of 1
 * selects one dot image and any other value selects the other, so flags [0, 1, 0] show only the
 * second dot with the flag-1 image. The list is held by reference, so callers update it and then
 * notify the adapter to redraw.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.view.imageView.RoundedImageView;

import java.util.List;

public class NewsDotAdapter extends RecyclerView.Adapter {

    Context context;
    List<Integer> flags;

    public NewsDotAdapter(Context context, List<Integer> flags) {
        this.context = context;
        this.flags = flags;
    }

    public DotHolder createHolder(ViewGroup viewGroup, int i) {
        return new DotHolder(LayoutInflater.from(context).inflate(R.layout.adapter_news_dot, viewGroup, false));
    }

    public void bindDot(DotHolder dotHolder, int position) {
        // Uses the holder's adapter position rather than the position argument.
        int index = dotHolder.getAdapterPosition();
        // The Integer is unboxed for this comparison, so every element must be non-null.
        if (flags.get(index) == 1) {
            dotHolder.dotView.setImageResource(R.drawable.news_round_dot_y);
        } else {
            dotHolder.dotView.setImageResource(R.drawable.news_round_dot_w);
        }
    }

    @Override
    public int getItemCount() {
        return flags.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindDot((DotHolder) viewHolder, i);
    }

    class DotHolder extends RecyclerView.ViewHolder {

        RoundedImageView dotView;

        public DotHolder(View itemView) {
            super(itemView);
            dotView = itemView.findViewById(R.id.news_dot);
        }

    }
}
