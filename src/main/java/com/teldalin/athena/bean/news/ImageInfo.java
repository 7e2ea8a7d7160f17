/*
 * Serializable image record with key, url, src, gif status and float dimensions.
 */
package com.teldalin.athena.bean.news;

import java.io.Serializable;

/**
 * 图片信息
 */
public class ImageInfo implements Serializable {
    public String key;
    public String url;
    public String src;
    public int gifStatus;
    public float width;
    public float height;
}
