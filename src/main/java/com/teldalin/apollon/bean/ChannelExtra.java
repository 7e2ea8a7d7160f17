package com.teldalin.apollon.bean;

/**
 * 频道实体数据
 */
public class ChannelExtra {
    /**
     * 频道数据更新版本号
     */
    public long VERSION;
}
