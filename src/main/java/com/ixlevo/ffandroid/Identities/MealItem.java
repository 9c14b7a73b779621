/*
 * A mutable holder that gathers what one meal entry needs for display: its numbers, the sure name
 * and title flag, the footnote text, the meal rows, the built spannable text and the Arabic item.
 * Setters store references without checks or copies, so a caller that keeps and later edits a
 * passed list or builder also changes what this item returns.
 */
package com.ixlevo.ffandroid.Identities;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * One meal entry (an AyetNo of a sure on a page) with its rows, footnotes, built text and Arabic.
 */
public class MealItem {
	private int id;
	private int isSecde;
	/**
	 * A string rather than an int, so it can hold a run such as "6-7"; MealAyet.Str2intArr turns
	 * it into numbers.
	 */
	private String ayetNo;
	private int sureNo;
	private int sayfaNo;
	private String sureAdi;
	private String ayetDipnot;
	private boolean sureBasligiGoster;
	/**
	 * Stored as given: the caller's list itself, not a copy.
	 */
	private ArrayList<MealSubItem> ayetSubItem;
	private SpannableStringBuilder ayetItem;
	private SureGorunumArapcaItem arrArapca;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsSecde() {
		return isSecde;
	}
	public void setIsSecde(int isSecde) {
		this.isSecde = isSecde;
	}
	public String getAyetNo() {
		return ayetNo;
	}
	public void setAyetNo(String ayetNo) {
		this.ayetNo = ayetNo;
	}
	public int getSureNo() {
		return sureNo;
	}
	public void setSureNo(int sureNo) {
		this.sureNo = sureNo;
	}
	public int getSayfaNo() {
		return sayfaNo;
	}
	public void setSayfaNo(int sayfaNo) {
		this.sayfaNo = sayfaNo;
	}
	public String getSureAdi() {
		return sureAdi;
	}
	public void setSureAdi(String sureAdi) {
		this.sureAdi = sureAdi;
	}
	public String getAyetDipnot() {
		return ayetDipnot;
	}
	public void setAyetDipnot(String ayetDipnot) {
		this.ayetDipnot = ayetDipnot;
	}
	public boolean isSureBasligiGoster() {
		return sureBasligiGoster;
	}
	public void setSureBasligiGoster(boolean sureBasligiGoster) {
		this.sureBasligiGoster = sureBasligiGoster;
	}
	public ArrayList<MealSubItem> getAyetSubItem() {
		return ayetSubItem;
	}
	/**
	 * Replaces the list reference outright; passing null makes getAyetSubItem return null.
	 */
	public void setAyetSubItem(ArrayList<MealSubItem> ayetSubItem) {
		this.ayetSubItem = ayetSubItem;
	}
	public SpannableStringBuilder getAyetItem() {
		return ayetItem;
	}
	public void setAyetItem(SpannableStringBuilder ayetItem) {
		this.ayetItem = ayetItem;
	}
	public SureGorunumArapcaItem getArrArapca() {
		return arrArapca;
	}
	public void setArrArapca(SureGorunumArapcaItem arrArapca) {
		this.arrArapca = arrArapca;
	}

}
