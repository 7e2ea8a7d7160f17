/*
 * A related atlas entry with ids, string type, title, summary and cover image.
 */
package com.teldalin.athena.bean.news;

/**
 * 相关图集
 */
public class AtlasRelevantDTOCollectionInfo {
    public String newsId;
    public String newsType;
    public String title;
    public String summary;
    public String image;
}
