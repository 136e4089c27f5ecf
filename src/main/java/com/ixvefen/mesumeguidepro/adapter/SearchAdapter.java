/*
 * Shows search results in a RecyclerView, each row with the result's description, name and a logo
 * loaded through Glide. A row click calls the registered listener with that row's index. The
 * listener is read while rows are bound, so it must be set before binding, or the rows bound again
 * afterwards, for clicks to reach it.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.SearchInfo;
import com.ixvefen.mesumeguidepro.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {

    private List<SearchInfo> results;
    private Context context;
    private OnSearchItemClickListener listener;

    public SearchAdapter(Context context, List<SearchInfo> results) {
        this.results = results;
        this.context = context;
    }

    public SearchHolder createHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the root layout parameters from the row XML are not applied.
        return new SearchHolder(LayoutInflater.from(context).inflate(R.layout.adapter_recyleview_index_search_search, null));
    }

    public void bindSearchItem(SearchHolder searchHolder, int i) {
        // Captured by the click handler below, so a click reports the index the row had when it
        // was bound, not at click time.
        final int index = searchHolder.getAdapterPosition();
        SearchInfo result = results.get(index);
        searchHolder.titleView.setText(result.getDescription());
        searchHolder.nameView.setText(result.getName());
        // The logo path is appended to a fixed URL prefix, and Glide's transition animation is
        // turned off.
        Glide.with(context).load("https://cdn.example/" + result.getLogourl()).dontAnimate().into(searchHolder.imageView);
        // With no listener, this bind attaches no click handler.
        if (listener != null) {
            searchHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(index);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindSearchItem((SearchHolder) viewHolder, i);
    }

    class SearchHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView nameView;
        ImageView imageView;

        public SearchHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            nameView = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    public void setListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSearchItemClickListener {
        void onItemClick(int position);
    }
}
