package com.ixlevo.ffandroid.Identities;

/**
 * A meal row's AyetNo names one ayet ("5") or a run of ayets ("6-7").
 */
public class MealAyet {

	/**
	 * "5" gives {5}, "6-7" gives {6, 7}; surrounding spaces are ignored.
	 */
	public static int[] Str2intArr(String ayetNo) {
		String[] parcalar = ayetNo.trim().split("-");
		int[] ayetler = new int[parcalar.length];

		for (int i = 0; i < parcalar.length; i++) {
			ayetler[i] = Integer.parseInt(parcalar[i].trim());
		}
		return ayetler;
	}

}
