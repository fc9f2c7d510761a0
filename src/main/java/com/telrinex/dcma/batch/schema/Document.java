package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One document of a batch: its document type as classification found it, its pages, its document level fields,
 * its data tables, and the multi-page files made from it at export.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Document", propOrder = {"identifier", "type", "description", "confidence", "confidenceThreshold",
		"valid", "reviewed", "documentDisplayInfo", "multiPagePdfFile", "multiPageTiffFile", "finalMultiPagePdfFilePath",
		"finalMultiPageTiffFilePath", "pages", "documentLevelFields", "dataTables", "autoSuggestedDataTables"})
public class Document implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Identifier", required = true)
	private String identifier;

	@XmlElement(name = "Type")
	private String type;

	@XmlElement(name = "Description")
	private String description;

	@XmlElement(name = "Confidence")
	private float confidence;

	@XmlElement(name = "ConfidenceThreshold")
	private float confidenceThreshold;

	@XmlElement(name = "Valid")
	private Boolean valid;

	@XmlElement(name = "Reviewed")
	private Boolean reviewed;

	@XmlElement(name = "DocumentDisplayInfo")
	private String documentDisplayInfo;

	@XmlElement(name = "MultiPagePdfFile")
	private String multiPagePdfFile;

	@XmlElement(name = "MultiPageTiffFile")
	private String multiPageTiffFile;

	@XmlElement(name = "FinalMultiPagePdfFilePath")
	private String finalMultiPagePdfFilePath;

	@XmlElement(name = "FinalMultiPageTiffFilePath")
	private String finalMultiPageTiffFilePath;

	@XmlElement(name = "Pages")
	private Pages pages;

	@XmlElement(name = "DocumentLevelFields")
	private DocumentLevelFields documentLevelFields;

	@XmlElement(name = "DataTables")
	private DataTables dataTables;

	@XmlElement(name = "AutoSuggestedDataTables")
	private AutoSuggestedDataTables autoSuggestedDataTables;

	/**
	 * @return {@link String} the document's identifier in the batch, e.g. DOC1
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String}
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link String} name of the document type, e.g. Unknown before classification
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type {@link String}
	 */
	public void setType(final String type) {
		this.type = type;
	}

	/**
	 * @return {@link String} the document type's description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String}
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return float confidence of the classification
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence float
	 */
	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return float confidence below which the document needs review
	 */
	public float getConfidenceThreshold() {
		return confidenceThreshold;
	}

	/**
	 * @param confidenceThreshold float confidence below which the document needs review
	 */
	public void setConfidenceThreshold(final float confidenceThreshold) {
		this.confidenceThreshold = confidenceThreshold;
	}

	/**
	 * @return {@link Boolean} whether the document passed validation, or null when not validated
	 */
	public Boolean isValid() {
		return valid;
	}

	/**
	 * @param valid {@link Boolean} whether the document passed validation
	 */
	public void setValid(final Boolean valid) {
		this.valid = valid;
	}

	/**
	 * @param reviewed {@link Boolean} whether the document passed review
	 */
	public void setReviewed(final Boolean reviewed) {
		this.reviewed = reviewed;
	}

	/**
	 * @param documentDisplayInfo {@link String} text shown with the document
	 */
	public void setDocumentDisplayInfo(final String documentDisplayInfo) {
		this.documentDisplayInfo = documentDisplayInfo;
	}

	/**
	 * @return {@link String} name of the document's multi-page PDF file in the batch instance folder
	 */
	public String getMultiPagePdfFile() {
		return multiPagePdfFile;
	}

	/**
	 * @return {@link String} name of the document's multi-page TIFF file in the batch instance folder
	 */
	public String getMultiPageTiffFile() {
		return multiPageTiffFile;
	}

	/**
	 * @return {@link String} path of the exported multi-page PDF file
	 */
	public String getFinalMultiPagePdfFilePath() {
		return finalMultiPagePdfFilePath;
	}

	/**
	 * @return {@link String} path of the exported multi-page TIFF file
	 */
	public String getFinalMultiPageTiffFilePath() {
		return finalMultiPageTiffFilePath;
	}

	/**
	 * Names the document's multi-page files.
	 * 
	 * @param multiPagePdfFile {@link String} name of the multi-page PDF file in the batch folder
	 * @param multiPageTiffFile {@link String} name of the multi-page TIFF file in the batch folder
	 * @param finalMultiPagePdfFilePath {@link String} path of the multi-page PDF file exported
	 * @param finalMultiPageTiffFilePath {@link String} path of the multi-page TIFF file exported
	 */
	public void setMultiPageFiles(final String multiPagePdfFile, final String multiPageTiffFile,
			final String finalMultiPagePdfFilePath, final String finalMultiPageTiffFilePath) {
		this.multiPagePdfFile = multiPagePdfFile;
		this.multiPageTiffFile = multiPageTiffFile;
		this.finalMultiPagePdfFilePath = finalMultiPagePdfFilePath;
		this.finalMultiPageTiffFilePath = finalMultiPageTiffFilePath;
	}

	/**
	 * @return {@link Pages} the document's pages, or null
	 */
	public Pages getPages() {
		return pages;
	}

	/**
	 * @param pages {@link Pages}
	 */
	public void setPages(final Pages pages) {
		this.pages = pages;
	}

	/**
	 * @return {@link DocumentLevelFields} the document's index fields, or null
	 */
	public DocumentLevelFields getDocumentLevelFields() {
		return documentLevelFields;
	}

	/**
	 * @param documentLevelFields {@link DocumentLevelFields}
	 */
	public void setDocumentLevelFields(final DocumentLevelFields documentLevelFields) {
		this.documentLevelFields = documentLevelFields;
	}

	/**
	 * @return {@link DataTables} the document's tables, or null
	 */
	public DataTables getDataTables() {
		return dataTables;
	}

	/**
	 * @param dataTables {@link DataTables}
	 */
	public void setDataTables(final DataTables dataTables) {
		this.dataTables = dataTables;
	}

	/**
	 * @return {@link AutoSuggestedDataTables} tables found without a configured table layout, or null
	 */
	public AutoSuggestedDataTables getAutoSuggestedDataTables() {
		return autoSuggestedDataTables;
	}

	/**
	 * The pages of a document, in order.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Pages implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "Page")
		private List<Page> page;

		/**
		 * @return {@link List} of {@link Page}, live: never null
		 */
		public List<Page> getPage() {
			if (null == page) {
				page = new ArrayList<Page>();
			}
			return page;
		}
	}

	/**
	 * The index fields of a document.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class DocumentLevelFields implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "DocumentLevelField")
		private List<DocField> documentLevelField;

		/**
		 * @return {@link List} of {@link DocField}, live: never null
		 */
		public List<DocField> getDocumentLevelField() {
			if (null == documentLevelField) {
				documentLevelField = new ArrayList<DocField>();
			}
			return documentLevelField;
		}
	}

	/**
	 * The tables extracted from a document.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class DataTables implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "DataTable")
		private List<DataTable> dataTable;

		/**
		 * @return {@link List} of {@link DataTable}, live: never null
		 */
		public List<DataTable> getDataTable() {
			if (null == dataTable) {
				dataTable = new ArrayList<DataTable>();
			}
			return dataTable;
		}
	}

	/**
	 * The tables suggested by automatic table detection, for a user to pick from.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class AutoSuggestedDataTables implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "DataTable")
		private List<DataTable> dataTable;

		/**
		 * @return {@link List} of {@link DataTable}, live: never null
		 */
		public List<DataTable> getDataTable() {
			if (null == dataTable) {
				dataTable = new ArrayList<DataTable>();
			}
			return dataTable;
		}
	}
}
