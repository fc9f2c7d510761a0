/*
 * Reads barcodes from one page image by running external Recostar commands and parsing the XML
 * they leave beside the image. readBarcode runs the steps in a fixed order. It gathers the wanted
 * barcode types and writes a batch list naming the image. It then saves the given project file as
 * a temporary copy whose barcode fields are rebuilt for those types, runs the commands through a
 * batch instance thread pool, reads the barcodes from the image's XML output and deletes the
 * temporary project files. The steps pass data through instance fields rather than parameters, so
 * each public step relies on the earlier ones having set them.
 */
package com.telrinex.dcma.recostar;

import com.telrinex.dcma.core.RecostarException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.encryption.core.PasswordDecryptor;
import com.telrinex.dcma.recostar.common.RecostarBarcodeInterface;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderFlag;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderRegionType;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderRegions;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderResult;
import com.telrinex.dcma.recostar.common.RecostarBarcodeReaderType;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexRecostarUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.XMLUtil;
import com.telrinex.dcma.util.XmlDocument;
import com.telrinex.dcma.util.exception.CryptographyException;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.shared.RecostarCommandParams;
import com.ximpleware.AutoPilot;
import com.ximpleware.VTDNav;
import com.ximpleware.XMLModifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds per-call state in instance fields that the steps of readBarcode write and read in turn, so
 * one instance carries one read at a time through createBarcodeNodes, startProcessThread,
 * readXmlFile and deleteRspTempFile.
 */
public class RecostarBarcodeReader implements RecostarBarcodeInterface {

	/**
	 * LOGGER for logging messages in File.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(RecostarBarcodeReader.class);

	/**
	 * Running number used in the Name attribute of each generated BarCodeField; readBarcode sets
	 * it to zero and createNewNodes raises it before each node, so fields are named barcode1,
	 * barcode2 and so on.
	 */
	private int barcodeCount = 0;
	/**
	 * Set by createNewNodes when the first group-1 type has been folded into the group-0 node, and
	 * cleared on the next group-1 iteration so that type gets no node of its own.
	 */
	private boolean barcodeGroup2 = false;
	private List<RecostarBarcodeReaderType> readerTypes;
	private static int result = -1;
	/**
	 * Cached decrypted license file name; once set it is reused for the life of the instance.
	 */
	private String licenseFileName;
	/**
	 * Folder of the image; the batch list, the engine commands and the path of the output XML are
	 * all built from it.
	 */
	private String actualFolderLocation = null;
	private List<String> listOfFileNames = null;
	private String rsBatchFileName = null;
	/**
	 * Full path of the temporary project file written by addNewNodes, passed to the engine and
	 * later removed by deleteRspTempFile.
	 */
	private String tempRspFile;
	private List<RecostarBarcodeReaderResult> results = null;

	/**
	 * This Method is an api to read barcodes through recostar tool.
	 * 
	 * @param count
	 * @param batchInstanceIdentifier
	 * @param rspFilePath
	 * @param filePath
	 * @param readerRegionTypes List of RecostarBarcodeReaderRegionType.
	 * @return List of RecostarBarcodeReaderResult, the result set consisting
	 *         barcodes of different types with their scores.
	 * @throws RecostarException
	 */
	@Override
	public List<RecostarBarcodeReaderResult> readBarcode(int count, String batchInstanceIdentifier, String rspFilePath,
			String filePath, List<RecostarBarcodeReaderRegionType> readerRegionTypes) throws RecostarException {
		// Both are reset first so the count restarts at barcode1 and a call that parses nothing
		// returns null rather than an earlier call's list.
		barcodeCount = 0;
		results = null;
		String imageName = null;
		// Without region types or a project file path nothing runs and the method only logs.
		if (!CollectionUtil.isEmpty(readerRegionTypes) && !TelrinexStringUtil.isNullOrEmpty(rspFilePath)) {
			createReaderTypes(readerRegionTypes);
			if (!TelrinexStringUtil.isNullOrEmpty(filePath)) {
				listOfFileNames = new ArrayList<String>();
				// Splits the path at the last separator, for example a path ending in
				// /img/page1.tif gives the file name page1.tif and the folder /img.
				imageName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
				listOfFileNames.add(imageName);
				actualFolderLocation = filePath.substring(0, filePath.lastIndexOf(File.separator));
			}
			// Batch list name is Test followed by count and the batch extension, so count 3 gives
			// Test3 with that extension.
			rsBatchFileName = "Test" + count + FileType.RS_BATCH.getExtensionWithDot();
			// The temporary project folder is a sibling of the project file named after the batch
			// instance, so /a/b/proj.rsp with identifier BI1 gives /a/b/BI1, created if absent.
			String tempRspFileLocation = rspFilePath.substring(0, rspFilePath.lastIndexOf(File.separator) + 1)
					+ batchInstanceIdentifier;
			File fileLocation = new File(tempRspFileLocation);
			if (!fileLocation.exists())
				fileLocation.mkdirs();
			tempRspFile = TelrinexStringUtil.concatenate(tempRspFileLocation, File.separator, "Test", count,
					FileType.RSP.getExtensionWithDot());
			LOGGER.info("temp rsp exist " + tempRspFile);
			TelrinexRecostarUtil.createAndWriteRsBatchFile(rsBatchFileName, listOfFileNames, actualFolderLocation);
			if (!CollectionUtil.isEmpty(readerTypes)) {
				// Order matters: the temporary project must be written before the commands run,
				// and the output XML exists only after they finish, so it is read before the
				// temporary files are removed.
				if (createBarcodeNodes(rspFilePath)) {
					// The identifier only names the thread pool here; the temporary folder path
					// above was already built from the value passed in.
					if (TelrinexStringUtil.isNullOrEmpty(batchInstanceIdentifier)) {
						batchInstanceIdentifier = imageName;
					}
					startProcessThread(batchInstanceIdentifier);
					readXmlFile();
					deleteRspTempFile();
				} else {
					LOGGER.error("Error occurred while extracting barcode");
				}
			}
		} else {
			LOGGER.error("Error occurred while extracting barcode");
		}
		// Holds the list parsed in this call, and stays null if nothing has been parsed in this
		// call.
		return results;
	}

