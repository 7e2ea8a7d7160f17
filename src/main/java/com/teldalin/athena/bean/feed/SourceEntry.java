/*
 * Holds one named subscription tab, its id and the sources listed under it.
 */
package com.teldalin.athena.bean.feed;

/**
 * 订阅包含Tab分页的实体
 */
public class SourceEntry {

    public String name;
    public int id;
    public SourceInfo[] sourceSummaryDTOList;
}
