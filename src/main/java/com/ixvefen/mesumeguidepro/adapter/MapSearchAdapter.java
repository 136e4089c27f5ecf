/*
 * Lists map search results in a ListView-style widget, one row per entity in the list given to the
 * constructor. It reuses the comment row layout: the name goes to the name view, the description
 * to the title view, and the logo is loaded through Glide. Inflated rows keep their child views in
 * a holder stored as the view tag, so recycled rows are only rebound.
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
import com.ixvefen.http.models.MapSearchEntity;
import com.ixvefen.mesumeguidepro.R;

import java.util.List;

public class MapSearchAdapter extends BaseAdapter {

    private List<MapSearchEntity> entities;
    private LayoutInflater inflater;
    private Context context;

    public MapSearchAdapter(Context context, List<MapSearchEntity> entities) {
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position is returned as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MapSearchEntity entity = entities.get(i);
        // Used only when a row is inflated; recycled rows bring their own holder in the tag.
        MapSearchHolder holder = new MapSearchHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_list_mycomment, null);
            holder.titleView = view.findViewById(R.id.title);
            holder.nameView = view.findViewById(R.id.name);
            holder.dateView = view.findViewById(R.id.date);
            holder.imageView = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (MapSearchHolder) view.getTag();
        }

        holder.nameView.setText(entity.getName());
        holder.titleView.setText(entity.getDescription());
        // The logo path follows a fixed URL prefix, and dontAnimate turns off Glide's transition.
        Glide.with(context).load("https://cdn.example/" + entity.getLogourl()).dontAnimate().into(holder.imageView);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only forwards to BaseAdapter; change the shared list first, then call this.
        super.notifyDataSetChanged();
    }

    private class MapSearchHolder {
        TextView titleView;
        TextView nameView;
        TextView dateView;
        ImageView imageView;
    }

}
