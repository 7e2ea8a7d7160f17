package com.teldalin.athena.bean.event;

/**
 * 活动的实体类
 */
public class EventInfo {
    //服务器返回的Id
    public String id;
    //活动标题
    public String title;
    //活动链接
    public String url;
    //分享链接
    public String shareLink;
    //活动图片
    public String bannerPicture;
}
