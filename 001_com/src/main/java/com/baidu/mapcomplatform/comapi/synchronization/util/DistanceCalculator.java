/*
 * Converts both LatLng values to points with CoordUtil and returns CoordUtil's distance between
 * them, or -1 when either input or its converted point is null.
 */
package com.baidu.mapcomplatform.comapi.synchronization.util;

import com.baidu.mapcom.model.CoordUtil;
import com.baidu.mapcom.model.LatLng;
import com.baidu.mapcom.model.inner.Point;

public class DistanceCalculator {

	public static double calcDistance(LatLng ll1, LatLng ll2){
		if(ll1 == null || ll2 == null)
			return -1;
		Point p1 = CoordUtil.ll2point(ll1);
		Point p2 = CoordUtil.ll2point(ll2);
		if(p1 == null || p2 == null)
			return -1;
		else
			return CoordUtil.getDistance(p1, p2);
	}
	
}
