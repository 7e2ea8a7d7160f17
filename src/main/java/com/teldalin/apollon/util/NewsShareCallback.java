package com.teldalin.apollon.util;

import com.teldalin.athena.bean.http.Messages;
import com.teldalin.athena.http.HttpCallback;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.http.bean.HttpError;

/**
 * 分享上报请求的回调
 */
final class NewsShareCallback implements HttpCallback<Messages.BOOL_OBJ>
{
	HttpRequest request;

	/**
	 * Runs on both success and error. It clears slot 1 only while it still holds this request.
	 */
	@Override
	public void onResponse(Messages.BOOL_OBJ result, HttpError error)
	{
		// 请求结束，清除请求引用
		if (NewsShareHelper.pendingRequests[1] == request) NewsShareHelper.pendingRequests[1] = null;
	}
	
}
