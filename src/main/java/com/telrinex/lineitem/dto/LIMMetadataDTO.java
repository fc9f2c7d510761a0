package com.telrinex.lineitem.dto;

import com.telrinex.lineitem.dto.podetails.PODetailsDTO;

import java.io.Serializable;
import java.util.Map;

/**
 * Everything line-item matching needs for one data table of a document: the invoice, PO and document level field
 * metadata, the PO to invoice column mapping, the matching rule, the tolerance and the PO lines found.
 */
public class LIMMetadataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private InvoiceMetaDataDTO invoiceMetaData;

	private POMetadataDTO poMetadata;

	private DLFMetaDataDTO dlfFields;

	private Map<String, String> invoicePOColumnMapping;

	private MatchingAlgoMetaDataDTO matchingAlgoMetaData;

	private PODetailsDTO poDetailsDTO;

	private Double tolerance;

	public InvoiceMetaDataDTO getInvoiceMetaData() {
		return invoiceMetaData;
	}

	public void setInvoiceMetaData(final InvoiceMetaDataDTO invoiceMetaData) {
		this.invoiceMetaData = invoiceMetaData;
	}

	public POMetadataDTO getPoMetadata() {
		return poMetadata;
	}

	public void setPoMetadata(final POMetadataDTO poMetadata) {
		this.poMetadata = poMetadata;
	}

	public DLFMetaDataDTO getDlfFields() {
		return dlfFields;
	}

	public void setDlfFields(final DLFMetaDataDTO dlfFields) {
		this.dlfFields = dlfFields;
	}

	/**
	 * @return {@link Map} PO table column to invoice data table column
	 */
	public Map<String, String> getInvoicePOColumnMapping() {
		return invoicePOColumnMapping;
	}

	public void setInvoicePOColumnMapping(final Map<String, String> invoicePOColumnMapping) {
		this.invoicePOColumnMapping = invoicePOColumnMapping;
	}

	public MatchingAlgoMetaDataDTO getMatchingAlgoMetaData() {
		return matchingAlgoMetaData;
	}

	public void setMatchingAlgoMetaData(final MatchingAlgoMetaDataDTO matchingAlgoMetaData) {
		this.matchingAlgoMetaData = matchingAlgoMetaData;
	}

	public PODetailsDTO getPoDetailsDTO() {
		return poDetailsDTO;
	}

	public void setPoDetailsDTO(final PODetailsDTO poDetailsDTO) {
		this.poDetailsDTO = poDetailsDTO;
	}

	public Double getTolerance() {
		return tolerance;
	}

	public void setTolerance(final Double tolerance) {
		this.tolerance = tolerance;
	}
}
