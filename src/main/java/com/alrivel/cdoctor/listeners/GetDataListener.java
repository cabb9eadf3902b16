/*
 * Supplier-style interface: getData returns a T on each call.
 */
package com.alrivel.cdoctor.listeners;

public interface GetDataListener<T> {
	public T getData();
}
