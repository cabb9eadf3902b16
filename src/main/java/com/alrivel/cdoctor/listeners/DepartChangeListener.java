/*
 * Listener pairing callChange, which receives a T, with argument-less showView.
 */
package com.alrivel.cdoctor.listeners;

public interface DepartChangeListener<T> {
	public void callChange(T t);
	public void showView();
}
