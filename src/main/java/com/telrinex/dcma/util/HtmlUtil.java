/*
 * Rewrites the src of img tags of the form cid:NAME@DOMAIN to just NAME, in two independent ways.
 * cleanHTML parses the file with jsoup, turns it through JTidy into an XHTML W3C DOM, edits the
 * attributes in that DOM and returns it without touching the file. cleanHTMLAndSaveFile reads the
 * file as windows-1252 text and uses the Swing HTML parser only to collect the cid sources. It
 * then string-replaces them across the whole text and overwrites the file through a temporary
 * copy, logging failures instead of throwing them.
 */
package com.telrinex.dcma.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.jsoup.Jsoup;
import org.jsoup.safety.Cleaner;
import org.jsoup.safety.Whitelist;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.tidy.Tidy;

/**
 * This class is util class for HTML specific operations.
 */
public class HtmlUtil {

	/**
	 * Constant for <code>HEAD_TAG</code>.
	 */
	private static final String HEAD_TAG = "head";

	/**
	 * Constant for <code>NEW_LINE</code>.
	 */
	private static final String NEW_LINE = "\r\n";

	/**
	 * Constant for <code>AT_THE_RATE_SYMBOL</code>.
	 */
	private static final String AT_THE_RATE_SYMBOL = "@";

	/**
	 * Constant for <code>CID</code>.
	 */
	private static final String CID = "cid:";

	/**
	 * Constant for <code>SRC</code>.
	 */
	private static final String SRC = "src";

	/**
	 * Constant for <code>IMG</code>.
	 */
	private static final String IMG = "img";

	/**
	 * Constant for <code>PRE</code>.
	 */
	private static final String PRE = "pre";

	/**
	 * Constant for <code>UTF_8</code>.
	 */
	private static final String UTF_8 = "UTF-8";

	/**
	 * Constant for <code>BASE_URI</code>.
	 */
	private static final String BASE_URI = "";

	/**
	 * Constant for <code>ENCODING</code>.
	 */
	private static final String ENCODING = "windows-1252";

	/**
	 * LOGGER to print the logging information.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(HtmlUtil.class);

	/**
	 * This method will clean the HTML file and API returns cleaned document.
	 * 
	 * @param htmlFile {@link String}
	 * @return {@link Document}
	 * @throws IOException
	 */
	public static Document cleanHTML(String htmlFile) throws IOException {
		LOGGER.info("Cleaning HTML file at path:::" + htmlFile);
		org.w3c.dom.Document cleanedDocument = null;
		org.jsoup.nodes.Document jsoupDocument = Jsoup.parse(new File(htmlFile), UTF_8, BASE_URI);

		Whitelist whiteList = new Whitelist();

		Cleaner cleaner = new Cleaner(whiteList);
		cleaner.clean(jsoupDocument);
		// Tidy is set to stay silent and emit XHTML, so parseDOM yields a DOM without printing
		// warnings or errors.
		Tidy tidy = new Tidy();
		tidy.setShowWarnings(false);
		tidy.setXmlTags(false);
		tidy.setInputEncoding(UTF_8);
		tidy.setOutputEncoding(UTF_8);
		tidy.setXHTML(true);
		tidy.setShowErrors(0);
		tidy.setQuiet(true);
		tidy.setMakeClean(true);
		tidy.setOnlyErrors(true);

		Reader reader = new StringReader(jsoupDocument.html());
		cleanedDocument = tidy.parseDOM(reader, null);
		NodeList elements = cleanedDocument.getElementsByTagName(IMG);
		for (int i = 0; i < elements.getLength(); i++) {
			// The attribute lookup is checked for null first, because an img without a src returns
			// no node.
			String value = null == elements.item(i).getAttributes().getNamedItem(SRC) ? null : elements.item(i).getAttributes()
					.getNamedItem(SRC).getNodeValue();
			if (value != null && value.startsWith(CID) && value.contains(AT_THE_RATE_SYMBOL)) {
				// Since value starts with cid:, indexOf(CID) is 0 and the substring runs from
				// index 4 to just before the first @. For example, cid:image001.png@01D2 becomes
				// image001.png, and cid:@x becomes an empty string.
				value = value.substring(value.indexOf(CID) + 4, value.indexOf(AT_THE_RATE_SYMBOL));
				elements.item(i).getAttributes().getNamedItem(SRC).setNodeValue(value);
			}
		}
		// Merges adjacent text nodes after the edits, so the returned DOM is in normal form.
		cleanedDocument.normalize();
		LOGGER.info("HTML file cleaned successfully.");
		return cleanedDocument;
	}