	/**
	 * This method fills the reader types list using the list of region types.
	 * 
	 * @param readerRegionTypes
	 */
	public void createReaderTypes(List<RecostarBarcodeReaderRegionType> readerRegionTypes) {
		// The set merges the reader types of all regions and drops duplicates, so a type asked for
		// by two regions is searched once; the list order follows the set's iteration order, not
		// the input order.
		Set<RecostarBarcodeReaderType> set = new HashSet<RecostarBarcodeReaderType>();
		readerTypes = new ArrayList<RecostarBarcodeReaderType>();
		for (RecostarBarcodeReaderRegionType type : readerRegionTypes) {
			EnumSet<RecostarBarcodeReaderType> readerArray = type.getReaderTypes();
			// Regions with a null or empty type set add nothing.
			if (null != readerArray && readerArray.size() > 0) {
				set.addAll(readerArray);
			}
		}
		readerTypes.addAll(set);
	}

	/**
	 * This function removes existing nodes and add barcode node in Telrinex RSP
	 * file.
	 * 
	 * @param rspFilePath
	 * @return boolean
	 * @throws RecostarException
	 */
	public boolean createBarcodeNodes(String rspFilePath) throws RecostarException {
		boolean isNodesCreated = true;
		VTDNav vtdNav;
		try {
			// The project is parsed with VTD-XML, and the modifier records removals and insertions
			// against that one parse before it is written out as a whole.
			vtdNav = XmlDocument.getVTDNav(rspFilePath);
			XMLModifier xmlModifier = XmlDocument.getXMLModifier(vtdNav);
			// Old barcode fields are removed before new ones are inserted, so the written project
			// holds only the fields built for this call's types.
			if (removeExistNodes(vtdNav, xmlModifier)) {
				isNodesCreated = addNewNodes(vtdNav, xmlModifier);
			}
		} catch (Exception exception) {
			isNodesCreated = false;
			LOGGER.error("Error occurred while creating barcode nodes in temp rsp file.");
			throw new RecostarException("Error occurred while creating barcode nodes in temp rsp file. " + exception.getMessage(),
					exception);
		}
		return isNodesCreated;
	}

	/**
	 * This method removes exist nodes of BarcodeField.
	 * 
	 * @param vtdNav
	 * @param xmlModifier
	 * @return true once all matching nodes are removed
	 * @throws Exception
	 */
	private boolean removeExistNodes(VTDNav vtdNav, XMLModifier xmlModifier) throws Exception {

		AutoPilot autiPilot = XmlDocument.getAutoPilot(vtdNav);
		// Matches every BarCodeField nested at any depth under a _Collection inside a
		// FullPageOperator.
		autiPilot.selectXPath("//FullPageOperator//_Collection//BarCodeField");
		int result;
		// evalXPath returns -1 once no match is left, which ends the loop; each pass marks the
		// current match for removal.
		while ((result = autiPilot.evalXPath()) != -1) {
			xmlModifier.remove();
		}
		// The loop only ends at -1, so this is true whenever no exception is thrown.
		return (result == -1);
	}

