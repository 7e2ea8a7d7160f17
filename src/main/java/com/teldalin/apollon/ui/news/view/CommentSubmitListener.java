/*
 * Forwards the text from the comment edit dialog to the screen that built it. Each constructor
 * sets exactly one of the two fields, and onSubmit calls submitComment on the one that is not
 * null.
 */
package com.teldalin.apollon.ui.news.view;

/**
 * 评论浮层的发送: 交给图集页或评论列表页提交
 */
class CommentSubmitListener implements CommentEditDialog.OnSubmitListener {
    final AtlasActivity atlas;
    final AtlasCommentListActivity commentList;

    CommentSubmitListener(AtlasActivity atlas) {
        this.atlas = atlas;
        this.commentList = null;
    }

    CommentSubmitListener(AtlasCommentListActivity commentList) {
        this.atlas = null;
        this.commentList = commentList;
    }

    @Override
    public void onSubmit(String text) {
        if (atlas != null) {
            atlas.submitComment(text);
        } else {
            commentList.submitComment(text);
        }
    }
}
