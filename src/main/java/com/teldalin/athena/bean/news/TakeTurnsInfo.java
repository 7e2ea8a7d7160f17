/*
 * Describes a home-page carousel group with its id, title, position type, update flag and lock
 * status, plus the items it shows. Each FocusPictureInfo item has a sort value, an image, and a
 * target given by a target type, an article type and id, and a URL. An item may also hold a Param
 * carrying an atlas status.
 */
package com.teldalin.athena.bean.news;

import com.teldalin.athena.bean.credit.LockStatus;

import java.util.List;

/**
 * 首页轮播实体类
 *
 */
public class TakeTurnsInfo {
    /**
     * 轮播组id
     */
    public String id;
    /**
     * 是否更新
     */
    public int isHasUpdate;
    /**
     * 轮播组名称
     */
    public String title;
    /**
     * 轮播内容列表
     */
    public List<FocusPictureInfo> focusPictureInfoList;
    /**
     * 轮播组类型
     */
    public String positionType;
    /**
     * 锁定状态
     */
    public LockStatus lockStatus;

    /**
     * 轮播内容
     */
    public static class FocusPictureInfo{
        /**
         * 轮播项ID
         */
        public String id;
        /**
         * The modify and create times are kept as raw long values with no conversion here.
         */
        public long modifyTime;
        public long createTime;
        /**
         * 标题
         */
        public String title;
        /**
         * 排序
         */
        public int sort;
        /**
         * 图片URL
         */
        public String picture;
        /**
         * 锁定状态
         */
        public String lockStatus;
        /**
         * 目标类型
         */
        public String targetType;
        /**
         * 文章类型
         */
        public String targetMessageType;
        /**
         * 文章ID
         */
        public String targetMessageId;
        /**
         * URL
         */
        public String targetURL;
        /**
         * Extra data for the item; the shown Param class holds only an atlas status.
         */
        public Param param;
    }

    /**
     * Declared as a static nested class, so it can be created without a TakeTurnsInfo instance.
     */
    public static class Param {
        public int atlasStatus;
    }
}
