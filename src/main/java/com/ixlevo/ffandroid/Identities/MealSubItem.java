/*
 * A mutable holder for one meal row: three text fields and an explanation flag, stored and
 * returned without checks.
 */
package com.ixlevo.ffandroid.Identities;

/**
 * One Meal row of an ayet: its texts and whether it is an açıklama (explanation) row.
 */
public class MealSubItem {
	private int id;
	private String ayetMeal;
	private String ayetMeal2;
	private String ayetMeal3;
	private boolean isAciklama;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAyetMeal() {
		return ayetMeal;
	}
	public void setAyetMeal(String ayetMeal) {
		this.ayetMeal = ayetMeal;
	}
	public String getAyetMeal2() {
		return ayetMeal2;
	}
	public void setAyetMeal2(String ayetMeal2) {
		this.ayetMeal2 = ayetMeal2;
	}
	public String getAyetMeal3() {
		return ayetMeal3;
	}
	public void setAyetMeal3(String ayetMeal3) {
		this.ayetMeal3 = ayetMeal3;
	}
	/**
	 * Both getters return the same field, so they always agree; callers may use either, and a
	 * change to one must be made to the other.
	 */
	public boolean getIsAciklama() {
		return isAciklama;
	}
	public boolean isAciklama() {
		return isAciklama;
	}
	public void setIsAciklama(boolean isAciklama) {
		this.isAciklama = isAciklama;
	}

}
