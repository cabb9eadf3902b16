package com.alrivel.cdoctor.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量
 */
public class Contants {

	/**
	 * Department id (as text) to the drawable shown beside it in DepartMainAdapter. No department
	 * image exists among the resources yet, so the map is empty and the adapter keeps the
	 * layout's image.
	 */
	public static final Map<String, Integer> DEPART_MAP = new HashMap<String, Integer>();
}
