/*
 * Stand-in for the Baidu map SDK's route parameters (com.baidu.mapapi.utils.route.RouteParaOption).
 */
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Every builder method here ignores its argument and returns this, so nothing is stored. The Baidu
 * SDK's RouteParaOption keeps the start, end and bus strategy for the route request.
 */
public class RouteParaOption {

	public enum EBusStrategyType {
		bus_recommend_way
	}

	public RouteParaOption startPoint(LatLng point) {
		return this;
	}

	public RouteParaOption startName(String name) {
		return this;
	}

	public RouteParaOption endPoint(LatLng point) {
		return this;
	}

	public RouteParaOption endName(String name) {
		return this;
	}

	public RouteParaOption busStrategyType(EBusStrategyType type) {
		return this;
	}
}
