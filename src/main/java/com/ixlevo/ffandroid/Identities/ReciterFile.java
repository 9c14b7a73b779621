package com.ixlevo.ffandroid.Identities;

import java.io.Serializable;

/**
 * The zip addresses of one sure of a reciter. An empty path means there is no file at that
 * quality.
 */
public class ReciterFile implements Serializable {
	private String highFilePath;
	private String lowfilePath;
	private String sureNo;

	public String getHighFilePath() {
		return highFilePath;
	}
	public void setHighFilePath(String highFilePath) {
		this.highFilePath = highFilePath;
	}

	public String getLowfilePath() {
		return lowfilePath;
	}
	public void setLowfilePath(String lowfilePath) {
		this.lowfilePath = lowfilePath;
	}

	public String getSureNo() {
		return sureNo;
	}
	public void setSureNo(String sureNo) {
		this.sureNo = sureNo;
	}
}
