/*
 * Lists favourite exhibits in a ListView-style widget, one row per element of the list given to
 * the constructor. Each row shows the entry's datetime formatted by TimeFormatter, the exhibit
 * name, its description and an image loaded through Glide. A row is inflated only when no recycled
 * view is offered, and its child views are cached in a holder kept as the view tag.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.FavoriteExhibitsEntity;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.util.TimeFormatter;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    private List<FavoriteExhibitsEntity> favorites;
    private LayoutInflater inflater;
    private Context context;

    public FavoriteAdapter(Context context, List<FavoriteExhibitsEntity> favorites) {
        this.favorites = favorites;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int i) {
        return favorites.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the id, so ids do not stay with an entry when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FavoriteExhibitsEntity favoriteExhibitsEntity = favorites.get(i);
        // Filled only on inflation; a recycled row swaps this for the holder stored in its tag.
        FavoriteHolder holder = new FavoriteHolder();
        if (view == null) {
            // A null parent means the root layout parameters in the row XML are ignored.
            view = inflater.inflate(R.layout.adapter_list_collection, null);
            holder.descriptionView = view.findViewById(R.id.name);
            holder.titleView = view.findViewById(R.id.title);
            holder.imageView = view.findViewById(R.id.image);
            holder.dateView = view.findViewById(R.id.date);
            view.setTag(holder);
        } else {
            holder = (FavoriteHolder) view.getTag();
        }

        holder.dateView.setText(TimeFormatter.format(favoriteExhibitsEntity.getDatetime()));
        holder.titleView.setText(favoriteExhibitsEntity.getName());
        holder.descriptionView.setText(favoriteExhibitsEntity.getExhibitdesc());
        // The image path is appended to a fixed URL prefix, and Glide's transition animation is
        // turned off.
        Glide.with(context).load("https://cdn.example/" + favoriteExhibitsEntity.getImageurl()).dontAnimate().into(holder.imageView);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only delegates to BaseAdapter; callers change the shared list first and then call this
        // to redraw.
        super.notifyDataSetChanged();
    }

    private class FavoriteHolder {
        TextView descriptionView;
        TextView titleView;
        TextView dateView;
        ImageView imageView;
    }
}
