package com.telrinex.dcma.exporttoimageimport.io;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.exporttoimageimport.constant.DocClassAttributeFields;
import com.telrinex.dcma.exporttoimageimport.constant.UploadExtension;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.io.FileUtils;

/**
 * This class writes the transaction file, uploads the image files and writes the batch file for the batch in Export to Image Import.
 * 
 */
public class UploadFiles {

	/**
	 * Stores the batch instance identifier for which this operation is being performed.
	 */
	private String batchInstanceIdentifier;

	/**
	 * Import Transaction Folder from configuration file.
	 */
	private String transactionFolderPath;

	/**
	 * Working directory in which the files are written.
	 */
	private String workingDirectory;

	/**
	 * List of file names of the documents in the batch. Ordered as per the order of documents in the batch.
	 */
	private List<String> docFileNames;

	/**
	 * List of file names of the documents in the batch which will be uploaded. Ordered as per the order of documents in the batch.
	 */
	private List<String> uploadDocFileNames;

	/**
	 * Logger.
	 */
	private final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(UploadFiles.class);

	/**
	 * The two name lists are kept as passed, not copied, and are read by document position. Entry
	 * i of each list belongs to the i-th document written to the transaction file. A null or empty
	 * entry in uploadDocFileNames means the document's own file name is used.
	 */
	public UploadFiles(final String batchInstanceIdentifier, final String transactionFolderPath, final String workingDirectory,
			final List<String> docFileNames, final List<String> uploadDocFileNames) {
		this.batchInstanceIdentifier = batchInstanceIdentifier;
		this.transactionFolderPath = transactionFolderPath;
		this.workingDirectory = workingDirectory;
		this.docFileNames = docFileNames;
		this.uploadDocFileNames = uploadDocFileNames;
	}

	/**
	 * API to write and upload the transaction file for documents, the image files and batch file for a batch in Export to Image Import.
	 * 
	 * @param docClassDLFValues
	 *            : DLF values for all the document classes present in the batch.
	 * @param docClassAttribute
	 *            : Mapping of various document_class attributes in a map for each document class.
	 * @param numberOfDocuments
	 *            : Total number of documents in the batch.
	 * @param numberOfPages
	 *            : Total number of pages in the batch.
	 * @param uploadFileTypeExtension
	 *            : Type of files uploaded.
	 * @param batchLocalPath
	 *            : Local path of the batch folders holding the image files.
	 * @throws DCMAApplicationException
	 *             : When the parameters passed to method are null. The error message should be shown in screener.
	 */
	public void writeFiles(final MultiMap docClassDLFValues, final Map<String, Map<String, String>> docClassAttribute,
			final int numberOfDocuments, final int numberOfPages, final String uploadFileTypeExtension, final String batchLocalPath)
			throws DCMAApplicationException {

		LOGGER.trace("Entering method to write and upload transaction file, image files and batch file.");

		LOGGER.debug(TelrinexStringUtil.concatenate("Number of documents is :", Integer.valueOf(numberOfDocuments), ". Number of pages :", Integer
				.valueOf(numberOfPages), "Upload type extension is : ", uploadFileTypeExtension, "Batch Local Path is : ", batchLocalPath));

		// Writing document transaction file.
		writeDocumentTransactionFile(docClassDLFValues, docClassAttribute, numberOfDocuments, uploadFileTypeExtension);

		// Uploading image files
		uploadImageFiles(batchLocalPath);

		// Writing batch file.
		writeBatchFile(numberOfDocuments, numberOfPages);

		// This is reached only when all three steps succeed. A failure in the transaction file or
		// image copy throws before the .eob batch file is written, so a batch file only appears
		// after the transaction file and images are in place.
		LOGGER.info("All files have been wriiten and uploaded successfully.");

		LOGGER.trace("Exiting method to write and upload transaction file, image files and batch file.");
	}

