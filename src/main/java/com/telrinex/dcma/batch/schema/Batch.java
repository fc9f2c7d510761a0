package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The batch XML of a batch instance (file &lt;batch instance identifier&gt;_batch.xml in its folder under the batch
 * base folder): the batch instance and its batch class, the batch level fields and the documents with their pages
 * and fields. The batch instance's files are in the folder &lt;batch local path&gt;/&lt;batch instance
 * identifier&gt;.
 */
@XmlRootElement(name = "Batch")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"batchInstanceIdentifier", "batchClassIdentifier", "batchClassName",
		"batchClassDescription", "batchName", "batchDescription", "batchPriority", "batchCreationDate", "batchLocalPath",
		"uncFolderPath", "documentClassificationTypes", "batchLevelFields", "documents"})
public class Batch implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "BatchInstanceIdentifier", required = true)
	private String batchInstanceIdentifier;

	@XmlElement(name = "BatchClassIdentifier", required = true)
	private String batchClassIdentifier;

	@XmlElement(name = "BatchClassName")
	private String batchClassName;

	@XmlElement(name = "BatchClassDescription")
	private String batchClassDescription;

	@XmlElement(name = "BatchName")
	private String batchName;

	@XmlElement(name = "BatchDescription")
	private String batchDescription;

	@XmlElement(name = "BatchPriority")
	private String batchPriority;

	@XmlElement(name = "BatchCreationDate")
	private String batchCreationDate;

	@XmlElement(name = "BatchLocalPath")
	private String batchLocalPath;

	@XmlElement(name = "UNCFolderPath")
	private String uncFolderPath;

	@XmlElement(name = "DocumentClassificationTypes")
	private DocumentClassificationTypes documentClassificationTypes;

	@XmlElement(name = "BatchLevelFields")
	private BatchLevelFields batchLevelFields;

	@XmlElement(name = "Documents")
	private Documents documents;

	/**
	 * @return {@link String} the batch instance's identifier, e.g. BI1
	 */
	public String getBatchInstanceIdentifier() {
		return batchInstanceIdentifier;
	}

	/**
	 * @param batchInstanceIdentifier {@link String} the batch instance's identifier, e.g. BI1
	 */
	public void setBatchInstanceIdentifier(final String batchInstanceIdentifier) {
		this.batchInstanceIdentifier = batchInstanceIdentifier;
	}

	/**
	 * @param batchClassIdentifier {@link String} the batch class's identifier, e.g. BC1
	 */
	public void setBatchClassIdentifier(final String batchClassIdentifier) {
		this.batchClassIdentifier = batchClassIdentifier;
	}

	/**
	 * @param documents {@link Documents} the batch's documents
	 */
	public void setDocuments(final Documents documents) {
		this.documents = documents;
	}

	/**
	 * @return {@link String} the batch class's identifier, e.g. BC1
	 */
	public String getBatchClassIdentifier() {
		return batchClassIdentifier;
	}

	/**
	 * @return {@link String} the batch class's name
	 */
	public String getBatchClassName() {
		return batchClassName;
	}

	/**
	 * @return {@link String} the batch class's description
	 */
	public String getBatchClassDescription() {
		return batchClassDescription;
	}

	/**
	 * @return {@link String} the batch instance's name
	 */
	public String getBatchName() {
		return batchName;
	}

	/**
	 * @return {@link String} the batch instance's description
	 */
	public String getBatchDescription() {
		return batchDescription;
	}

	/**
	 * @return {@link String} the batch instance's priority
	 */
	public String getBatchPriority() {
		return batchPriority;
	}

	/**
	 * @return {@link String} when the batch instance was created, as text
	 */
	public String getBatchCreationDate() {
		return batchCreationDate;
	}

	/**
	 * @return {@link String} the folder that holds the batch instance's folder
	 */
	public String getBatchLocalPath() {
		return batchLocalPath;
	}

	/**
	 * @param batchLocalPath {@link String}
	 */
	public void setBatchLocalPath(final String batchLocalPath) {
		this.batchLocalPath = batchLocalPath;
	}

	/**
	 * @return {@link String} the folder the batch's files came from
	 */
	public String getUNCFolderPath() {
		return uncFolderPath;
	}

	/**
	 * @param documentClassificationTypes {@link DocumentClassificationTypes} how the documents were classified
	 */
	public void setDocumentClassificationTypes(final DocumentClassificationTypes documentClassificationTypes) {
		this.documentClassificationTypes = documentClassificationTypes;
	}

	/**
	 * @return {@link BatchLevelFields} the batch's fields, or null
	 */
	public BatchLevelFields getBatchLevelFields() {
		return batchLevelFields;
	}

	/**
	 * @return {@link Documents} the batch's documents, or null
	 */
	public Documents getDocuments() {
		return documents;
	}

	/**
	 * The documents of a batch, in order.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Documents implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "Document")
		private List<Document> document;

		/**
		 * @return {@link List} of {@link Document}, live: never null
		 */
		public List<Document> getDocument() {
			if (null == document) {
				document = new ArrayList<Document>();
			}
			return document;
		}
	}

	/**
	 * The fields of the whole batch.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class BatchLevelFields implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "BatchLevelField")
		private List<BatchLevelField> batchLevelField;

		/**
		 * @return {@link List} of {@link BatchLevelField}, live: never null
		 */
		public List<BatchLevelField> getBatchLevelField() {
			if (null == batchLevelField) {
				batchLevelField = new ArrayList<BatchLevelField>();
			}
			return batchLevelField;
		}
	}

	/**
	 * The names of the classifications that ordered the batch's documents.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class DocumentClassificationTypes implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "DocumentClassificationType")
		private List<String> documentClassificationType;

		/**
		 * @return {@link List} of {@link String}, live: never null
		 */
		public List<String> getDocumentClassificationType() {
			if (null == documentClassificationType) {
				documentClassificationType = new ArrayList<String>();
			}
			return documentClassificationType;
		}
	}
}
