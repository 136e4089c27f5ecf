/*
 * Feeds a ListView-style widget with culture entries, one row per element of the list handed to
 * the constructor. The list is held by reference, so callers change it and then call
 * notifyDataSetChanged. getView inflates a row only when no recycled view is offered and caches
 * its three child views in a holder stored as the view tag. Later calls then just rebind the name,
 * the address and a logo loaded through Glide.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.SelectData;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.view.imageView.RoundedImageView;

import java.util.List;

public class CultureAdapter extends BaseAdapter {

    private List<SelectData.CultureEntity> cultures;
    private LayoutInflater inflater;
    private Context context;

    public CultureAdapter(Context context, List<SelectData.CultureEntity> cultures) {
        this.cultures = cultures;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return cultures.size();
    }

    @Override
    public Object getItem(int i) {
        return cultures.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so an id does not stay attached to an entry when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SelectData.CultureEntity cultureEntity = cultures.get(i);
        // This fresh holder is filled only when a new row is inflated; for a recycled row it is
        // replaced by the one stored in the tag.
        CultureHolder cultureHolder = new CultureHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_list_select, null);
            cultureHolder.nameView = view.findViewById(R.id.museum_name);
            cultureHolder.addressView = view.findViewById(R.id.museum_address);
            cultureHolder.imageView = view.findViewById(R.id.museum_head);
            view.setTag(cultureHolder);
        } else {
            cultureHolder = (CultureHolder) view.getTag();
        }

        cultureHolder.addressView.setText(cultureEntity.getAddress());
        cultureHolder.nameView.setText(cultureEntity.getMuseum_name());
        // The logo path from the entry is appended to a fixed URL prefix, and dontAnimate turns
        // off Glide's transition animation.
        Glide.with(context).load("https://cdn.example/" + cultureEntity.getHome_logourl()).dontAnimate().into(cultureHolder.imageView);

        return view;
    }

    private class CultureHolder {
        TextView nameView;
        TextView addressView;
        private RoundedImageView imageView;
    }

}