	/**
	 * This method adds new Barcode Nodes in Recostar project file.
	 * 
	 * @param vtdNav
	 * @param xmlModifier
	 * @return true if the nodes were added
	 * @throws RecostarException
	 */
	private boolean addNewNodes(VTDNav vtdNav, XMLModifier xmlModifier) throws RecostarException {
		boolean isNodesAdded = true;
		FileOutputStream fout = null;
		try {
			AutoPilot autiPilot = XmlDocument.getAutoPilot(vtdNav);
			// Only FullPageOperator elements whose Name attribute is Operator receive the new
			// collection.
			autiPilot.selectXPath("//FullPageOperator[@Name='Operator']");
			int result;
			while ((result = autiPilot.evalXPath()) != -1) {
				// createNewNodes raises barcodeCount for each node, so when several operators
				// match, the later copies carry higher field numbers.
				String nodes = createNewNodes();
				String createCollectionElement = createCollectionElement();
				String closeCollectionElement = closeCollectionElement();
				nodes = TelrinexStringUtil.concatenate(createCollectionElement, nodes, closeCollectionElement);
				// insertBeforeTail places the collection as the last child of the matched operator
				// element.
				xmlModifier.insertBeforeTail(nodes);
				LOGGER.info("Final nodes created  ", nodes);
			}
			// Output goes to the temporary project path, so the file passed in as rspFilePath is
			// read but not rewritten.
			fout = new FileOutputStream(tempRspFile);
			xmlModifier.output(fout);
		} catch (Exception exception) {
			isNodesAdded = false;
			LOGGER.error("Error occurred while adding new nodes in temp rsp file.");
			throw new RecostarException("Error occurred while adding new nodes in temp rsp file. " + exception.getMessage(),
					exception);
		} finally {
			if (null != fout) {
				try {
					fout.flush();
					fout.close();
				} catch (IOException e) {
					LOGGER.error("Error occurred while closing  temp rsp file.", e.getMessage(), e);
				}
			}
			if (null != xmlModifier) {
				// Resetting the modifier clears its recorded edits whether or not the write
				// succeeded.
				xmlModifier.reset();
			}
		}
		return isNodesAdded;
	}

	/**
	 * Builds the barcode field nodes, grouping reader types by their compatibility group. The first type of group 1 is
	 * merged into the group 0 node when group 0 is present.
	 * 
	 * @return the generated nodes
	 */
	public String createNewNodes() {
		StringBuffer stringBuffer = new StringBuffer();
		List<RecostarBarcodeReaderType> compBarcodeGroup0List = new ArrayList<RecostarBarcodeReaderType>();
		List<RecostarBarcodeReaderType> compBarcodeGroup1List = new ArrayList<RecostarBarcodeReaderType>();
		List<RecostarBarcodeReaderType> compBarcodeGroup2List = new ArrayList<RecostarBarcodeReaderType>();
		RecostarBarcodeReaderFlag recostarBarcodeReaderFlag = new RecostarBarcodeReaderFlag();
		// Types are split by compatibility group number: 0, 1, and every other number counted as
		// group 2.
		for (RecostarBarcodeReaderType recostarBarcodeReaderType : readerTypes) {
			if (recostarBarcodeReaderType.getCompGroupNo() == 0) {
				compBarcodeGroup0List.add(recostarBarcodeReaderType);
			} else if (recostarBarcodeReaderType.getCompGroupNo() == 1) {
				compBarcodeGroup1List.add(recostarBarcodeReaderType);
			} else {
				compBarcodeGroup2List.add(recostarBarcodeReaderType);
			}
		}
		// All group-0 types share one node whose flags are their union; for example types A and B
		// in group 0, C and D in group 1 and E in group 2 give barcode1 flagging A, B and C,
		// barcode2 flagging D, and barcode3 flagging E.
		if (!CollectionUtil.isEmpty(compBarcodeGroup0List)) {
			barcodeCount++;
			recostarBarcodeReaderFlag.reset();
			for (RecostarBarcodeReaderType recostarBarcodeReaderType : compBarcodeGroup0List) {
				recostarBarcodeReaderFlag = getRecostarBarcodeReaderFlag(recostarBarcodeReaderType, recostarBarcodeReaderFlag);
			}
			// Which group-1 type is merged depends on list order, which comes from the set built
			// in createReaderTypes.
			if (!CollectionUtil.isEmpty(compBarcodeGroup1List) && compBarcodeGroup1List.size() >= 1) {
				recostarBarcodeReaderFlag = getRecostarBarcodeReaderFlag(compBarcodeGroup1List.get(0), recostarBarcodeReaderFlag);
				barcodeGroup2 = true;
			}
			stringBuffer.append(createBarcodeNode(recostarBarcodeReaderFlag));

		}
		if (!CollectionUtil.isEmpty(compBarcodeGroup1List)) {
			for (RecostarBarcodeReaderType recostarBarcodeReaderType : compBarcodeGroup1List) {
				// On the first iteration after a merge the flag is cleared instead, skipping that
				// already merged type; every later group-1 type gets its own node.
				if (!barcodeGroup2) {
					barcodeCount++;
					// The flag object is reused across nodes, so it must be reset before each new
					// node or earlier types would carry over.
					recostarBarcodeReaderFlag.reset();
					recostarBarcodeReaderFlag = getRecostarBarcodeReaderFlag(recostarBarcodeReaderType, recostarBarcodeReaderFlag);
					stringBuffer.append(createBarcodeNode(recostarBarcodeReaderFlag));

				} else {
					barcodeGroup2 = false;
				}

			}
		}
		if (!CollectionUtil.isEmpty(compBarcodeGroup2List)) {
			for (RecostarBarcodeReaderType recostarBarcodeReaderType : compBarcodeGroup2List) {
				barcodeCount++;
				recostarBarcodeReaderFlag.reset();
				recostarBarcodeReaderFlag = getRecostarBarcodeReaderFlag(recostarBarcodeReaderType, recostarBarcodeReaderFlag);
				stringBuffer.append(createBarcodeNode(recostarBarcodeReaderFlag));

			}
		}
		return stringBuffer.toString();

	}

