/*
 * Holds checksums for a batch class as a tree of string-keyed maps. Document types hold field
 * types, and field types hold key-value extraction and regex validation entries. Key-value
 * extractions in turn hold advanced entries. Plugin configuration checksums sit in a separate
 * top-level map beside the single batch class checksum. toString renders only the top level for
 * logging.
 */
package com.telrinex.dcma.mobile.webservice.datacarrier;

import java.util.Map;

public class BatchClassChecksumCarrier {

	private Map<String, ClientDocumentTypeChecksum> documentTypeChecksums;

	/**
	 * Boxed Long, unlike the primitive checksums of the nested classes, so it can be null and is
	 * then left out of toString.
	 */
	private Long checksum;

	private Map<String, ClientBatchClassPluginConfigChecksum> batchClassPluginConfigChecksums;

	public Map<String, ClientDocumentTypeChecksum> getDocumentTypeChecksums() {
		return documentTypeChecksums;
	}

	public void setDocumentTypeChecksums(final Map<String, ClientDocumentTypeChecksum> documentTypeChecksums) {
		this.documentTypeChecksums = documentTypeChecksums;
	}

	public Long getChecksum() {
		return checksum;
	}

	public void setChecksum(final Long checksum) {
		this.checksum = checksum;
	}

	public Map<String, ClientBatchClassPluginConfigChecksum> getBatchClassPluginConfigChecksums() {
		return batchClassPluginConfigChecksums;
	}

	public void setBatchClassPluginConfigChecksums(
			final Map<String, ClientBatchClassPluginConfigChecksum> batchClassPluginConfigChecksums) {
		this.batchClassPluginConfigChecksums = batchClassPluginConfigChecksums;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, skipping each part whose field is null; an
		// empty map prints only its header line.
		String returnString = "";

		if (null != this.checksum) {
			// No newline follows the checksum, so the map header that comes next starts on the
			// same line, for example "____________ Batch Class Checksum = 42DocType Checksum Map".
			returnString = returnString + "____________ Batch Class Checksum = " + this.checksum;
		}
		if (null != this.documentTypeChecksums) {
			returnString = returnString + "DocType Checksum Map \n";
			for (final String docID : this.documentTypeChecksums.keySet()) {
				// Reads the nested class's private checksum field directly, which Java allows
				// within the enclosing class; only the document type level is printed, not the
				// field types below it.
				returnString = returnString + "    " + docID + "    " + documentTypeChecksums.get(docID).checksum + "\n";
			}
		}
		if (null != this.batchClassPluginConfigChecksums) {
			returnString = returnString + "BatchClass Plugin Config Checksum Map \n";
			for (final String docID : this.batchClassPluginConfigChecksums.keySet()) {
				// Each entry prints as four spaces, the key, four spaces and the checksum, the
				// same layout as the document type lines.
				returnString = returnString + "    " + docID + "    "
				        + batchClassPluginConfigChecksums.get(docID).checksum + "\n";
			}
		}

		return returnString;
	}

	/**
	 * Document type node: its checksum plus a map of field type nodes keyed by string.
	 */
	public static class ClientDocumentTypeChecksum {

		private long checksum;
		private Map<String, ClientFieldTypeChecksum> fieldTypeChecksum;

		public long getChecksum() {
			return checksum;
		}

		public void setChecksum(final long checksum) {
			this.checksum = checksum;
		}

		public Map<String, ClientFieldTypeChecksum> getFieldTypeChecksum() {
			return fieldTypeChecksum;
		}

		public void setFieldTypeChecksum(final Map<String, ClientFieldTypeChecksum> fieldTypeChecksum) {
			this.fieldTypeChecksum = fieldTypeChecksum;
		}

	}

	/**
	 * Field type node holding two child maps, one for key-value extraction nodes and one for regex
	 * validation nodes.
	 */
	public static class ClientFieldTypeChecksum {
		private long checksum;

		private Map<String, ClientKVExtractionChecksum> kvExtractionChecksums;

		private Map<String, ClientRegexValidationChecksum> regexValidationChecksums;

		public long getChecksum() {
			return checksum;
		}

		public void setChecksum(final long checksum) {
			this.checksum = checksum;
		}

		public Map<String, ClientKVExtractionChecksum> getKvExtractionChecksums() {
			return kvExtractionChecksums;
		}

		public void setKvExtractionChecksums(final Map<String, ClientKVExtractionChecksum> kvExtractionChecksums) {
			this.kvExtractionChecksums = kvExtractionChecksums;
		}

		public Map<String, ClientRegexValidationChecksum> getRegexValidationChecksums() {
			return regexValidationChecksums;
		}

		public void setRegexValidationChecksums(final Map<String, ClientRegexValidationChecksum> regexValidationChecksums) {
			this.regexValidationChecksums = regexValidationChecksums;
		}

	}

	/**
	 * Key-value extraction node, which may hold a further map of advanced extraction nodes.
	 */
	public static class ClientKVExtractionChecksum {
		private long checksum;
		private Map<String, ClientAdvancedKVExtractionChecksum> advancedKVExtractionChecksum;

		public long getChecksum() {
			return checksum;
		}

		public void setChecksum(final long checksum) {
			this.checksum = checksum;
		}

		public Map<String, ClientAdvancedKVExtractionChecksum> getAdvancedKVExtractionChecksum() {
			return advancedKVExtractionChecksum;
		}

		public void setAdvancedKVExtractionChecksum(
				final Map<String, ClientAdvancedKVExtractionChecksum> advancedKVExtractionChecksum) {
			this.advancedKVExtractionChecksum = advancedKVExtractionChecksum;
		}

	}

	/**
	 * Leaf node with only a checksum; the same holds for the two classes below.
	 */
	public static class ClientRegexValidationChecksum {
		private long checksum;

		public long getChecksum() {
			return checksum;
		}

		public void setChecksum(final long checksum) {
			this.checksum = checksum;
		}
	}

	public static class ClientAdvancedKVExtractionChecksum {
		private long checksum;

		public long getChecksum() {
			return checksum;
		}

		public void setChecksum(final long checksum) {
			this.checksum = checksum;
		}
	}

	public static class ClientBatchClassPluginConfigChecksum {
		private long checksum;

		public long getChecksum() {
			return checksum;
		}

		public void setChecksum(final long checksum) {
			this.checksum = checksum;
		}
	}

}
