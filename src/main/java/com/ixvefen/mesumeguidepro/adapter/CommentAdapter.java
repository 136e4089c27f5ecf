/*
 * Shows an exhibit's comments in a RecyclerView, with an optional header view placed at position 0
 * ahead of the comment rows. getItemViewType, getItemCount and adjustedPosition all shift by one
 * when a header is set, so adapter position p maps to comment p-1. Binding fills each row's text,
 * like count and like icon. A tap on an unliked row sends a LikeComment request through ApiService
 * with AppState.token, and the callback updates both the comment object and the same holder's
 * views. The constructor's username argument is not stored.
 */
package com.ixvefen.mesumeguidepro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvefen.http.api.ApiService;
import com.ixvefen.http.models.ExhibitCommentEntitiy;
import com.ixvefen.http.postData.LikeComment;
import com.ixvefen.http.subscriber.ResultCallback;
import com.ixvefen.http.subscriber.ToastSubscriber;
import com.ixvefen.mesumeguidepro.R;
import com.ixvefen.util.ActionTracker;
import com.ixvefen.util.AppState;
import com.ixvefen.view.ExpandableTextView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself, and getItemCount reads its size on every call, so items
     * added to it show up after a notify.
     */
    List<ExhibitCommentEntitiy.CommentsEntity> comments;
    public static final int TYPE_HEADER = 0;
    /**
     * Only whether a type equals TYPE_HEADER is ever checked; any other value, here 2, means a
     * comment row.
     */
    public static final int TYPE_ITEM = 2;

    private View headerView;
    Context context;

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Inserts position 0 because every item position moves when the header appears.
        notifyItemInserted(0);
    }

    public void removeHeaderView() {
        headerView = null;
        // Removes position 0 again after the header is removed, as positions shift back.
        notifyItemRemoved(0);
    }

    //创建 item header view
    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        // normal holder
        if (headerView == null || viewType != TYPE_HEADER) {
            // A comment row is inflated with the RecyclerView as parent and attachToRoot false, so
            // its layout params apply; the header holder wraps the stored header view itself.
            return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_exhibit_comment, parent, false));
        }
        // header view holder
        return new CommentViewHolder(headerView);
    }

    public int adjustedPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Without a header the adapter position is the comment index; with one, position 3 maps to
        // comment 2.
        if (headerView == null) {
        } else
            return position - 1;
        return position;
    }

    public void bindComment(CommentViewHolder holder, int position) {
        //  header view 不需要绑定数据  只绑定normal holder
        if (getItemViewType(position) != TYPE_HEADER) {
            // The click callbacks below update the bound entry itself, since the index moves when
            // a posted comment is inserted above the row.
            final int index = adjustedPosition(holder);
            final ExhibitCommentEntitiy.CommentsEntity comment = comments.get(index);
            holder.contentText.setText(comment.getContent());
            holder.nameText.setText(comment.getUsername());
            // A count of 0 shows three spaces instead of "0", leaving the count area blank.
            holder.likeCountText.setText(String.valueOf(comment.getLike() == 0 ? "   " : comment.getLike()));
            final String commentId = String.valueOf(comment.getMember_comment_id());
            // An already liked comment shows the filled icon, and the icon and row are disabled.
            holder.commentLayout.setEnabled(!comment.isLike());
            if (comment.isLike()) {
                holder.likeIcon.setImageResource(R.drawable.zan_ed);
                holder.likeIcon.setEnabled(false);
            } else {
                holder.likeIcon.setImageResource(R.drawable.zan);
                holder.likeIcon.setEnabled(true);
            }
            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionTracker.track();
                    // On success the count rises by one, for example from 4 to 5, the liked flag
                    // is set, a toast confirms it, and the row shows the filled icon and is
                    // disabled.
                    ResultCallback<String> callback = new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            comment.setLike(comment.getLike() + 1);
                            comment.setLike(true);
                            Toast.makeText(context, context.getString(R.string.dianzhanchengong), Toast.LENGTH_SHORT).show();
                            holder.likeCountText.setText(String.valueOf(comment.getLike()));
                            holder.likeIcon.setImageResource(R.drawable.zan_ed);
                            holder.commentLayout.setEnabled(false);
                        }

                        // On failure the row and the comment are still marked as liked and
                        // disabled, but the count is left as it was and this callback shows no
                        // toast.
                        @Override
                        public void onError(Throwable t) {
                            holder.likeIcon.setImageResource(R.drawable.zan_ed);
                            holder.commentLayout.setEnabled(false);
                            comment.setLike(true);
                        }
                    };
                    LikeComment commentLike = new LikeComment();
                    commentLike.setMember_comment_id(commentId);
                    // Each tap creates a new ApiService, with a ToastSubscriber wrapping the
                    // callback and the current AppState.token sent along.
                    new ApiService().likeComment(new ToastSubscriber(callback, context), AppState.token, commentLike);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 5 comments with a header give 6 rows.
        return headerView == null ? comments.size() : comments.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        //第0个位置放header
        if (headerView!=null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public CommentAdapter(Context context, List<ExhibitCommentEntitiy.CommentsEntity> comments, String username) {
        this.comments = comments;
        this.context = context;
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, likeCountText;
        ExpandableTextView contentText;
        ImageView likeIcon;
        RelativeLayout commentLayout;



        public CommentViewHolder(View view) {
            super(view);

            // The header holder leaves every child view field null, which is why bindComment
            // checks the view type before touching them.
            if (itemView == headerView) {// header view 没有需要查找的子控件

            } else {
                nameText = view.findViewById(R.id.textName);
                likeCountText = view.findViewById(R.id.textNumber);
                contentText = view.findViewById(R.id.content);
                likeIcon = view.findViewById(R.id.imageView);
                commentLayout = view.findViewById(R.id.comment_layout);
            }
        }

      }
}
