/*
 * Plain data holder for one search result. Each of the three constructors fills a different subset
 * of the public fields and leaves the rest at 0 or null, so readers must know which constructor
 * built an item.
 */
package com.ixlevo.ffandroid.Identities;

public class SearchItem {
	public int id;
	public int sureno;
	public String mealayet;
	public int ayetNumara;
	public int sayfano;
	public int[] ayetno;
	
	public SearchItem(){}
	
	public SearchItem(String mealayet, int sureno, int sayfano, int ayetNumara) {
		this.mealayet = mealayet;
		this.sureno = sureno;
		this.sayfano = sayfano;
		this.ayetNumara = ayetNumara;
	}
	/**
	 * Takes sureno before ayetNumara, an argument order that differs from the first constructor,
	 * and it is the only constructor that sets id.
	 */
	public SearchItem(int id,int sureno,  int ayetNumara,String mealayet) {
        this.id = id;
        this.ayetNumara = ayetNumara;
        this.sureno = sureno;
        this.mealayet = mealayet;
    }
	public SearchItem(int sureno, int ayetNumara, String ayet) {
		this.sureno = sureno;
		this.ayetNumara = ayetNumara;
		this.mealayet = ayet;
	}
	
}
