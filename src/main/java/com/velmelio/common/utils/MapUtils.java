/*
 * Computes great-circle distances from longitude and latitude, and formats metre counts as m or km
 * text.
 */
package com.velmelio.common.utils;

public class MapUtils
{
	/** 
	* 根据经纬度，计算出两点间的距离 
	* @param Lng1 
	* @param Lat1 
	* @param Lng2 
	* @param Lat2 
	* @return 
	*米*/
	public static double getDistance(double Lng1, double Lat1, double Lng2, double Lat2)
	{
		double radLat1 = Lat1 * (Math.PI / 180);
		double radLat2 = Lat2 * (Math.PI / 180);
		// Spherical law of cosines on a 6371 km radius, giving metres; Math.min keeps acos defined
		// when rounding pushes the cosine above 1.
		double s = Math.acos(Math.min(1.0, Math.sin(radLat1) * Math.sin(radLat2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(Lng2 * (Math.PI / 180) - Lng1 * (Math.PI / 180))));
		s = s * 6371 * 1000;
		return s;
	}

	/**
	 * 把m  转换成  km 
	 * */
	public static String DistanceChange(String distance){
		try{
			int dis = Integer.valueOf(distance);
			// Integer division: 1999 gives 1km, while 1000 stays 1000m.
			if (dis>1000) {
				return dis/1000+"km";
			}else{
				return dis+"m";
			}
		}catch(Exception e){
			return "未知";
		}
	}
}
