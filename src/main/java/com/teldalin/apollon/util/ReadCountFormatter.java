/*
 * Formats a read count with an optional prefix, switching to units of ten thousand with the 万
 * suffix from 10000 up.
 */
package com.teldalin.apollon.util;

public class ReadCountFormatter
{
	public static String formatReadCount(long readCount, boolean isWithPrefix)
	{
		String prefix = isWithPrefix ? "阅读" : "";
		String readCountString;
		if (readCount >= 10000)
		{
			long v = readCount % 10000;
			// 25000 gives 2.5万 and 30000 gives 3万; 30001 has a remainder, so it gives 3.0万.
			readCountString = prefix + String.format((v == 0 ? "%.0f万" : "%.1f万"), readCount/10000f);
		}
		else 
		{
			readCountString = prefix + readCount;
		}
		
		return readCountString;
	}
}
