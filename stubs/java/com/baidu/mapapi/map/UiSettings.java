/*
 * Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): map control switches.
 * Nothing is drawn, so they change nothing.
 */
package com.baidu.mapapi.map;

public class UiSettings {

	public void setCompassEnabled(boolean enabled) {
	}
}
