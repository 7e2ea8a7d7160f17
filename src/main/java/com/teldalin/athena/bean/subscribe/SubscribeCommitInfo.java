/*
 * Subscription request body holding either a single source id or a list of ids.
 */
package com.teldalin.athena.bean.subscribe;

import java.util.List;

public class SubscribeCommitInfo {
	//源id
	private int originId =-1;
	//源id集合
	private List<Integer> originIds;

	/**
	 * originIds stays null here, while the list constructor leaves originId at its default of -1.
	 */
	public SubscribeCommitInfo(int originId) {
		this.originId = originId;
	}

	public SubscribeCommitInfo(List<Integer> originIds) {
		this.originIds = originIds;
	}
}
