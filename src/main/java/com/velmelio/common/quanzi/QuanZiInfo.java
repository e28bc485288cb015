/*
 * Holds one parsed page of the circle feed: a status, the cover picture address and a list of
 * posts. Each post carries author fields, text, a time string, two sets of nine picture slots, and
 * its likes and comments as nested lists. Only the comment type has setters, so comment text,
 * names and id can be changed in place after parsing, while every other field is read-only from
 * outside.
 */
package com.velmelio.common.quanzi;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the circle servlet (Nce2CircleMsg) with a page of posts: state ("200", or "101106"
 * when there are no (more) posts), the cover picture and the posts with their likes and comments.
 * A post is passed whole between the circle screens, so it and its parts are Serializable.
 */
public class QuanZiInfo {
    /**
     * Kept as text and compared as strings, so "200" and "101106" are not numbers here.
     */
    private String state;
    private String circle_bgimg;
    /**
     * Nothing here replaces a missing list with an empty one, so this can be null.
     */
    private List<CirclelistBean> circlelist;

    public String getState() {
        return state;
    }

    public String getCircle_bgimg() {
        return circle_bgimg;
    }

    public List<CirclelistBean> getCirclelist() {
        return circlelist;
    }

    /**
     * The outer QuanZiInfo is not Serializable, so only single posts, not a whole page, can be
     * serialized.
     */
    public static class CirclelistBean implements Serializable {
        /**
         * An int, unlike the text user_id; the comment type holds an int cirle_row_id alongside
         * it.
         */
        private int row_id;
        private String user_id;
        private String role;
        private String user_name;
        private String user_pic;
        private String content;
        private String update_time;
        /**
         * Nine numbered slots rather than a list, so a reader has to check each slot in turn; a
         * slot missing from the reply stays null.
         */
        private String user_picture1;
        private String user_picture2;
        private String user_picture3;
        private String user_picture4;
        private String user_picture5;
        private String user_picture6;
        private String user_picture7;
        private String user_picture8;
        private String user_picture9;
        /**
         * A second, separate set of nine slots with the same numbering; nothing in this class ties
         * slot n of one set to slot n of the other.
         */
        private String s_user_picture1;
        private String s_user_picture2;
        private String s_user_picture3;
        private String s_user_picture4;
        private String s_user_picture5;
        private String s_user_picture6;
        private String s_user_picture7;
        private String s_user_picture8;
        private String s_user_picture9;
        /**
         * Null unless the reply includes the list.
         */
        private List<LikelistBean> likelist;
        private List<CommentlistBean> commentlist;

        public int getRow_id() {
            return row_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getRole() {
            return role;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getContent() {
            return content;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_picture1() {
            return user_picture1;
        }

        public String getUser_picture2() {
            return user_picture2;
        }

        public String getUser_picture3() {
            return user_picture3;
        }

        public String getUser_picture4() {
            return user_picture4;
        }

        public String getUser_picture5() {
            return user_picture5;
        }

        public String getUser_picture6() {
            return user_picture6;
        }

        public String getUser_picture7() {
            return user_picture7;
        }

        public String getUser_picture8() {
            return user_picture8;
        }

        public String getUser_picture9() {
            return user_picture9;
        }

        public String getS_user_picture1() {
            return s_user_picture1;
        }

        public String getS_user_picture2() {
            return s_user_picture2;
        }

        public String getS_user_picture3() {
            return s_user_picture3;
        }

        public String getS_user_picture4() {
            return s_user_picture4;
        }

        public String getS_user_picture5() {
            return s_user_picture5;
        }

        public String getS_user_picture6() {
            return s_user_picture6;
        }

        public String getS_user_picture7() {
            return s_user_picture7;
        }

        public String getS_user_picture8() {
            return s_user_picture8;
        }

        public String getS_user_picture9() {
            return s_user_picture9;
        }

        public List<LikelistBean> getLikelist() {
            return likelist;
        }

        public List<CommentlistBean> getCommentlist() {
            return commentlist;
        }

        /**
         * Only the liker's name is kept, so a like cannot be matched to a user id from this data.
         */
        public static class LikelistBean implements Serializable {
            private String user_name;

            public String getUser_name() {
                return user_name;
            }
        }

        /**
         * Unlike the other nested types, this one has setters for id, both names and content, so
         * an entry can be built or edited in code; its cirle_row_id, user id and role can only
         * come from deserialization.
         */
        public static class CommentlistBean implements Serializable {
            /**
             * CommentInfo reports a comment id as a String while this field is an int, so that
             * value needs converting before it is passed to setComment_id.
             */
            private int comment_id;
            private int cirle_row_id;
            private String user_id;
            private String role;
            private String user_name;
            private String user_name2;
            private String content;

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public int getCirle_row_id() {
                return cirle_row_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getRole() {
                return role;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_name2() {
                return user_name2;
            }

            public void setUser_name2(String user_name2) {
                this.user_name2 = user_name2;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
