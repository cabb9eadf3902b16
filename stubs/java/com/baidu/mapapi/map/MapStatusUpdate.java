/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map): a change to the map's
 * status, which the stand-in map does not draw.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
