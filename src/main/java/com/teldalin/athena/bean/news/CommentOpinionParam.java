/*
 * Fields for a like or dislike request on one comment, with ControlType listing both kinds.
 */
package com.teldalin.athena.bean.news;

public class CommentOpinionParam {
    public String commentId;
    public String messageId;
    public String messageType;
    public int status;
    public String controlType;

    public enum ControlType{
        LIKE_LEVEL,DISLIKE_LEVEL
    }
}
