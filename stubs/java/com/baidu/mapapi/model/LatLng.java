/*
 * Stand-in for the Baidu map SDK's coordinate (com.baidu.mapapi.model.LatLng).
 */
package com.baidu.mapapi.model;

public class LatLng {

	public LatLng(double latitude, double longitude) {
	}
}
