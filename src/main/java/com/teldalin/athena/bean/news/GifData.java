/*
 * Two fields of page setup data: an int flag and an image list.
 */
package com.teldalin.athena.bean.news;

import java.util.List;

/**
 * 详情页初始化数据: 是否联网 (1/0) 和图片列表
 */
public class GifData {
    public int net;
    public List<ImageInfo> imageList;
}
