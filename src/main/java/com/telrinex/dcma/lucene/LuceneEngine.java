package com.telrinex.dcma.lucene;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.lucene.constants.LuceneConstants;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexWriterConfig.OpenMode;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Learns a batch class's search classification samples into its Lucene index (Lucene 3.6). The samples are the HOCR
 * files (&lt;page&gt;_HOCR.xml) of &lt;sample folder&gt;/&lt;document type&gt;/&lt;document type&gt;&lt;page type&gt;/; each
 * becomes one index document with the fields documentType, pageType, fileName (the page's image) and contents (the
 * page's words).
 */
public class LuceneEngine {

	/**
	 * Index field: the document type's name.
	 */
	public static final String DOCUMENT_TYPE_FIELD = "documentType";

	/**
	 * Index field: the page type folder's name, e.g. Invoice_First_Page.
	 */
	public static final String PAGE_TYPE_FIELD = "pageType";

	/**
	 * Index field: the page's image file name.
	 */
	public static final String FILE_NAME_FIELD = "fileName";

	/**
	 * Index field: the page's words.
	 */
	public static final String CONTENTS_FIELD = "contents";

	private static final String HOCR_FILE_SUFFIX = "_HOCR.xml";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LuceneEngine.class);

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * Learns the batch class's samples into its index folder (BatchSchemaService.getSearchClassIndexFolder) or into its
	 * sub-folder temp.
	 * 
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @param isTempIndex boolean true to write the index into &lt;index folder&gt;/temp, from where the caller moves it
	 * @param isCreateIndex boolean true to make the index anew from all samples, false to add them to the index there
	 * @throws DCMAApplicationException if the batch class has no sample folder or the index cannot be written
	 */
	public void learnSampleHOCRFilesForMachineLearning(final String batchClassIdentifier, final boolean isTempIndex,
			final boolean isCreateIndex) throws DCMAApplicationException {
		final File sampleFolder = new File(batchSchemaService.getSearchClassSamplePath(batchClassIdentifier, false));
		if (!sampleFolder.isDirectory()) {
			throw new DCMAApplicationException("No sample folder for batch class " + batchClassIdentifier + ": " + sampleFolder);
		}
		File indexFolder = new File(batchSchemaService.getSearchClassIndexFolder(batchClassIdentifier, true));
		if (isTempIndex) {
			indexFolder = new File(indexFolder, LuceneConstants.INDEX_TEMP_FOLDER_NAME);
		}
		if (isCreateIndex) {
			// A new index always has the same file names, so that one moved over an older one replaces it whole.
			final File[] oldFiles = indexFolder.listFiles(File::isFile);
			if (null != oldFiles) {
				for (final File oldFile : oldFiles) {
					oldFile.delete();
				}
			}
		}
		final IndexWriterConfig config = new IndexWriterConfig(Version.LUCENE_36, new StandardAnalyzer(Version.LUCENE_36));
		config.setOpenMode(isCreateIndex ? OpenMode.CREATE : OpenMode.CREATE_OR_APPEND);
		int learnt = 0;
		try (IndexWriter writer = new IndexWriter(FSDirectory.open(indexFolder), config)) {
			for (final File documentTypeFolder : sampleFolder.listFiles(File::isDirectory)) {
				for (final File pageTypeFolder : documentTypeFolder.listFiles(File::isDirectory)) {
					for (final File hocrFile : pageTypeFolder.listFiles((folder, name) -> name.endsWith(HOCR_FILE_SUFFIX))) {
						writer.addDocument(createDocument(documentTypeFolder.getName(), pageTypeFolder.getName(), hocrFile));
						learnt++;
					}
				}
			}
		} catch (final IOException ioException) {
			throw new DCMAApplicationException("Unable to write the sample index " + indexFolder, ioException);
		}
		LOGGER.info("Learnt ", learnt, " sample pages of batch class ", batchClassIdentifier, " into ", indexFolder);
	}

	/**
	 * @param documentType {@link String}
	 * @param pageType {@link String}
	 * @param hocrFile {@link File}
	 * @return {@link Document} the index document of one sample page
	 */
	private Document createDocument(final String documentType, final String pageType, final File hocrFile) {
		final StringBuilder contents = new StringBuilder();
		for (final HocrPages.HocrPage hocrPage : batchSchemaService.getHOCR(hocrFile.getPath()).getHocrPage()) {
			if (null != hocrPage.getSpans()) {
				for (final HocrPages.HocrPage.Spans.Span span : hocrPage.getSpans().getSpan()) {
					contents.append(span.getValue()).append(' ');
				}
			}
		}
		final String hocrName = hocrFile.getName();
		final String fileName = hocrName.substring(0, hocrName.length() - HOCR_FILE_SUFFIX.length())
				+ FileType.TIF.getExtensionWithDot();
		final Document document = new Document();
		document.add(new Field(DOCUMENT_TYPE_FIELD, documentType, Field.Store.YES, Field.Index.NOT_ANALYZED));
		document.add(new Field(PAGE_TYPE_FIELD, pageType, Field.Store.YES, Field.Index.NOT_ANALYZED));
		document.add(new Field(FILE_NAME_FIELD, fileName, Field.Store.YES, Field.Index.NOT_ANALYZED));
		document.add(new Field(CONTENTS_FIELD, contents.toString(), Field.Store.NO, Field.Index.ANALYZED));
		return document;
	}
}
