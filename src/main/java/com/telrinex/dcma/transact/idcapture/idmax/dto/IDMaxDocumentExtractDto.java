/*
 * Holds what was extracted for one document: its type and a list of per-field extracts, which
 * toString prints field by field for logging or debugging.
 */
package com.telrinex.dcma.transact.idcapture.idmax.dto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class IDMaxDocumentExtractDto {

	private String documentType;

	/**
	 * Starts as an empty list, so getFieldExtractDtos returns non-null unless the setter has been
	 * passed null.
	 */
	List<IDMaxFieldExtractDto> fieldExtractDtos = new ArrayList<IDMaxFieldExtractDto>();

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public List<IDMaxFieldExtractDto> getFieldExtractDtos() {
		return fieldExtractDtos;
	}

	public void setFieldExtractDtos(List<IDMaxFieldExtractDto> fieldExtractDtos) {
		this.fieldExtractDtos = fieldExtractDtos;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this).append("documentType", documentType).append("fieldExtractDtos", fieldExtractDtos).toString();
	}

}
