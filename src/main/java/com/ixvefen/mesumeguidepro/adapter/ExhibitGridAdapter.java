/*
 * Binds one section's exhibits into the cells of a grid-shaped RecyclerView, each cell showing the
 * exhibit name and a logo fetched through Glide. It is built with that section's exhibit list and
 * is filled through the standard create and bind callbacks. Taps on cells are detected by the
 * ItemClickListener that ExhibitSectionAdapter installs on the grid, not by this adapter.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.IndexSearchMY;
import com.ixvefen.mesumeguidepro.R;

import java.util.List;

public class ExhibitGridAdapter extends RecyclerView.Adapter {

    private List<IndexSearchMY.ResEntity.ExhibitsEntity> exhibits;
    private Context context;
    private OnExhibitItemClickListener listener;


    /**
     * Package-private, so only classes in this package can create it; ExhibitSectionAdapter builds
     * a new one for each section it binds.
     */
    ExhibitGridAdapter(Context context, List<IndexSearchMY.ResEntity.ExhibitsEntity> exhibits) {
        this.context = context;
        this.exhibits = exhibits;
    }

    public GridHolder createHolder(ViewGroup viewGroup, int i) {
        return new GridHolder(LayoutInflater.from(context).inflate(R.layout.index_search_gridview, viewGroup, false));
    }

    public void bindExhibit(GridHolder gridHolder, int position) {
        // Reads the holder's adapter position instead of the position argument and uses it for
        // both lookups below.
        final int i = gridHolder.getAdapterPosition();
        gridHolder.titleView.setText(exhibits.get(i).getName());
        // The logo path is appended to a fixed URL prefix, and Glide's transition animation is
        // turned off.
        Glide.with(context).load("https://cdn.example/" + exhibits.get(i).getLogourl()).dontAnimate().into((gridHolder).imageView);
        // The overlay frame is hidden on every bind, so a recycled cell never shows it either.
        gridHolder.frameView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return exhibits.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindExhibit((GridHolder) viewHolder, i);
    }

    /**
     * Finds the title, image and overlay frame once per inflated cell, so binding does not search
     * the view tree again.
     */
    class GridHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;
        public FrameLayout frameView;

        public GridHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.image);
            frameView = view.findViewById(R.id.imageview);
        }
    }

    public void setListener(OnExhibitItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnExhibitItemClickListener {
        void onItemClick(View view, int position);
    }

}
