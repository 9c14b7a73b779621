/*
 * Holds a start and stop offset pair exactly as given.
 */
package com.ixlevo.ffandroid.Identities;

public class SpanItem {

	public int start;
	public int stop;
	
	public SpanItem(int s, int st)
	{
		start=s;
		stop=st;
	}

}
