package com.ixlevo.ffandroid.Identities;

/**
 * Where one ayet's text starts and ends in a joined Arabic string, with the ayet it belongs to.
 */
public class AyetBaslangicBitis {
	public int baslangic;
	public int bitis;
	public int ayetNo;
	public int ayetSira;
	public int isSecde;
	public int sureNo;
	public int sayfaSureSirasi;

	public AyetBaslangicBitis(){}

	public AyetBaslangicBitis(int baslangic, int bitis, int sureNo, int sayfaSureSirasi) {
		this.baslangic = baslangic;
		this.bitis = bitis;
		this.sureNo = sureNo;
		this.sayfaSureSirasi = sayfaSureSirasi;
	}

}
