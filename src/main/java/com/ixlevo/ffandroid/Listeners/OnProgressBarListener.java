/*
 * Callback that reports progress as a current value against a maximum.
 */
package com.ixlevo.ffandroid.Listeners;

public interface OnProgressBarListener {
	  void onProgressChange(int current, int max);	
}