	/**
	 * Function for writing the transaction line for all the documents and writing the transaction file.
	 * 
	 * @param docClassDLFValues
	 *            : DLF values for all the document classes present in the batch.
	 * @param docClassAttribute
	 *            : Mapping of various document_class attributes in a map for each document class.
	 * @param numberOfDocuments
	 *            : Total number of documents in the batch.
	 * @param uploadFileTypeExtension
	 *            : Type of files uploaded.
	 * @throws DCMAApplicationException
	 *             : When the parameters are null. The error message should be shown in screener.
	 */
	private void writeDocumentTransactionFile(final MultiMap docClassDLFValues, final Map<String, Map<String, String>> docClassAttribute,
			final int numberOfDocuments, final String uploadFileTypeExtension) throws DCMAApplicationException {

		LOGGER.trace("Entering method to write and upload transaction file for documents.");

		LOGGER.debug(TelrinexStringUtil.concatenate("batchInstanceIdentifier : ", batchInstanceIdentifier, ", Number of documents is :", Integer
				.valueOf(numberOfDocuments)));

		// If any of the following is null, then the mapping for the batch will be incorrect, so throw the exception.
		if (TelrinexStringUtil.isNullOrEmpty(batchInstanceIdentifier)) {

			LOGGER.error("Batch instance identifier is null");
			throw new DCMAApplicationException("Batch instance identifier is null");
		}

		if (null == docClassDLFValues) {

			LOGGER.error(TelrinexStringUtil.concatenate("Document types are null for the batch id:", batchInstanceIdentifier));
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Document types are null for the batch id:", batchInstanceIdentifier));
		}

		if (TelrinexStringUtil.isNullOrEmpty(transactionFolderPath)) {

			LOGGER.error("Transaction Folder Path is null/empty.");
			throw new DCMAApplicationException("Transaction Folder Path is null/empty. The configuration user entered value is invalid.");
		}

		if (TelrinexStringUtil.isNullOrEmpty(workingDirectory)) {

			LOGGER.error("Working Directory is null/empty.");
			throw new DCMAApplicationException("Working Directory is null/empty. The error is in Batch class attribute in configuration file.");
		}

		// The string builder stores the full content of the transaction file to be written for the batch.
		StringBuilder transactFileRows = new StringBuilder();

		// Counts documents across all classes, in MultiMap key order and then list order within
		// each class. It indexes docFileNames and uploadDocFileNames, so that order must match the
		// order of those lists. Documents under a null key are skipped and do not advance this
		// counter.
		int docNumber = 0;

		// The iterator for all the distinct classes present in the batch will extract the DLFs for various documents corresponding those
		// classes.
		for (Object key : docClassDLFValues.keySet()) {

			if (null != key) {

				// Each class key must map to a List of per-document DLF maps. Any other collection
				// type fails this cast with a ClassCastException.
				List<Map<String, String>> valuesForClass = (List<Map<String, String>>) docClassDLFValues.get(key);
				// docClassAttribute present in config file is based on documentClass name as key.

				// The iterator for DLFs of all the documents classified inside a class.
				for (Map<String, String> docClassDLFs : valuesForClass) {

					// The transaction line is formed for each document.
					String classValueString = createTransactionLinePerDocument((String) key, docClassDLFs, docClassAttribute, docNumber,
							uploadFileTypeExtension);

					if (null != classValueString) {

						LOGGER.debug(TelrinexStringUtil.concatenate("Transaction line is :", classValueString));
						transactFileRows.append(classValueString);
					}

					// A newline separates lines but is not added after the last one. With
					// numberOfDocuments = 3 the content is "line0\nline1\nline2". This relies on
					// numberOfDocuments equalling the total number of DLF maps across all classes.
					if (docNumber < (numberOfDocuments - 1)) {
						transactFileRows.append("\n");
					}

					++docNumber;
				}
			}
		}

		// Transaction file is written.
		String transactFileUploadPath = TelrinexStringUtil.concatenate(workingDirectory, transactionFolderPath, File.separator,
				batchInstanceIdentifier, File.separator, "transact.dat");

		LOGGER.debug(TelrinexStringUtil.concatenate("Transaction file upload path is: ", transactFileUploadPath));

		// The target is workingDirectory + transactionFolderPath + "/" + batch id +
		// "/transact.dat". The first two parts are joined without a separator. For example,
		// "/work" and "/trans" with batch "BI1" give "/work/trans/BI1/transact.dat".
		writeToFile(transactFileUploadPath, transactFileRows.toString());

		LOGGER.info("Transaction file has been uploaded successfully.");

		LOGGER.trace("Exiting method to write and upload transaction file for documents.");
	}

