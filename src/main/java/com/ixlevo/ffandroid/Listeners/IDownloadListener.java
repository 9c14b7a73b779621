/*
 * Callback interface that receives a zip name and an integer position.
 */
package com.ixlevo.ffandroid.Listeners;

public interface IDownloadListener {

	public void onValuesSelected(String pZipName, int pPosition);
}
