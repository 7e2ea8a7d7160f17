package com.teldalin.athena.bean.notice;

/**
 * Constant names are the codes themselves; renaming one changes name() and valueOf().
 */
public enum NotifyType{
    /**
     * 评论回复
     */
    NT001,

    /**
     * 点赞
     */
    NT002,

    /**
     * 点踩
     */
    NT003,

    /**
     * 头像戳一下
     */
    NT004,

    /**
     * 等级升级
     */
    NT005,

    /**
     * 积分通知
     */
    NT006,

    /**
     * 关注作者
     */
    NT007,

    /**
     * 通用通知
     */
    NT008
}
