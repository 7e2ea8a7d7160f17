/*
 * Data holder for one hot topic label: id, name, label type, timestamps and lock status.
 */
package com.teldalin.athena.bean.news;

import com.teldalin.athena.bean.credit.LockStatus;

public class TopicHotLabelInfo {

	public long modifyTime;
	public long createTime;
	public String id;
	public String topicLabelType;
	public String name;
	public LockStatus lockStatus;

}
