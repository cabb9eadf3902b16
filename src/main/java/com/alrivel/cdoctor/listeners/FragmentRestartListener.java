/*
 * Single argument-less hook, onRestart, that implementers run when called.
 */
package com.alrivel.cdoctor.listeners;

public interface FragmentRestartListener {
	public void onRestart();
}