	/**
	 * Runs the engine commands for the current batch list and temporary project, waiting for them
	 * to finish through the thread pool.
	 */
	public void startProcessThread(String batchInstanceIdentifier) throws RecostarException {
		int noOfCores = 0;
		try {
			licenseFileName = getLicenseFileName();
			noOfCores = TelrinexRecostarUtil.getNumberOfOCRCores();
			BatchInstanceThread batchInstanceThread = new BatchInstanceThread(batchInstanceIdentifier, true);
			// With fewer than eight OCR cores the pool is limited to a single core thread.
			if (noOfCores < 8) {
				batchInstanceThread.getThreadPoolInstance().setCorePoolSize(1);
			}
			LOGGER.info("For ", batchInstanceIdentifier, " rsBatchFileName  ", rsBatchFileName);
			// The command set is built with the core count as read, before the count is raised to
			// one below.
			createBatchInstanceThread(licenseFileName, actualFolderLocation, batchInstanceThread, rsBatchFileName, tempRspFile,
					noOfCores);
			boolean isReducePerformance = false;
			// A core count below one marks the run for throttling: after execution the thread
			// sleeps half the time the run took, so a 4000 ms run adds a 2000 ms pause.
			if (noOfCores < 1) {
				noOfCores = 1;
				isReducePerformance = true;
			}
			long initialTimeMillis = System.currentTimeMillis();
			LOGGER.info("Starting execution by thread pool");
			try {
				// An execution failure stops the call before the result XML is read.
				batchInstanceThread.execute();
			} catch (DCMAApplicationException e1) {
				e1.printStackTrace();
				throw new RecostarException("Error occurred while executing commands through process. " + e1.getMessage(), e1);
			}
			long finalTimeMillis = System.currentTimeMillis();
			if (isReducePerformance) {
				long timeTaken = finalTimeMillis - initialTimeMillis;
				try {
					Thread.sleep((long) (timeTaken * Float.parseFloat("0.5")));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag so callers higher up can still see the
					// interruption.
					Thread.currentThread().interrupt();
				}
			}
		} catch (Exception exception) {
			LOGGER.error("Error occurred while executing commands through process.");
			throw new RecostarException("Error occurred while executing commands through process. " + exception.getMessage(),
					exception);
		}
	}

