/*
 * Holds process-wide scene state in static fields: enable switches, an index, a parsed StaticData
 * and one cached Bitmap handed between callers.
 */
package com.teldalin.apollon.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.teldalin.athena.bean.scene.StaticData;
import com.teldalin.athena.util.JsonUtils;
import com.teldalin.athena.util.PreferenceUtils;

public abstract class SceneDataHolder
{
	public static boolean sceneEnabledA = true;
	public static boolean sceneEnabledB = false;
	public static boolean sceneEnabledC = false;
	public static boolean sceneEnabledD = false;
	public static boolean sceneEnabledF = false;
	public static int sceneIndex = 0;
	
	private static StaticData staticData = null;
	private static Bitmap cachedBitmap = null;
	
	/**
	 * Recycles the bitmap already cached, so storing the same bitmap twice recycles the one being
	 * stored.
	 */
	public static void setCachedBitmap(Bitmap bmp)
	{
		if(cachedBitmap != null)
		{
			cachedBitmap.recycle();
		}
		cachedBitmap = bmp;
	}
	
	public static Bitmap takeCachedBitmap()
	{
		// Hands the bitmap to the caller and clears the cache, so a later set will not recycle it.
		Bitmap bmp = cachedBitmap;
		cachedBitmap = null;
		return bmp;
	}

	/**
	 * 初始化场景静态数据
	 * @param context 上下文对象
	 * @param customData 场景静态数据的JSON字符串
	 */
	public static void loadStaticData(Context context, String customData)
	{
		// The raw JSON is persisted under "scene_static" before it is parsed.
		PreferenceUtils.putString(context, "scene_static", customData);
		staticData = JsonUtils.fromJson(customData, StaticData.class);
	}
	
}
