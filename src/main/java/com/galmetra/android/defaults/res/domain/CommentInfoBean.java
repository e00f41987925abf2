/*
 * Models one page of video comments in three nested levels: the page holds comments, each comment
 * holds a reply page, and that reply page holds replies. Only the reply level can change, through
 * setAllReplyList and the reply page's setters. This lets the replies of an existing comment be
 * swapped or recounted in place without rebuilding the page.
 */
package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the comments on a video: the total and the comments, each with its first replies
 * and their total.
 */
public class CommentInfoBean implements Serializable {

    /**
     * This total may exceed the size of commentList, which holds just this page.
     */
    private int commentTotal;
    private List<CommentListBean> commentList;

    public int getCommentTotal() {
        return commentTotal;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /** A top-level comment. */
    public static class CommentListBean implements Serializable {

        private String commentId;
        private String contentId;
        private String comment;
        private String commentUserId;
        private String commentUserName;
        private String commentUserPic;
        /**
         * beforeTime is kept as a ready-made string, and nothing here formats or parses it.
         */
        private String beforeTime;
        /**
         * This is the only field of a comment with a setter, so reply data is the one part a
         * caller can change after loading.
         */
        private AllReplyListBean allReplyList;

        public String getCommentId() {
            return commentId;
        }

        public String getContentId() {
            return contentId;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentUserId() {
            return commentUserId;
        }

        public String getCommentUserName() {
            return commentUserName;
        }

        public String getCommentUserPic() {
            return commentUserPic;
        }

        public String getBeforeTime() {
            return beforeTime;
        }

        public AllReplyListBean getAllReplyList() {
            return allReplyList;
        }

        public void setAllReplyList(AllReplyListBean allReplyList) {
            this.allReplyList = allReplyList;
        }

        /** Replies of a comment (a page of them) and their total. */
        public static class AllReplyListBean implements Serializable {

            /**
             * replyTotal is separate from the size of replyList. For example, a total of 12 with 3
             * listed replies means 9 replies are not in this list.
             */
            private int replyTotal;
            private List<ReplyListBean> replyList;

            /**
             * Lets a reply page be built in code, for example new AllReplyListBean(0, new
             * ArrayList<>()) for a comment that has no replies yet.
             */
            public AllReplyListBean(int replyTotal, List<ReplyListBean> replyList) {
                this.replyTotal = replyTotal;
                this.replyList = replyList;
            }

            public int getReplyTotal() {
                return replyTotal;
            }

            public void setReplyTotal(int replyTotal) {
                // Nothing here ties replyTotal to replyList, so a caller that changes one has to
                // keep the other consistent.
                this.replyTotal = replyTotal;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            public void setReplyList(List<ReplyListBean> replyList) {
                this.replyList = replyList;
            }

            /**
             * A reply: its author (createBy), its text, and whom it answers (replyCommentId is the
             * comment's id when it answers the comment itself, else the answered reply's id).
             */
            public static class ReplyListBean implements Serializable {

                private String replyId;
                private String replyComment;
                private String replyCommentId;
                private String replyUserName;
                private String replyBeforeTime;
                private String createBy;
                private String createUserName;
                private String createUserPic;

                public String getReplyId() {
                    return replyId;
                }

                public String getReplyComment() {
                    return replyComment;
                }

                public String getReplyCommentId() {
                    return replyCommentId;
                }

                public String getReplyUserName() {
                    return replyUserName;
                }

                public String getReplyBeforeTime() {
                    return replyBeforeTime;
                }

                public String getCreateBy() {
                    return createBy;
                }

                public String getCreateUserName() {
                    return createUserName;
                }

                public String getCreateUserPic() {
                    return createUserPic;
                }
            }
        }
    }
}