	/**
	 * Parses the engine's output for the first listed image, at the image folder plus that file
	 * name plus the XML extension, for example /img/page1.tif with that extension added.
	 */
	public void readXmlFile() throws RecostarException {
		try {
			StringBuilder xmlPathBuilder = new StringBuilder();
			xmlPathBuilder.append(actualFolderLocation);
			xmlPathBuilder.append(File.separator);
			for (String fileName : listOfFileNames) {
				LOGGER.info("fileName ", fileName);
			}
			xmlPathBuilder.append(listOfFileNames.get(0));
			xmlPathBuilder.append(FileType.XML.getExtensionWithDot());
			String targetXmlPath = xmlPathBuilder.toString();
			Document document = createDocumentFromXML(targetXmlPath);
			XPath xpath = XPathFactory.newInstance().newXPath();
			// Selects every BarCode element under a BarCodes element inside a ReadArea.
			XPathExpression expr = xpath.compile("//ReadArea//BarCodes//BarCode");
			NodeList nodes = XMLUtil.getDataFromXml(document, expr);
			if (null != nodes) {
				// A non-null but empty node list still produces an empty results list instead of
				// null.
				results = new ArrayList<RecostarBarcodeReaderResult>();
				for (int index = 0; index < nodes.getLength(); index++) {
					Node eachTextLine = nodes.item(index);
					NamedNodeMap valuesNodeMap = eachTextLine.getAttributes();
					if (eachTextLine.getNodeName().equals("BarCode")) {
						RecostarBarcodeReaderResult recostarBarcodeReaderResult = new RecostarBarcodeReaderResult();
						Node bestString = valuesNodeMap.getNamedItem("Text");
						// An empty or absent Text attribute falls back to the TextBase64
						// attribute.
						if (bestString == null || TelrinexStringUtil.isNullOrEmpty(bestString.getNodeValue())) {
							bestString = checkTagTextBase64(valuesNodeMap, bestString);
						}
						String text = bestString.getNodeValue();
						recostarBarcodeReaderResult.setTexts(text);
						LOGGER.info("barcode text ", text);
						Node barcodeType = valuesNodeMap.getNamedItem("Type");
						// A missing Type or Quality attribute makes these reads throw, which the
						// catch below turns into a RecostarException.
						String type = barcodeType.getNodeValue();
						LOGGER.info("barcode type ", type);
						RecostarBarcodeReaderType readerBarcodeType = RecostarBarcodeReaderType
								.getReaderTypeByRecostarResultTypeName(type);
						recostarBarcodeReaderResult.setBarcodeType(readerBarcodeType);
						Node barcodeQuality = valuesNodeMap.getNamedItem("Quality");
						String conf = barcodeQuality.getNodeValue();
						float confScore = 100.0F;
						float confValue = Float.parseFloat(conf);
						// Quality ranges from 0 to 255; convert to a percentage.
						confScore = confValue / 255 * 100;
						recostarBarcodeReaderResult.setConfidence(confScore);
						LOGGER.info("barcode confidence  ", confScore);
						Node geometry = valuesNodeMap.getNamedItem("Geometry");
						String geoString = "";
						if (geometry != null) {
							geoString = geometry.getNodeValue();
						}
						BigInteger x0 = null;
						BigInteger x1 = null;
						BigInteger y0 = null;
						BigInteger y1 = null;
						if (geoString != null && geoString.length() > 0) {
							// Geometry is a space-separated list; field 0 is x, field 1 is y,
							// field 2 the width and field 5 the height.
							String[] coors = geoString.split(" ");
							if (coors != null && coors.length >= 6) {
								x0 = new BigInteger(coors[0]);
								y0 = new BigInteger(coors[1]);
								// Adding then subtracting the origin leaves the plain width and
								// height, so 10 20 100 0 0 40 gives x0 10, y0 20, width 100,
								// height 40.
								x1 = x0.add(new BigInteger(coors[2]));
								y1 = y0.add(new BigInteger(coors[5]));
								x1 = x1.subtract(x0);
								y1 = y1.subtract(y0);
							}
						}
						// Without a Geometry of at least six fields the coordinates stay null,
						// and reading them throws; the catch below turns that into a
						// RecostarException for the whole page.
						recostarBarcodeReaderResult.setX0Cord(x0.intValue());
						recostarBarcodeReaderResult.setY0Cord(y0.intValue());
						recostarBarcodeReaderResult.setWidth(x1.intValue());
						recostarBarcodeReaderResult.setHeight(y1.intValue());
						LOGGER.info("barcode x0, y0, Width ,Height ", x0, ",", y0, ",", x1, ",", y1);
						// The engine ran on the whole page, so every result is tagged with the
						// whole-page region code.
						recostarBarcodeReaderResult.setRegion(RecostarBarcodeReaderRegions.WHOLEPAGE.getCode());
						results.add(recostarBarcodeReaderResult);
					}
				}
			}
		} catch (Exception exception) {
			LOGGER.error("Error occurred while reading generated xml file.");
			throw new RecostarException("Error occurred while reading generated xml file. " + exception.getMessage(), exception);
		}
	}

	private Node checkTagTextBase64(NamedNodeMap valuesNodeMap, Node bestString) {
		// With a null attribute map the Node passed in is returned unchanged.
		if (null != valuesNodeMap) {
			LOGGER.info("Text tag is empty, hence reading the same from text base 64 tag");
			bestString = valuesNodeMap.getNamedItem("TextBase64");
			// The bytes are turned into text as UTF-8 and written back
			// into the attribute node, so later reads of that node see the decoded text.
			byte[] parseBase64Binary = DatatypeConverter.parseBase64Binary(bestString.getNodeValue());
			String parseString = new String(parseBase64Binary, Charset.forName("UTF-8"));
			bestString.setNodeValue(stripNonValidXMLCharacters(parseString));
		}
		return bestString;
	}

