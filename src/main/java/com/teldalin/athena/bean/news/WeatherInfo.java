/*
 * Weather snapshot for one area, with location parts from nation down to district; every reading,
 * including temperature and createTime, is stored as text.
 */
package com.teldalin.athena.bean.news;

public class WeatherInfo {
	public String phenomenaId;
	public String phenomenaName;
	public String city;
	public String province;
	public String nation;
	public String district;
	public String areaId;
	public String windPower;
	public String temperature;
	public String pm25;
	public String aqi;
	public String createTime;
}