	/**
	 * Function to form the content for transaction file for one document.
	 * 
	 * @param className
	 *            : Name of the class in which the document is classified.
	 * @param docClassDLFValues
	 *            : DLF values of the document
	 * @param docClassAttribute
	 *            : Mapping of various document_class attributes in a map for each document class.
	 * @param docNumber
	 *            : Current document number for which header string is to be formed.
	 * @param uploadFileTypeExtension
	 *            : Type of files uploaded.
	 * @return String :The transaction file's content for the current document.
	 * @throws DCMAApplicationException
	 *             : When a mandatory parameter is null. The error message should be shown in screener.
	 */
	private String createTransactionLinePerDocument(final String className, final Map<String, String> docClassDLFValues,
			final Map<String, Map<String, String>> docClassAttribute, final int docNumber, final String uploadFileTypeExtension)
			throws DCMAApplicationException {

		LOGGER.trace("Entering method to write a transaction file's content for a document.");
		LOGGER.debug(TelrinexStringUtil.concatenate("ClassName : ", className, ", DocNumber : ", Integer.valueOf(docNumber)));

		// If any of the following is null, then the mapping for the batch will be incorrect, so throw the exception.
		if (TelrinexStringUtil.isNullOrEmpty(batchInstanceIdentifier)) {

			LOGGER.error("Batch instance identifier is null");
			throw new DCMAApplicationException("Batch instance identifier is null");
		}

		if (TelrinexStringUtil.isNullOrEmpty(uploadFileTypeExtension)) {

			LOGGER.error("UploadFileTypeExtension is null/empty.");
			throw new DCMAApplicationException("UploadFileTypeExtension is null/empty.");
		}

		if (TelrinexStringUtil.isNullOrEmpty(className)) {

			LOGGER.error("Document's class name is null.");
			throw new DCMAApplicationException("Document's class name is null.");
		}

		if (null == docClassDLFValues) {

			LOGGER.error(TelrinexStringUtil.concatenate("Document types are null for the batch id:", batchInstanceIdentifier));
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Document types are null for the batch id:", batchInstanceIdentifier));
		}

		if (null == docClassAttribute) {

			LOGGER.error("Document class Attributes are missing from configuration file.");
			throw new DCMAApplicationException("Document class Attributes are missing from configuration file.");
		}

		// className must be a key in docClassAttribute, because the result is used directly on the
		// next line.
		Map<String, String> matchedDocClassAttribute = docClassAttribute.get(className);
		StringBuilder lineBuilder = new StringBuilder();

		// DocumentClass attributes are added to each line.
		lineBuilder.append(matchedDocClassAttribute.get(DocClassAttributeFields.CLASS_CODE.getValue()));

		// A line has the form CLASS_CODE:field1,field2,...::fileName, for example
		// "INV:123,,image/tiff;name=\"d1.tif\"::d1.tif". If the class code attribute is absent,
		// StringBuilder appends the text "null".
		lineBuilder.append(":");

		// Index names are read as INDEX_NAME + 1, + 2, and so on. Reading stops at the first
		// missing number, so the numbering must be contiguous. With indexName1 and indexName3 but
		// no indexName2, only the first field is written.
		int index = 1;
		boolean allDlfsMapped = false;

		// uploadDocFileNames must hold an entry for every docNumber reached, or get throws
		// IndexOutOfBoundsException.
		String uploadDocFileName = uploadDocFileNames.get(docNumber);

		// All the various features mapped to the document class are iterated and automatically matched values of DLF for a document
		// corresponding to each feature are added to transaction file.
		while (!allDlfsMapped) {

			// DocumentClass attribute names are based on common listing as indexName_i concatenated with featureName as key.
			String indexName = matchedDocClassAttribute.get(TelrinexStringUtil.concatenate(DocClassAttributeFields.INDEX_NAME.getValue(),
					String.valueOf(index)));

			if (null != indexName) {

				// DLF values are keyed by the index name configured for the class, not by
				// position.
				String dlfValue = docClassDLFValues.get(indexName);

				// Comma added to separate various DLFs.
				if (index > 1) {
					// The comma is added even when the field's value is absent. This keeps field
					// positions fixed: three index names with the middle value missing give
					// "a,,c".
					lineBuilder.append(",");
				}

				// value of current dlf is added to the line.
				if (null != dlfValue) {
					lineBuilder.append(dlfValue);
				} else {

					// Docformat content is generated when no DLF value is present for it.
					if (indexName.equals("F_DOCFORMAT")) {
						// Only F_DOCFORMAT is filled in when missing, and a DLF value for it takes
						// precedence. Any other missing value leaves an empty field.
						lineBuilder.append(docFormatString(docNumber, uploadFileTypeExtension, uploadDocFileName));
					}

				}

			} else {
				allDlfsMapped = true;
			}

			index++;
		}

		// Two colons are added as separators before the file name.
		lineBuilder.append(":");
		// The double colon separates the index fields from the file name.
		lineBuilder.append(":");

		// Name of the file in the batch/transaction folder. If null, file name same as docFileName is used.
		if (TelrinexStringUtil.isNullOrEmpty(uploadDocFileName)) {
			lineBuilder.append(docFileNames.get(docNumber));
		} else {
			lineBuilder.append(uploadDocFileName);
		}

		String line = lineBuilder.toString();

		LOGGER.debug(TelrinexStringUtil.concatenate("Current document's line for transaction file is : ", line));

		LOGGER.trace("Exiting method to write a transaction file's content for a document.");

		return line;
	}

