/*
 * Holds the strArapca text and its list of AyetBaslangicBitis items, both public. The styled
 * SpannableString starts as null and is only set through setSpannableArapca, so readers must allow
 * for null.
 */
package com.ixlevo.ffandroid.Identities;

import android.text.SpannableString;

import java.util.ArrayList;

public class SureGorunumArapcaItem {
	public String strArapca;
	public ArrayList<AyetBaslangicBitis> arrAyetBasBit;
	private SpannableString spannableArapca;

	public SureGorunumArapcaItem(String arapca,
			ArrayList<AyetBaslangicBitis> arrAyetBasBit) {
		this.strArapca = arapca;
		this.arrAyetBasBit = arrAyetBasBit;
	}

	public SpannableString getSpannableArapca() {
		return spannableArapca;
	}

	public void setSpannableArapca(SpannableString spannableArapca) {
		this.spannableArapca = spannableArapca;
	}

	

	
}
