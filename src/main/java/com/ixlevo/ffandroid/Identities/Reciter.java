package com.ixlevo.ffandroid.Identities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One reciter of the audio list: the name used in folder and address names, the name shown to the
 * user and the files of each sure. Serializable, since it is passed to FragmentSesListe in a Bundle.
 */
public class Reciter implements Serializable {
	private String reciterName;
	private String reciterDisplayName;
	private ArrayList<ReciterFile> arrayListReciterFile = new ArrayList<>();

	public String getReciterName() {
		return reciterName;
	}
	public void setReciterName(String reciterName) {
		this.reciterName = reciterName;
	}

	public String getReciterDisplayName() {
		return reciterDisplayName;
	}
	public void setReciterDisplayName(String reciterDisplayName) {
		this.reciterDisplayName = reciterDisplayName;
	}

	public ArrayList<ReciterFile> getArrayListReciterFile() {
		return arrayListReciterFile;
	}
	public void setArrayListReciterFile(ArrayList<ReciterFile> arrayListReciterFile) {
		this.arrayListReciterFile = arrayListReciterFile;
	}
}
