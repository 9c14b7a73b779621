/*
 * Stateless static helpers for the UI. They turn a MealItem's sub-items into one styled text, bold
 * a string with an optional drawable, close the soft keyboard and ask ConnectivityManager whether
 * a network is up. No method calls another, so each can be changed alone. Styling errors are
 * caught and printed rather than thrown, so callers get partly styled text instead of an
 * exception.
 */
package com.ixlevo.ffandroid.Utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixlevo.ffandroid.Identities.MealItem;
import com.ixlevo.ffandroid.MainActivity;
import com.ixlevo.ffandroid.R;

import java.util.ArrayList;

public class Helper {

	/**
	 * Appends each sub-item in order. Items where isAciklama is true are wrapped in newlines and
	 * sized two units below MainActivity.FONT_SIZE in dip; other items get a leading newline and
	 * are bolded outside parentheses. An empty sub-item list returns an empty builder.
	 */
	public static SpannableStringBuilder setMealItemSpann(MealItem selected) {
		
		ArrayList<Spanned> arrAyet = new ArrayList<Spanned>();
		SpannableStringBuilder spannMeal = new SpannableStringBuilder();

		// Once this holds the prefix, later items skip numbering. So only the first non-aciklama
		// item gets the ayet number, and only when the sure heading is hidden.
		String ayetNo = "";
		for (int i = 0; i < selected.getAyetSubItem().size(); i++) {
			String ayetMeal = selected.getAyetSubItem().get(i)
					.getAyetMeal().trim();

			if (selected.getAyetSubItem().get(i).isAciklama()) {
				ayetMeal = "\n" + ayetMeal + "\n";
				SpannableString spannedValue = SpannableString.valueOf(ayetMeal);
				try{
					spannedValue.setSpan(
						new AbsoluteSizeSpan(MainActivity.FONT_SIZE - 2, true),
						0, ayetMeal.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					}
				catch(Exception ex){
					ex.printStackTrace();
				}
				arrAyet.add(spannedValue);
				spannMeal.append(spannedValue);
			} else {

				if (!selected.isSureBasligiGoster() && ayetNo.equals("")) {
					ayetMeal = selected.getAyetNo() + ". " + ayetMeal;
					ayetNo = selected.getAyetNo() + ". ";
				}		
				ayetMeal = "\n" + ayetMeal;
				SpannableString spannedValue = SpannableString.valueOf(ayetMeal);
				// Text outside parentheses is bolded; parenthesized text stays plain
				int parCount = 0;
				int spanStart = 0;
				// Example: for "\nAb (c) d", the '(' at 4 bolds 0..4, the ')' at 6 moves spanStart
				// to 7, and the final span bolds 7..9.
				for (int j = 0; j < ayetMeal.length(); j++) {
					if (String.valueOf(ayetMeal.charAt(j)).equals("(")) {
						// parCount tracks nesting depth, so only an outermost '(' closes a bold
						// run.
						if (parCount == 0)
						try{
						spannedValue.setSpan(new StyleSpan(Typeface.BOLD),
							spanStart, j, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}catch(Exception ex){
							ex.printStackTrace();
						}
						parCount++;
					}
					if (String.valueOf(ayetMeal.charAt(j)).equals(")")) {
						// A stray ')' drives parCount below zero, and no bold run is set until the
						// count returns to zero.
						parCount--;
						if (parCount == 0)
							spanStart = j + 1;
					}
				}
				// If a '(' is never closed, parCount stays above zero and everything after the
				// last bold run stays plain.
				if (parCount == 0) {
					try{
					spannedValue.setSpan(new StyleSpan(Typeface.BOLD),
							spanStart, ayetMeal.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}catch(Exception ex){
						// A text ending in ")" gives spanStart equal to the length: an empty span,
						// not refused. Should a span be refused, this retries one character earlier.
						try{
							spannedValue.setSpan(new StyleSpan(Typeface.BOLD),
									spanStart-1, ayetMeal.length()-1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}catch(Exception e){
							e.printStackTrace();
						}
						ex.printStackTrace();
					}
				}
				arrAyet.add(spannedValue);
				spannMeal.append(spannedValue);
			}
		}
		return spannMeal;
	}
	
	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public static void hideKeyboard(Activity yourActivity) {
		View view = yourActivity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) yourActivity
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Returns true when the active network is connected, or when useMobile is set and the network
	 * is roaming even though it is not connected. No active network gives false.
	 */
	public static boolean hasInternetConnectivity(Context context, boolean useMobile) {
	    boolean hasConnected = false;
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

	    if (activeNetwork != null) {
	        if (activeNetwork.isConnected()) {
	            hasConnected = true;
	        } else if (useMobile && activeNetwork.isRoaming()) {
	            hasConnected = true;
	        }
	    }

	    return hasConnected;
	}
	
	/**
	 * Scans every entry from getAllNetworkInfo and returns true at the first one in the CONNECTED
	 * state. A null manager or a null array gives false.
	 */
	public static boolean isConnectingToInternet(Context context) { 
		ConnectivityManager cm = (ConnectivityManager) context .getSystemService(Context.CONNECTIVITY_SERVICE); 
				if (cm != null) { 
					NetworkInfo[] info =  cm.getAllNetworkInfo(); 
					if (info != null) 
						for (int i = 0; i < info.length; i++) 
							if (info[i].getState() == NetworkInfo.State.CONNECTED) 
							{ 
								return true; 
							} 
				} 
				return false; 
	} 

	/**
	 * Bolds the whole string. With addImage set, an ImageSpan over the same range draws the sayet
	 * drawable in place of the text, in a 20 by 20 box offset by 40 on each axis. Exceptions are
	 * printed and whatever was built is returned, which is null if building the builder itself
	 * failed.
	 */
	public static SpannableStringBuilder AddSecdeImage(String arapca, Boolean addImage, Context context) {
		SpannableStringBuilder startString = null;
		try{
		startString = new SpannableStringBuilder(arapca);
		startString.setSpan(new StyleSpan(Typeface.BOLD), 0, arapca.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if(addImage){
			Drawable image = context.getResources().getDrawable(R.drawable.sayet);
			
			image.setBounds(40, 40, 60, 60);
			ImageSpan imageSpan = new ImageSpan(image,ImageSpan.ALIGN_BASELINE);
			startString.setSpan(imageSpan, 0, arapca.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
		}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return startString;
	}

}
