/*
 * Generic callback delivering two values, of types T and V, together.
 */
package com.alrivel.cdoctor.listeners;

public interface CallBackListener<T, V> {
	public void callBack(T t, V v);
}