	/**
	 * Formats the docformat parameter for current transaction file.
	 * 
	 * @param docNumber
	 *            : Current document number for which docformat string is being formed.
	 * @param uploadFileTypeExtension
	 *            : Type of files uploaded.
	 * @param uploadDocFileName
	 *            : Name of the uploaded file, or null to use the document's file name.
	 * @return String : The formatted docformat parameter string.
	 */
	private String docFormatString(final int docNumber, final String uploadFileTypeExtension, final String uploadDocFileName) {

		StringBuilder docformatString = new StringBuilder();

		LOGGER.debug("File format is a part of transaction for the document.");

		// Any extension other than PDF, matched case-insensitively, is declared as TIFF. This
		// includes null, although the caller has already rejected null and empty extensions.
		if (null != uploadFileTypeExtension && uploadFileTypeExtension.equalsIgnoreCase(UploadExtension.PDF.getValue())) {
			docformatString.append("application/pdf");
		} else { // UploadExtension tif
			docformatString.append("image/tiff");
		}

		// The result looks like image/tiff;name="d1.tif". The name follows the same null fallback
		// as the file name at the end of the transaction line.
		docformatString.append(";name=\"");

		if (TelrinexStringUtil.isNullOrEmpty(uploadDocFileName)) {
			docformatString.append(docFileNames.get(docNumber));
		} else {
			docformatString.append(uploadDocFileName);
		}

		docformatString.append("\"");

		return docformatString.toString();
	}

	/**
	 * Function to write the passed text at the given File Path.
	 * 
	 * @param filePath
	 *            : The path at which the file is to be saved. This generic function can be used for writing batch or transaction files.
	 * @param text
	 *            : The content to be written in the file.
	 * @throws DCMAApplicationException
	 *             :When the parameter is null. The error message should be shown in screener.
	 */
	private synchronized void writeToFile(final String filePath, final String text) throws DCMAApplicationException {

		// synchronized serializes calls on this instance only. Two UploadFiles objects writing the
		// same path are not serialized against each other.
		LOGGER.trace("Entering method to write file.");

		LOGGER.debug(TelrinexStringUtil.concatenate("FilePath is : ", filePath, ". Text is : ", text));

		BufferedWriter bufferedWriter = null;

		if (TelrinexStringUtil.isNullOrEmpty(filePath)) {

			LOGGER.error("FilePath is null/empty.");

			throw new DCMAApplicationException("FilePath for file is null/empty. File cannot be written.");
		}

		try {

			File file = new File(filePath);

			// Parent directory is checked and created if not already existing.
			File fileParent = file.getParentFile();
			// Every path built in this class contains a separator, so getParentFile returns a
			// directory here. If mkdirs fails, opening the FileWriter below throws an IOException,
			// which is reported as a stream error.
			if (!fileParent.exists()) {
				fileParent.mkdirs();
				LOGGER.debug("Parent directory of file created successfully.");
			}

			// File is created if not existing.
			if (!file.exists()) {
				// FileWriter opens in overwrite mode. A file left from an earlier run of the same
				// batch is replaced, not appended to. The text is encoded with the platform
				// default charset.
				file.createNewFile();
			}

			// File is written.
			FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
			bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(text);

		} catch (IOException ioException) {

			LOGGER.error("Stream for writing file could not be opened.");
			throw new DCMAApplicationException("Stream for writing file could not be opened.");

		} finally {

			// The stream is closed once the operations are performed.
			try {
				// Closing the BufferedWriter flushes the buffered text and closes the FileWriter.
				// Until this succeeds, the content may not have reached the file, so a close
				// failure is raised as an error.
				if (null != bufferedWriter) {
					bufferedWriter.close();
				}
			} catch (IOException ioException) {
				String message = TelrinexStringUtil.concatenate("BufferedWriter could not be closed for file: ", filePath);
				LOGGER.error(message);
				throw new DCMAApplicationException(message);
			}
		}

		LOGGER.info(TelrinexStringUtil.concatenate(filePath, " created successfully."));

		LOGGER.trace("Exiting method to write file.");
	}

