package com.telrinex.dcma.bodgenerator.domain;

/**
 * Pairs the telrinexDocument name with its idmDocument counterpart. Either may be null until set.
 */
public class DocumentType {
	private String telrinexDocument;
	private String idmDocument;
	
	public String getTelrinexDocument() {
		return telrinexDocument;
	}
	
	public void setTelrinexDocument(String telrinexDocument) {
		this.telrinexDocument = telrinexDocument;
	}
	
	public String getIdmDocument() {
		return idmDocument;
	}
	
	public void setIdmDocument(String idmDocument) {
		this.idmDocument = idmDocument;
	}
}