	/**
	 * This method will clean the HTML file and API saves cleaned HTML file to original place.
	 * 
	 * @param htmlFile {@link String}
	 */
	public static void cleanHTMLAndSaveFile(final String htmlFile) {
		LOGGER.info("Cleaning HTML file at path:" + htmlFile);
		ParserDelegator parser = new ParserDelegator();
		BufferedReader reader = null;
		BufferedReader reader1 = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(htmlFile), ENCODING));
			String line;
			StringBuffer buffer = new StringBuffer();
			// Lines are re-joined with CRLF, so every line ending becomes \r\n and a trailing one
			// is added even if the file had none.
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
				buffer.append(NEW_LINE);
			}
			// The finally block closes this reader again, which has no further effect on a closed
			// BufferedReader.
			if (reader != null) {
				reader.close();
			}
			final String bufferToString = buffer.toString();

			HTMLEditorKit.ParserCallback cb = new HTMLEditorKit.ParserCallback() {

				// Maps each full cid source to its bare name; repeated sources collapse into one
				// entry.
				private Map<String, String> map = new HashMap<String, String>();

				@Override
				public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
					if (HTML.Tag.IMG.equals(t)) {
						String source = (String) a.getAttribute(HTML.Attribute.SRC);
						if (source != null && source.startsWith(CID) && source.contains(AT_THE_RATE_SYMBOL)) {
							// split(CID)[1] takes the text after cid: and
							// split(AT_THE_RATE_SYMBOL)[0] the text before its first @, so
							// cid:logo.gif@abc maps to logo.gif.
							map.put(source, source.split(CID)[1].split(AT_THE_RATE_SYMBOL)[0]);
						}
					}
				}

				@Override
				public void handleEndOfLineString(String eol) {
					super.handleEndOfLineString(eol);
					String a = bufferToString;
					// When no cid image was found, the file is left untouched.
					if (map.keySet() != null && map.keySet().size() > 0) {
						for (String source : map.keySet()) {
							// This is a plain text replace over the whole document, so every
							// occurrence of a source string changes, not only those inside src
							// attributes.
							a = a.replace(source, map.get(source));
						}

						// Writing to a sibling .tmp file first means a failed write leaves the
						// original file intact.
						File targetFile = new File(htmlFile).getAbsoluteFile();
						File tempFile = new File(targetFile.getPath() + ".tmp");
						// now overwrite actual file
						Writer fileWriter = null;
						boolean written = false;

						try {
							fileWriter = new OutputStreamWriter(new FileOutputStream(tempFile), ENCODING);
							fileWriter.write(a);
							fileWriter.close();
							written = true;
						} catch (IOException e) {
							LOGGER.info("Error occurred while writing file :" + htmlFile);
							LOGGER.info("Exception occurred " + e.getMessage(), e);
						} finally {
							if (fileWriter != null) {
								try {
									fileWriter.close();
								} catch (IOException e) {
									LOGGER.info("Error occurred closing the file writer for file :" + htmlFile);
									LOGGER.info("Exception occurred " + e.getMessage(), e);
								}
							}
						}
						// The original is deleted and the temporary file renamed over it only
						// after a complete write; otherwise the partial temporary file is removed.
						// A failed rename is logged, not thrown.
						if (written) {
							targetFile.delete();
							if (!tempFile.renameTo(targetFile)) {
								LOGGER.info("Error occurred while replacing file :" + htmlFile);
							}
						} else {
							tempFile.delete();
						}
					}
				}

				@Override
				public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
					// Simple (self-closing) tags such as img are checked like start tags.
					handleStartTag(t, a, pos);
				}
			};
			// The text read above is parsed, so the file is not held open while the callback
			// replaces it. Passing true tells the parser to ignore any charset declared inside the
			// document.
			reader1 = new BufferedReader(new StringReader(bufferToString));
			parser.parse(reader1, cb, true);
		} catch (UnsupportedEncodingException e) {
			LOGGER.info("Error occurred while cleaning HTML file :" + htmlFile);
			LOGGER.info("Exception occurred " + e.getMessage(), e);
		} catch (FileNotFoundException e) {
			LOGGER.info("Error occurred while cleaning HTML file :" + htmlFile);
			LOGGER.info("Exception occurred " + e.getMessage(), e);
		} catch (IOException e) {
			LOGGER.info("Error occurred while cleaning HTML file :" + htmlFile);
			LOGGER.info("Exception occurred " + e.getMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LOGGER.info("Error occurred while closing the reader for file :" + htmlFile);
					LOGGER.info("Exception occurred " + e.getMessage(), e);
				}
			}

			if (reader1 != null) {
				try {
					reader1.close();
				} catch (IOException e) {
					LOGGER.info("Error occurred while closing the reader for file :" + htmlFile);
					LOGGER.info("Exception occurred " + e.getMessage(), e);
				}
			}
		}
	}

}
