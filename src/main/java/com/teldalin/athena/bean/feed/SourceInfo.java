/*
 * Serializable record of one subscribable source with its id, name, summary, portrait image and
 * last request time.
 */
package com.teldalin.athena.bean.feed;

import java.io.Serializable;

public class SourceInfo implements Serializable {
	/**
	 * 主键
	 */
	public int id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 简介
	 */
	public String summary;
	/**
	 * 头像
	 */
	public String portrait;
	//上一次请求时间
	public long modifyTime;
}
