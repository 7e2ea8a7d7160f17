/*
 * Plain data holder for a card's display fields, share link, praise state and comment count.
 */
package com.teldalin.athena.bean.news;

public class CardDetails {
	public String id;
	public String title;
	public String cover;
	public String description;
	public String shareLink;
	public int praiseStatus;
	public int praiseCount;
	public long commentTotalCount;
}