	/**
	 * Function to upload the image files to the transaction folder.
	 * 
	 * @param batchLocalPath
	 *            : The path to the folder where files lie locally.
	 * @throws DCMAApplicationException
	 *             : When a mandatory parameters are null or if source file is not found. The error message should be shown in screener.
	 */
	private synchronized void uploadImageFiles(final String batchLocalPath) throws DCMAApplicationException {

		LOGGER.trace("Entering method to upload image files.");

		LOGGER.debug(TelrinexStringUtil.concatenate("Batch Local Path is :", batchLocalPath));

		// If any of the following is null, the files could not be successfully uploaded, so throw the exception.
		if (TelrinexStringUtil.isNullOrEmpty(batchInstanceIdentifier)) {

			LOGGER.error("Batch Instance Id is null/empty.");
			throw new DCMAApplicationException("Batch Local Path is null/empty.");
		}

		if (TelrinexStringUtil.isNullOrEmpty(batchLocalPath)) {

			LOGGER.error("Batch Instance id is null/empty.");
			throw new DCMAApplicationException("Batch Local Path is null/empty.");
		}

		if (TelrinexStringUtil.isNullOrEmpty(transactionFolderPath)) {

			LOGGER.error("Transaction Folder Path is null/empty.");
			throw new DCMAApplicationException("Transaction Folder Path is null/empty. The configuration user entered value is invalid.");
		}

		if (TelrinexStringUtil.isNullOrEmpty(workingDirectory)) {

			LOGGER.error("Working Directory is null/empty.");
			throw new DCMAApplicationException("Working Directory is null/empty. The error is in Batch class attribute in configuration file.");
		}

		// Source folder of the batch and destination transaction folder for the image files.
		String inputFolderPath = TelrinexStringUtil.concatenate(batchLocalPath, File.separator, batchInstanceIdentifier, File.separator);
		String outputFilePath = TelrinexStringUtil.concatenate(workingDirectory, transactionFolderPath, File.separator, batchInstanceIdentifier,
				File.separator);

		// Both lists are walked in step, and the loop stops at the end of the shorter one. Any
		// extra entries in the longer list are not copied.
		Iterator<String> docFileNamesIterator = docFileNames.iterator();
		Iterator<String> uploadDocFileNamesIterator = uploadDocFileNames.iterator();

		// All the document file paths are iterated and uploaded.
		while (docFileNamesIterator.hasNext() && uploadDocFileNamesIterator.hasNext()) {

			String srcFileName = docFileNamesIterator.next();
			String destFileName = uploadDocFileNamesIterator.next();

			if (null != srcFileName) {

				String srcFilePath = TelrinexStringUtil.concatenate(inputFolderPath, srcFileName);

				if (TelrinexStringUtil.isNullOrEmpty(srcFilePath)) {

					LOGGER.error("Source file Path is null/empty.");
					throw new DCMAApplicationException("Source file Path is null/empty. Image files could not be copied.");
				}

				String destFilePath;
				// A null or empty upload name means the image keeps its source file name in the
				// transaction folder.
				if (TelrinexStringUtil.isNullOrEmpty(destFileName)) {
					destFilePath = TelrinexStringUtil.concatenate(outputFilePath, srcFileName);
				} else {
					destFilePath = TelrinexStringUtil.concatenate(outputFilePath, destFileName);
				}
				if (TelrinexStringUtil.isNullOrEmpty(destFilePath)) {

					LOGGER.error("Destination file Path is null/empty.");
					throw new DCMAApplicationException("Destination file Path is null/empty. Image files could not be copied.");
				}

				LOGGER.debug(TelrinexStringUtil.concatenate("Source file path is : ", srcFilePath, ". Destination file path is : ", destFilePath));

				File srcFile = new File(srcFilePath);
				File destFile = null;

				// A missing source aborts the whole upload. Files already copied stay in the
				// transaction folder, and the transaction file has already been written, but the
				// batch file is not written.
				if (!srcFile.exists()) {
					LOGGER.error("Source file does not exist. There is some error in mapping of properties.");
					throw new DCMAApplicationException("Source file does not exist. There is some error in mapping of properties.");
				}

				destFile = new File(destFilePath);

				// Destination folder is checked and created if not already existing
				File destinationFileParent = destFile.getParentFile();

				// The destination is workingDirectory + transactionFolderPath + "/" + batch id.
				// This is the same folder that holds transact.dat, so the images sit next to it.
				if (!destinationFileParent.exists()) {
					destinationFileParent.mkdirs();
					LOGGER.debug("Parent directory of destination file created successfully.");
				}

				try {
					// The image file is copied to the transaction folder.
					FileUtils.copyFile(srcFile, destFile);
				} catch (IOException ioException) {

					LOGGER.error("Image files could not be uploaded to transaction folder.");
					throw new DCMAApplicationException("Image files could not be uploaded to transaction folder.", ioException);
				}
			}
		}

		LOGGER.info("Image files has been uploaded successfully.");

		LOGGER.trace("Exiting method to upload image files.");
	}

