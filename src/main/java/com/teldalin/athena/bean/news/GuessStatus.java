/*
 * An enum with a single constant, GS001.
 */
package com.teldalin.athena.bean.news;

/**
 * 竞猜状态
 */
public enum GuessStatus {
    GS001
}
