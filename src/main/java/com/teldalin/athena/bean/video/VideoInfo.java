/*
 * A video's id, texts, playback and share links, cover image, duration and publish time.
 */
package com.teldalin.athena.bean.video;

/**
 * 视频信息
 */
public class VideoInfo {
    public String id;
    public String title;
    public String source;
    public String summary;
    public String url;
    public String shareLink;
    public String cover;
    public long duration;
    public long publishTime;
}
