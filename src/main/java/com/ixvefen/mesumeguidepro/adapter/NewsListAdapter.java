/*
 * Backs a BaseAdapter with a list of news entries, showing each entry's title, creation date and
 * picture. getView inflates a new row when there is no convertView, caches its views in a
 * NewsViewHolder and stores that holder as the row's tag. A recycled row gets its holder back from
 * the tag instead. Pictures load with Glide from a fixed server base URL plus the entry's picture
 * path.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvefen.http.models.NewsListEntity;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.view.imageView.RoundedImageView;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {


    private List<NewsListEntity.ResEntity> newsList;
    private Context context;
    private LayoutInflater inflater;

        public NewsListAdapter(Context context, List<NewsListEntity.ResEntity> resObjects) {
            // Keeps the given list itself, so changes to it appear after notifyDataSetChanged.
            newsList = resObjects;
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
            return position;
        }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewsListEntity.ResEntity newsItem = newsList.get(position);
        // A fresh holder is built on every call, but it is replaced by the tagged one when a row
        // is reused.
        NewsViewHolder viewHolder = new NewsViewHolder();
        if (null == convertView) {
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.news_home_adapter, null);
            viewHolder.titleText = convertView.findViewById(R.id.news_text_message);
            viewHolder.timeText = convertView.findViewById(R.id.news_text_times);
            viewHolder.coverImage = convertView.findViewById(R.id.news_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }
        viewHolder.titleText.setText(newsItem.getTitle());
        viewHolder.timeText.setText(newsItem.getCreatedate());

        Glide.with(context).load(("https://museum.ixvefen.com/" + newsItem.getPicture())).dontAnimate()
                .into(viewHolder.coverImage);
        return convertView;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class NewsViewHolder {
        TextView titleText;
        TextView timeText;
        RoundedImageView coverImage;
    }


}
