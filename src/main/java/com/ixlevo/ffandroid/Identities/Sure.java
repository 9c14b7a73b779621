/*
 * Holds one sure's number, name, ayet list and page number. Only sayfaNo can change after
 * construction. The list passed in is stored and returned as the same reference, so callers share
 * it.
 */
package com.ixlevo.ffandroid.Identities;

import java.util.List;

public class Sure {
	private final int sureNo;
	private final String sureAdi;
	private final List<Integer> ayetler;
	private int sayfaNo;
	
	
	public Sure(int sureNo, String sureAdi, List<Integer> ayetler,int sayfaNo) {
		this.sureAdi = sureAdi;
		this.sureNo = sureNo;
		this.ayetler = ayetler;
		this.sayfaNo=sayfaNo;
	}
	
	public int getSayfaNo() {
		return sayfaNo;
	}
	public void setSayfaNo(int sayfaNo) {
		this.sayfaNo = sayfaNo;
	}
	
	public int getSureNo() {
		return sureNo;
	}
	public String getSureAdi() {
		return sureAdi;
	}
	public List<Integer> getAyetler() {
		return ayetler;
	}

}
