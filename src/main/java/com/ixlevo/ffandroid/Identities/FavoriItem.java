/*
 * A plain mutable holder for one saved entry: each private field is read and written only through
 * its getter and setter, with no checks, so any value, null included, is kept as given. Sure, ayet
 * and page numbers are strings here, while tip is an int code.
 */
package com.ixlevo.ffandroid.Identities;

/**
 * One row of the user's own list: tip 1 favori, 2 yer imi, 3 not.
 */
public class FavoriItem {
	private String id;
	private String sureNo;
	private String ayetNo;
	private String sayfaNo;
	private String tarih;
	private int tip;
	private String not;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSureNo() {
		return sureNo;
	}
	public void setSureNo(String sureNo) {
		this.sureNo = sureNo;
	}
	public String getAyetNo() {
		return ayetNo;
	}
	public void setAyetNo(String ayetNo) {
		this.ayetNo = ayetNo;
	}
	public String getSayfaNo() {
		return sayfaNo;
	}
	public void setSayfaNo(String sayfaNo) {
		this.sayfaNo = sayfaNo;
	}
	public String getTarih() {
		return tarih;
	}
	public void setTarih(String tarih) {
		this.tarih = tarih;
	}
	/**
	 * No range check is made: a tip outside 1 to 3 is stored and returned as is.
	 */
	public int getTip() {
		return tip;
	}
	public void setTip(int tip) {
		this.tip = tip;
	}
	public String getNot() {
		return not;
	}
	public void setNot(String not) {
		this.not = not;
	}

}
