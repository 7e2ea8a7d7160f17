/*
 * One picture of an atlas: its image address and caption text.
 */
package com.teldalin.athena.bean.news;

/**
 * 图集里的一张图
 */
public class AtlasItemDTOCollectionInfo {
    public String image;
    public String description;
}
