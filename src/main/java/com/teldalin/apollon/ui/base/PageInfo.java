/*
 * Immutable description of one pager page, passed to BaseFragment.setPages.
 */
package com.teldalin.apollon.ui.base;

/**
 * 一个分页: 频道 (或父频道下的子频道/标签), 名称和列表类型
 */
public class PageInfo {
    public final String channelId;
    public final String parentId;
    public final int subChannelId;
    public final String name;
    public final int type;

    public PageInfo(int channelId, int subChannelId, String name, int type) {
        // The int form treats the channel as its own parent; for example PageInfo(5, 5, name,
        // type) gives both channelId and parentId "5".
        this(String.valueOf(channelId), String.valueOf(channelId), subChannelId, name, type);
    }

    public PageInfo(String channelId, String parentId, int subChannelId, String name, int type) {
        this.channelId = channelId;
        this.parentId = parentId;
        this.subChannelId = subChannelId;
        this.name = name;
        this.type = type;
    }
}
