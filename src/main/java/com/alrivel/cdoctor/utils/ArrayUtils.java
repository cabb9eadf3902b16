package com.alrivel.cdoctor.utils;

/**
 * 数组工具
 */
public class ArrayUtils {

	/** True for a null array or one of length 0. */
	public static boolean isEmpty(Object[] mArray) {
		return mArray == null || mArray.length == 0;
	}
}
