package com.telrinex.dcma.docassembler.constant;

/**
 * Constants of the document assembler.
 */
public interface DocumentAssemblerConstants {

	/**
	 * Name of the document assembler plug-in.
	 */
	String DOCUMENT_ASSEMBLER_PLUGIN = "DOCUMENT_ASSEMBLER";

	/**
	 * Name of the key-value page process plug-in, whose rules configuration the keyword classification assembly uses.
	 */
	String KV_PAGE_PROCESS_PLUGIN = "KV_PAGE_PROCESS";

	/**
	 * The factory classification that assembles documents from the pages' key-value (keyword) classification.
	 */
	String KEYWORD_CLASSIFICATION = "KeywordClassification";

	/**
	 * Page name boundary: the documents are kept as document assembly made them.
	 */
	String USE_DA_GENERATED_DOCUMENT = "UseDAGeneratedDocument";

	/**
	 * Page name boundary: a document is split where its pages change from one source file to another.
	 */
	String CREATE_NEW_DOCUMENT_FOR_DIFFERENT_FILE = "CreateNewDocumentForDifferentFile";

	/**
	 * Page name boundary: the pages of one source file, in a row, make one document.
	 */
	String MERGE_DOCUMENTS_BELONGING_TO_SAME_FILE = "MergeDocumentsBelongingToSameFile";
}
