package com.alrivel.cdoctor.utils;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

	/** True for a null list or one without elements. */
	public static boolean isEmpty(List<?> mList) {
		return mList == null || mList.size() == 0;
	}
}