	private String stripNonValidXMLCharacters(String in) {
		StringBuilder out = new StringBuilder();
		// Null and empty input both give an empty string.
		if (in == null || "".equals(in))
			return "";
		// The loop works on code points, so characters above U+FFFF are kept and unpaired
		// surrogate halves, which fall in no kept range, are dropped.
		for (int i = 0; i < in.length(); i += Character.charCount(in.codePointAt(i))) {
			int current = in.codePointAt(i);
			// Keeps only the characters XML 1.0 allows: tab, line feed, carriage return, 0x20 to
			// 0xD7FF, 0xE000 to 0xFFFD and 0x10000 to 0x10FFFF; so A, U+0001, B becomes AB.
			if ((current == '\t')
					|| (current == '\n')
					|| (current == '\r')
					|| (current >= ' ' && current <= '\ud7ff')
					|| (current >= '\ue000' && current <= '\ufffd')
					|| (current >= 65536 && current <= 1114111))
				out.appendCodePoint(current);
		}
		return out.toString();
	}

	/**
	 * Removes the temporary project file and its two companion files, all in the temporary folder.
	 */
	public void deleteRspTempFile() throws RecostarException {
		String tempFileLocation = tempRspFile.substring(0, tempRspFile.lastIndexOf(File.separator));
		String tempFile = tempRspFile.substring(tempRspFile.lastIndexOf(File.separator) + 1);
		LOGGER.info("deleting temp rsp file ", tempFile);
		// The name must contain a dot; Test3.rsp, for example, leads to deleting Test3.rsp,
		// Test3.pc and Test3.rsw.
		String tempFileWithoutExtension = tempFile.substring(0, tempFile.lastIndexOf('.'));
		ArrayList<String> files = new ArrayList<String>();
		files.add(tempFile);
		files.add(tempFileWithoutExtension + '.' + "pc");
		files.add(tempFileWithoutExtension + '.' + "rsw");
		try {
			FileUtils.deleteSelectedFilesFromDirectory(tempFileLocation, files);
		} catch (IOException exception) {
			LOGGER.error("Error occurred while deleting temp rsp file.");
			throw new RecostarException("Error occurred while deleting temp rsp file. " + exception.getMessage(), exception);
		}
	}

	/**
	 * Opening tag of the collection that wraps all generated barcode fields;
	 * closeCollectionElement ends it.
	 */
	private String createCollectionElement() {
		return TelrinexStringUtil.concatenate("<_Collection Name=\"BarCodes\">", "\n", "\t");

	}

	private String createBarcodeElement() {
		// Each field gets the current barcodeCount in its name and the same fixed search settings;
		// only its type flags differ.
		return TelrinexStringUtil.concatenate("\n", "\t", "<BarCodeField", " ", "Name=", "\"barcode", barcodeCount,
				"\"", " ",
				"Zone=\"0 0 0 0 0 1\" NumberBarCodes=\"50\" VerifyChecksum=\"false\" FixedLength=\"false\" Length=\"6\" ImageQuality=\"5\" SpotFilter=\"NoFiltering\" SearchOrder=\"SmallMediumLarge\" HorizontalBarCodes=\"true\" VerticalBarCodes=\"false\" SkewedBarCodes=\"false\" UserDefinedWidth=\"0.00\" UserDefinedHeight=\"0.00\" PassThroughID=\"None\">");
	}

	private String createFlagElement() {
		// Left open with a trailing space so createRestFlagElement can append the type attributes
		// and closeFlagElement can end it with />.
		return TelrinexStringUtil.concatenate("\n", "\t", "<_Flags Name=\"BarCodeTypes\"", " ");
	}

