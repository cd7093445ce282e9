package com.syrino.android.features.detail.data;

import com.syrino.android.features.content.shared.data.Comment;

/**
 * A comment or reply row of a post's detail list. The comment is replaced in place when it is
 * edited.
 */
public class CommentItem implements BaseDetailItem
{
    private Comment comment;

    public CommentItem(Comment comment)
    {
        this.comment = comment;
    }

    public Comment getComment()
    {
        return comment;
    }

    public void setComment(Comment comment)
    {
        this.comment = comment;
    }

    public long getId()
    {
        return comment.getId();
    }

    @Override
    public String toString()
    {
        return "CommentItem { comment: " + comment + " }";
    }
}
