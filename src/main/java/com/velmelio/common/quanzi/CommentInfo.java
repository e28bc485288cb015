package com.velmelio.common.quanzi;

/**
 * Reply of the circle servlet (Nce2CircleMsg) to a comment or a reply: state ("200" on success)
 * and the new comment's id.
 */
public class CommentInfo {
    private String state;
    private String comment_id;

    public String getState() {
        return state;
    }

    public String getComment_id() {
        return comment_id;
    }
}
