/*
 * Models one page of exhibit comments: a total comments_count and the list of CommentsEntity for
 * that page, as returned for fetchExhibitComments. Gson fills the fields by name. Each comment
 * also carries an isLike flag that starts false and is set by parsing only when the reply has an
 * isLike key.
 */
package com.ixvefen.http.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExhibitCommentEntitiy {

    /**
     * comments_count and comments come from separate keys, and nothing here keeps the count equal
     * to comments.size().
     */
    private int comments_count;
    private List<CommentsEntity> comments;

    public static ExhibitCommentEntitiy objectFromData(String str) {

        return new Gson().fromJson(str, ExhibitCommentEntitiy.class);
    }

    public static List<ExhibitCommentEntitiy> arrayExhibitCommentEntitiyFromData(String str) {

        Type listType = new TypeToken<ArrayList<ExhibitCommentEntitiy>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

    public void setComments(List<CommentsEntity> comments) {
        this.comments = comments;
    }

    public int getComments_count() {
        return comments_count;
    }

    public List<CommentsEntity> getComments() {
        return comments;
    }

    public static class CommentsEntity {

        private String content;
        /**
         * adddate is a plain int, so a JSON number beyond the int range fails parsing instead of
         * being stored.
         */
        private int adddate;
        private int member_comment_id;
        private String username;
        private String avatar;
        private int like;
        /**
         * The initializer runs because Gson builds the object through the implicit no-arg
         * constructor. So isLike is false unless the JSON holds an isLike key.
         */
        private boolean isLike = false;

        public int getLike() {
            return like;
        }

        public boolean isLike() {
            return isLike;
        }

        /**
         * setLike is overloaded, and the argument's type picks the field: setLike(true) sets the
         * isLike flag, while setLike(3) sets the like count.
         */
        public void setLike(boolean like) {
            isLike = like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public static CommentsEntity objectFromData(String str) {

            return new Gson().fromJson(str, CommentsEntity.class);
        }

        public static List<CommentsEntity> arrayCommentsEntityFromData(String str) {

            Type listType = new TypeToken<ArrayList<CommentsEntity>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAdddate(int adddate) {
            this.adddate = adddate;
        }

        public void setMember_comment_id(int member_comment_id) {
            this.member_comment_id = member_comment_id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getContent() {
            return content;
        }

        public int getAdddate() {
            return adddate;
        }

        public int getMember_comment_id() {
            return member_comment_id;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
