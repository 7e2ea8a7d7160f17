/*
 * Maps one notice record, the element type of the MESSAGE_LIST payload, with its targeting fields
 * for user ids, audience and platforms. A nested ParamEntity holds extra details such as a comment
 * id, a user's nickname and portrait, and a NotifyType.
 */
package com.teldalin.athena.bean.message;

import java.util.List;

/**
 * 消息实体
 */
public class NoticeRecordInfo {
    public String key;

    public String title;

    public String content;

    public ParamEntity param;

    public String notifyType;

    public List<String> userIds;

    public String audience;

    public List<String> platFormList;

    public String id;

    public long createTime;

    public long modifyTime;

    public List<?> tags;

    /**
     * Declared as an inner class rather than a static nested one, so each instance is tied to an
     * enclosing NoticeRecordInfo.
     */
    public class ParamEntity {
        public String commentId;
        public String key;
        public String title;
        public String content;
        public long createTime;
        public long time;
        public String nickName;
        public String portrait;
        public String userId;
        public int atlasStatus;
        public int atlasImageCount;
        public NotifyType type;
        public String messageType;
        public String messageId;
    }
}
