/*
 * Sends app analytics to two statistics SDKs, Umeng's MobclickAgent and StatsAgent, chosen by bits
 * of a static flag field. For a few event ids it also posts a JSON log through ApolloApi. init
 * builds the single instance once from a Context, and every static tracking method reads that
 * instance, so init must run before any of them. trackEvent reads alternating key/value arguments
 * and passes them to the enabled SDKs. For the log events it keeps a session id that rotates after
 * ten idle minutes.
 */
package com.teldalin.apollon.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.teldalin.apollon.api.ApolloApi;
import com.teldalin.athena.bean.event.UserEvent;
import com.teldalin.athena.global.AppState;
import com.teldalin.athena.util.JsonUtils;
import com.stats.sdk.StatsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AnalyticsManager
{
	// 位1: Umeng统计, 位2: StatsAgent统计
	private static int analyticsFlags = 3;
	
	private static AnalyticsManager instance = null;
	
	private Context appContext = null;

	/**
	 * Regenerated by trackEvent when a log event arrives more than ten minutes after
	 * lastActiveTime.
	 */
	private String sessionId = UUID.randomUUID().toString();
	private String androidId;
	/**
	 * Updated only by the three log event ids, so other events do not keep a session alive.
	 */
	private long lastActiveTime = System.currentTimeMillis();

	private AnalyticsManager(Context context)
	{
		this.appContext = context.getApplicationContext();
		
		if ((analyticsFlags & 1) != 0)
		{
			try
			{
				MobclickAgent.setCatchUncaughtExceptions(true);
				MobclickAgent.openActivityDurationTrack(false);
			}
			catch (NoClassDefFoundError e)
			{
				// If the Umeng classes are absent at runtime, bit 1 is cleared so later calls skip
				// MobclickAgent instead of failing again.
				analyticsFlags &= ~1;
			}
		}

		if ((analyticsFlags & 2) != 0)
		{
			StatsAgent.init(this.appContext);
			// StatsAgent is asked to capture uncaught exceptions only when Umeng is off, so the
			// two SDKs never both take that role.
			StatsAgent.setCatchUncaughtExceptions((analyticsFlags & 1) == 0);
		}
		
		this.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void init(Context context)
	{
		// Later calls are ignored, so the Context from the first call is kept.
		if (instance == null)
		{
			instance = new AnalyticsManager(context);
		}
	}

	public static void trackEvent(String event, Object ... params)
	{
		UserEvent userEvent = new UserEvent();
		userEvent.event = event;
		
		// Params are key/value pairs, and an empty or odd-length list sends the event with no
		// params at all; for example ("a", 1, "b") drops every pair.
		if (params == null || params.length <= 0 || params.length % 2 != 0)
		{
			sendEvent(instance.appContext, event);
		}
		else
		{
			Map<String, Object> ps = new HashMap<String, Object>();
			
			for (int i = 0; i < params.length; i += 2)
			{
				// 根据偶数位置上的类型判断是否加入参数表
				if (! (params[i] instanceof String)) continue;
				// A key that is not a String is skipped together with its value, so ("a", 1, 2,
				// "b") keeps only a=1.
				ps.put((String) params[i], params[i+1]);
			}

			userEvent.param = ps;
			sendEventWithParams(instance.appContext, event, ps);
		}
		
		if(event.equals("1001") || event.equals("1002") || event.equals("1000"))
		{
			userEvent.time = System.currentTimeMillis();
			
			// 10*60*1000 is 600000 ms, so a gap of 600001 ms since the previous log event starts a
			// new session id.
			if(instance.lastActiveTime + 10*60*1000 < userEvent.time)
			{
				//如果超过10分钟应用没有活动, 就重置会话ID
				instance.sessionId = UUID.randomUUID().toString();
			}
			
			instance.lastActiveTime = userEvent.time;
			userEvent.sessionId = instance.sessionId;
			userEvent.androidId = instance.androidId;
			
			userEvent.position = new UserEvent.Position();
			userEvent.position.lat = AppState.latitude;
			userEvent.position.lon = AppState.longitude;
			
			//发送日志
			ApolloApi.submitLog(JsonUtils.toJson(userEvent), null);
		}
	}

	public static void trackEventId(int identifier, Object ... params)
	{
		// Identifiers become decimal strings, so 1001 reaches the log branch of trackEvent.
		trackEvent(String.valueOf(identifier), params);
	}

	public static void trackPageStart(String pageId)
	{
		if ((analyticsFlags & 2) != 0)
		{
			StatsAgent.onPageStart(instance.appContext, pageId);
		}
		
		if ((analyticsFlags & 1) != 0)
		{
			MobclickAgent.onPageStart(pageId);
		}
	}

	public static void trackPageEnd(String pageId)
	{
		if ((analyticsFlags & 2) != 0)
		{
			StatsAgent.onPageEnd(instance.appContext, pageId);
		}
		
		if ((analyticsFlags & 1) != 0)
		{
			MobclickAgent.onPageEnd(pageId);
		}
	}

	public static void trackPause(Activity activity)
	{
		if ((analyticsFlags & 2) != 0)
		{
			StatsAgent.onPause(activity);
		}
		
		if ((analyticsFlags & 1) != 0)
		{
			MobclickAgent.onPause(activity);
		}
	}

	public static void trackResume(Activity activity)
	{
		if ((analyticsFlags & 2) != 0)
		{
			StatsAgent.onResume(activity);
		}
		
		if ((analyticsFlags & 1) != 0)
		{
			MobclickAgent.onResume(activity);
		}
	}

	private static void sendEvent(Context context, String event)
	{
		if ((analyticsFlags & 2) != 0)
		{
			StatsAgent.onEvent(context, event, event);
		}
		
		if ((analyticsFlags & 1) != 0)
		{
			MobclickAgent.onEvent(context, event);
		}
	}

	private static void sendEventWithParams(Context context, String event, Map params)
	{
		if ((analyticsFlags & 2) != 0)
		{
			StatsAgent.onEventWithParams(context, event, event, params);
		}
		
		if ((analyticsFlags & 1) != 0)
		{
			MobclickAgent.onEvent(context, event, params);
		}
	}

}
