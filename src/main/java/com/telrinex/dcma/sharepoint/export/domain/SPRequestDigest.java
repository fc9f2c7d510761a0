package com.telrinex.dcma.sharepoint.export.domain;

/**
 * This is a simple POJO to store detail of SP security token.
 * It stores security token string and validity interval
 * 
 */
public class SPRequestDigest {
	
	/**
	 * Security Token
	 */
	private String requestDigest; 
	/**
	 * Request Digest Validity Interval
	 */
	private int validityInterval;
	
	
	
	/**
	 * Security Token
	 */
	public String getRequestDigest() {
		return requestDigest;
	}
	public void setRequestDigest(String requestDigest) {
		this.requestDigest = requestDigest;
	}
	/**
	 * Validity Interval
	 */
	public int getValidityInterval() {
		// Stays 0 until it is set explicitly.
		return validityInterval;
	}
	public void setValidityInterval(int validityInterval) {
		this.validityInterval = validityInterval;
	}
	
}
