/*
 * A channel with an integer id and a display name.
 */
package com.teldalin.athena.bean.news;

/**
 * 频道信息
 */
public class ChannelInfo {
    public int id;
    public String name;
}
