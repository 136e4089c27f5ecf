/*
 * Lists comments in a ListView-style widget, one row per comment in the list given to the
 * constructor. Each row shows the comment's time formatted by TimeFormatter, its content, the name
 * of the exhibit it belongs to, and that exhibit's image through Glide. Rows are inflated only
 * when no recycled view is offered, and their child views are cached in a holder kept as the view
 * tag.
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
import com.ixvefen.http.models.MyCommentsEntity;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.util.TimeFormatter;

import java.util.List;

public class MyCommentAdapter extends BaseAdapter {

    private List<MyCommentsEntity> comments;
    private LayoutInflater inflater;
    private Context context;

    public MyCommentAdapter(Context context, List<MyCommentsEntity> comments) {
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an id does not follow a comment when the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyCommentsEntity comment = comments.get(i);
        // Filled only for a newly inflated row; otherwise it is replaced by the tagged holder.
        CommentHolder holder = new CommentHolder();
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_list_mycomment, null);
            holder.nameView = view.findViewById(R.id.name);
            // The layout's title view carries the comment text in this adapter.
            holder.contentView = view.findViewById(R.id.title);
            holder.imageView = view.findViewById(R.id.image);
            holder.dateView = view.findViewById(R.id.date);
            view.setTag(holder);
        } else {
            holder = (CommentHolder) view.getTag();
        }
        holder.dateView.setText(TimeFormatter.format(comment.getDatatime()));
        holder.contentView.setText(comment.getContent());

        holder.nameView.setText(comment.getExhibitname());

        // The image path is appended to a fixed URL prefix, with Glide's transition animation off.
        Glide.with(context).load("https://cdn.example/" + comment.getImageurl()).dontAnimate().into(holder.imageView);

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class CommentHolder {
        TextView nameView;
        TextView contentView;
        TextView dateView;
        ImageView imageView;
    }
}
