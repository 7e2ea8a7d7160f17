/*
 * Reports a successful third-party share to the server and shows a toast with the outcome. A
 * result code of 0 sends the report and shows success, -1001 shows failure, and any other code
 * does nothing. The report request is held in slot 1 of pendingRequests. NewsShareCallback clears
 * that slot when the request ends, and cancelShareRequests cancels every held request.
 */
package com.teldalin.apollon.util;

import android.app.Activity;
import android.widget.Toast;

import com.teldalin.apollon.R;
import com.teldalin.athena.bean.news.NewsShareReqInfo;
import com.teldalin.athena.bean.news.NewsSummaryInfo;
import com.teldalin.athena.http.HttpRequest;
import com.teldalin.athena.remote.NewsRemote;
import com.teldalin.athena.social.SocialShare;
import com.teldalin.athena.util.ToastUtils;

public class NewsShareHelper
{
	/**
	 * Holds two slots, and only slot 1 is filled here; a new share replaces the reference without
	 * cancelling the earlier request.
	 */
	static HttpRequest[] pendingRequests = new HttpRequest[2];
	
	/**
	 * 第三方分享结果回调
	 */
	public static void onShareResult(Activity activity, int partnerType, int code, String url, String newsId, String newsType, String shareText, String artworkUrl,
								String artworkData, String parentId, String parentType)
	{
		if(code == 0) // 分享成功，发送分享接口
		{
			sendShareRequest(partnerType, newsId, newsType, parentId, parentType);
			ToastUtils.show(activity, R.string.share_success, Toast.LENGTH_LONG);
		}
		else if(code == -1001) // 分享失败
		{
			ToastUtils.show(activity, R.string.share_fail, Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * 发送第三方分享成功接口
	 */
	private static void sendShareRequest(int partnerType, String newsId, String newsType, String parentId, String parentType)
	{
		NewsShareReqInfo info = new NewsShareReqInfo();
		// valueOf throws IllegalArgumentException for a name that is not a NewsType constant,
		// while null passes through as null.
		info.newsType = newsType == null ? null : NewsSummaryInfo.NewsType.valueOf(newsType);
		info.newsId = newsId;
		
		info.parentType = parentType == null ? null : NewsSummaryInfo.ParentType.valueOf(parentType);
		info.parentId = parentId;
		// partnerType indexes PARTNER_TYPE_IDS directly, so an out-of-range value throws.
		info.partnerTypeId = SocialShare.PARTNER_TYPE_IDS[partnerType];
		
		NewsShareCallback callback = new NewsShareCallback();
		// The callback keeps its own request, so it clears the slot only if no newer share has
		// replaced it.
		pendingRequests[1] = callback.request = NewsRemote.shareNews(info, callback);
	}
	
	/**
	 * 取消所有未完成的请求
	 */
	public static void cancelShareRequests()
	{
		for(int i = 0; i < pendingRequests.length; i++)
		{
			if(pendingRequests[i] != null)
			{
				pendingRequests[i].cancel();
				pendingRequests[i] = null;
			}
		}
	}
	
}
