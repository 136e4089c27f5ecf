/*
 * Holds member_comment_id as a string; CommentAdapter sets it from a comment's numeric id with
 * String.valueOf before sending a like.
 */
package com.ixvefen.http.postData;

public class LikeComment {
    private String member_comment_id;

    public String getMember_comment_id() {
        return member_comment_id;
    }

    public void setMember_comment_id(String member_comment_id) {
        this.member_comment_id = member_comment_id;
    }
}