	/**
	 * Function to write and upload batch file.
	 * 
	 * @param numberOfDocuments
	 *            : Total number of documents in the batch.
	 * @param numberOfPages
	 *            : Total number of pages in the batch.
	 * @throws DCMAApplicationException
	 *             : When a mandatory parameter is null. The error message should be shown in screener.
	 */
	private void writeBatchFile(final int numberOfDocuments, final int numberOfPages) throws DCMAApplicationException {

		LOGGER.trace("Entering method to write batch eob file.");

		LOGGER.debug(TelrinexStringUtil.concatenate("Number of documents is :", Integer.valueOf(numberOfDocuments), ". Number of pages :",
				Integer.valueOf(numberOfPages)));

		// If this path is null, then batch file could not be created.
		if (TelrinexStringUtil.isNullOrEmpty(workingDirectory)) {

			LOGGER.error("Working Directory is null/empty.");
			throw new DCMAApplicationException("Working Directory is null/empty. The error is in Batch class attribute in configuration file.");
		}

		if (TelrinexStringUtil.isNullOrEmpty(batchInstanceIdentifier)) {

			LOGGER.error("Batch instance identifier is null/empty. Batch file could not be created.");
			throw new DCMAApplicationException("Batch instance identifier is null/empty. Batch file could not be created.");
		}

		// The batch file is written directly inside the working directory.
		String EOBFilePath = TelrinexStringUtil.concatenate(workingDirectory, File.separator, batchInstanceIdentifier, ".eob");

		// Batch file has one line: the transaction folder path of the batch, the number of documents and the number of pages, separated
		// by space.
		String EOBFileContent = TelrinexStringUtil.concatenate(transactionFolderPath, File.separator, batchInstanceIdentifier, " ",
				Integer.valueOf(numberOfDocuments), " ", Integer.valueOf(numberOfPages));

		// With transactionFolderPath "/trans", batch "BI1", 3 documents and 7 pages, this writes
		// "/trans/BI1 3 7". That path points to the transaction folder relative to the working
		// directory. transactionFolderPath is not checked here; writeFiles relies on the earlier
		// steps having rejected an empty one.
		writeToFile(EOBFilePath, EOBFileContent);

		LOGGER.info("Batch file has been created successfully.");

		LOGGER.trace("Exiting method to write batch eob file.");
	}
}