	private String createRestFlagElement(RecostarBarcodeReaderFlag recostarBarcodeReaderFlag) {
		// Writes one attribute per supported type, each true or false from the flag object, so
		// every generated field lists the full set of types.
		return TelrinexStringUtil.concatenate("Code_3of9=\"",
				recostarBarcodeReaderFlag.isCode_3of9(), "\" CODABAR=\"",
				recostarBarcodeReaderFlag.isCODABAR(), "\" I2of5=\"",
				recostarBarcodeReaderFlag.isI2of5(), "\" A2of5=\"",
				recostarBarcodeReaderFlag.isA2of5(), "\" Code_128=\"",
				recostarBarcodeReaderFlag.isCode_128(), "\" Code_93=\"",
				recostarBarcodeReaderFlag.isCode_93(), "\" Code_2of5=\"",
				recostarBarcodeReaderFlag.isCode_2of5(), "\" UPC_A=\"",
				recostarBarcodeReaderFlag.isUPC_A(), "\" UPC_E=\"",
				recostarBarcodeReaderFlag.isUPC_E(), "\" EAN_13=\"",
				recostarBarcodeReaderFlag.isEAN_13(), "\" EAN_8=\"",
				recostarBarcodeReaderFlag.isEAN_8(), "\" POSTNET=\"",
				recostarBarcodeReaderFlag.isPOSTNET(), "\" PDF417=\"",
				recostarBarcodeReaderFlag.isPDF417(), "\" PATCH=\"",
				recostarBarcodeReaderFlag.isPATCH(), "\" UCC128=\"",
				recostarBarcodeReaderFlag.isUCC128(), "\" BCC32=\"",
				recostarBarcodeReaderFlag.isBCC32(), "\" BC_39_NOSS=\"",
				recostarBarcodeReaderFlag.isBC_39_NOSS(), "\" BC_PLANET=\"",
				recostarBarcodeReaderFlag.isBC_PLANET(), "\" DataMatrix=\"",
				recostarBarcodeReaderFlag.isDataMatrix(), "\" FourState=\"",
				recostarBarcodeReaderFlag.isFourState(), "\" Matrix_2of5=\"",
				recostarBarcodeReaderFlag.isMatrix_2of5(), "\" Code_3of9_Extended=\"",
				recostarBarcodeReaderFlag.isCode_3of9_Extended(), "\" Code_QR=\"",
				recostarBarcodeReaderFlag.isCode_QR(), "\" Aztec=\"",
				recostarBarcodeReaderFlag.isAztec(), "\"");
	}

	private String closeFlagElement() {
		return "/>";
	}

	private String closeBarcodeElement() {
		return TelrinexStringUtil.concatenate("\n", "\t", "</BarCodeField>", "\n", "\t");
	}

	private String closeCollectionElement() {
		return TelrinexStringUtil.concatenate("</_Collection>", "\n", "\t");
	}

	/**
	 * Assembles one BarCodeField element holding a self-closing _Flags element with the type
	 * attributes.
	 */
	private String createBarcodeNode(RecostarBarcodeReaderFlag recostarBarcodeReaderFlag) {
		String barcodeElementStart = createBarcodeElement();
		String flagElementStart = createFlagElement();
		String flagRestElement = createRestFlagElement(recostarBarcodeReaderFlag);
		String flagElementClose = closeFlagElement();
		String barcodeElementClose = closeBarcodeElement();
		return TelrinexStringUtil.concatenate(barcodeElementStart, flagElementStart, flagRestElement, flagElementClose,
				barcodeElementClose);
	}

	/**
	 * Sets the one flag matching the given type on the passed object and returns that same object,
	 * so calls can be chained to build a union; types with no case leave it unchanged.
	 */
	public static RecostarBarcodeReaderFlag getRecostarBarcodeReaderFlag(RecostarBarcodeReaderType barcodeType,
			RecostarBarcodeReaderFlag recostarBarcodeReaderFlag) {
		switch (barcodeType) {
			case BAR_C39: {
				recostarBarcodeReaderFlag.setCode_3of9(true);
				break;
			}
			case BAR_CODABAR: {
				recostarBarcodeReaderFlag.setCODABAR(true);
				break;
			}
			case BAR_I25: {
				recostarBarcodeReaderFlag.setI2of5(true);
				break;
			}
			case BAR_A25: {
				recostarBarcodeReaderFlag.setA2of5(true);
				break;
			}
			case BAR_CODE128: {
				recostarBarcodeReaderFlag.setCode_128(true);
				break;
			}
			case BAR_C93: {
				recostarBarcodeReaderFlag.setCode_93(true);
				break;
			}
			case BAR_C25: {
				recostarBarcodeReaderFlag.setCode_2of5(true);
				break;
			}
			case BAR_UPCA: {
				recostarBarcodeReaderFlag.setUPC_A(true);
				break;
			}
			case BAR_UPCE: {
				recostarBarcodeReaderFlag.setUPC_E(true);
				break;
			}
			case BAR_EAN13: {
				recostarBarcodeReaderFlag.setEAN_13(true);
				break;
			}
			case BAR_EAN8: {
				recostarBarcodeReaderFlag.setEAN_8(true);
				break;
			}
			case BAR_POSTNET: {
				recostarBarcodeReaderFlag.setPOSTNET(true);
				break;
			}
			case BAR_PDF417: {
				recostarBarcodeReaderFlag.setPDF417(true);
				break;
			}
			case BAR_PATCH: {
				recostarBarcodeReaderFlag.setPATCH(true);
				break;
			}
			case BAR_UCC128: {
				recostarBarcodeReaderFlag.setUCC128(true);
				break;
			}
			case BAR_BCC32: {
				recostarBarcodeReaderFlag.setBCC32(true);
				break;
			}
			case BAR_BCC39NOSS: {
				recostarBarcodeReaderFlag.setBC_39_NOSS(true);
				break;
			}
			case BAR_BCPLANET: {
				recostarBarcodeReaderFlag.setBC_PLANET(true);
				break;
			}
			case BAR_DATAMATRIX: {
				recostarBarcodeReaderFlag.setDataMatrix(true);
				break;
			}
			case BAR_FOURSTATE: {
				recostarBarcodeReaderFlag.setFourState(true);
				break;
			}
			case BAR_MATRIX25: {
				recostarBarcodeReaderFlag.setMatrix_2of5(true);
				break;
			}
			case BAR_C39EXTENDED: {
				recostarBarcodeReaderFlag.setCode_3of9_Extended(true);
				break;
			}
			case BAR_CODEQR: {
				recostarBarcodeReaderFlag.setCode_QR(true);
				break;
			}
			case BAR_AZREC: {
				recostarBarcodeReaderFlag.setAztec(true);
				break;
			}
			default:
				break;
		}
		return recostarBarcodeReaderFlag;
	}

