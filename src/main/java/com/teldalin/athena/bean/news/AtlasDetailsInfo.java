/*
 * Holds an atlas's picture list, its related atlases and the link used when sharing it.
 */
package com.teldalin.athena.bean.news;

import java.util.List;

/**
 * 图集详情: 图片 (每张一段说明) 和相关图集
 */
public class AtlasDetailsInfo {
    public List<AtlasItemDTOCollectionInfo> atlasItemDTOCollection;
    public List<AtlasRelevantDTOCollectionInfo> atlasRelevantDTOCollection;
    public String shareLink;
}
