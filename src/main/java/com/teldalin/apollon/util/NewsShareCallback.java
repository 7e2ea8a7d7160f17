package com.teldalin.apollon.util;

import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.bean.HttpError;

/**
 * 分享上报请求的回调
 */
final class NewsShareCallback implements HttpCallback<Messages.BOOL_OBJ>
{

	/**
	 * Runs on both success and error. It clears whatever request slot 1 holds at that moment.
	 */
	@Override
	public void onResponse(Messages.BOOL_OBJ result, HttpError error)
	{
		// 请求结束，清除请求引用
		NewsShareHelper.pendingRequests[1] = null;
	}
	
}