	/**
	 * Parses the output XML into a DOM document, turning a missing file and any parse error into
	 * RecostarExceptions with separate messages.
	 */
	private Document createDocumentFromXML(String targetXML) throws RecostarException {
		InputStream inputStream = null;
		Document document = null;
		try {
			// The stream is closed in the finally block on both success and failure.
			inputStream = new FileInputStream(targetXML);
			document = XMLUtil.createDocumentFrom(inputStream);
		} catch (FileNotFoundException fnfe) {
			LOGGER.error("File not found = " + targetXML);
			throw new RecostarException("File not found " + fnfe.getMessage(), fnfe);
		} catch (Exception exception) {
			LOGGER.error("Exception occured while creating document from xml = " + targetXML);
			throw new RecostarException("Exception occured while creating document from xml " + exception.getMessage(), exception);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException exception) {
					LOGGER.error("Error closing input stream for :" + targetXML.toString());
					throw new RecostarException("Error closing input stream " + exception.getMessage(), exception);
				}
			}
		}
		return document;
	}

	public String getLicenseFileName() throws RecostarException {
		// The property holds the encrypted name; the decrypted name replaces it in the field, so
		// later calls skip both the lookup and the decryption.
		if (null == licenseFileName) {
			try {
				ApplicationConfigProperties applicationConfigProperties = ApplicationConfigProperties
						.getApplicationConfigProperties();
				licenseFileName = applicationConfigProperties.getProperty("recostar_license_filename");
				PasswordDecryptor passwordDecryptor = new PasswordDecryptor(licenseFileName);
				licenseFileName = passwordDecryptor.getDecryptedString(false);
			} catch (IOException exception) {
				LOGGER.error("Unable to fetch recostar license filename from property file.");
				throw new RecostarException("Unable to fetch recostar license filename from property file " + exception.getMessage(),
						exception);
			} catch (CryptographyException exception) {
				LOGGER.error("Unable to decrypt recostar license filename.");
				throw new RecostarException("Unable to decrypt recostar license filename " + exception.getMessage(), exception);
			}
		}
		return licenseFileName;
	}

	private void createBatchInstanceThread(String licenseFile, String actualFolderLocation, BatchInstanceThread batchInstanceThread,
			String rsBatchFileName, String rspFile, int numberOfOCRCores) {
		// Bundles the image folder, batch list name, XML output extension, core count and license
		// file into the parameters the command list is built from, with the temporary project set
		// as the project file.
		RecostarCommandParams commandParams = new RecostarCommandParams(actualFolderLocation, rsBatchFileName,
				FileType.XML.getExtension(), numberOfOCRCores, licenseFile);
		commandParams.setProjectFile(rspFile);
		LOGGER.info(commandParams.toString());
		String[] cmds = TelrinexRecostarUtil.getCommands(commandParams);
		LOGGER.info("final generated cmds[] ");
		for (String cmd : cmds) {
			LOGGER.info(cmd);
		}

		// One executor runs the whole command array under the configured wait time and is tagged
		// with the pool's batch instance id.
		batchInstanceThread.add(new TelrinexProcessExecutor(cmds, ApplicationConfigProperties
				.getWaitTimeProperty("recostar.command.wait.time"), batchInstanceThread
				.getBatchInstanceId()));
	}
}
