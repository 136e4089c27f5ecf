/*
 * Holds a single integer member_comment_id with a getter and setter; an unset id reads as 0.
 */
package com.ixvefen.http.postData;

public class CommentExGet {
    private int member_comment_id;

    public int getMember_comment_id() {
        return member_comment_id;
    }

    public void setMember_comment_id(int member_comment_id) {
        this.member_comment_id = member_comment_id;
    }


}
