package com.telrinex.dcma.advanced.barcode;

import com.telrinex.dcma.advanced.barcode.engine.AdvancedBarcodeEngine;
import com.telrinex.dcma.advanced.barcode.engine.BarcodeEngineType;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.bytescout.common.BarcodeReaderType;
import com.telrinex.dcma.core.threadpool.AbstractRunnable;
import com.telrinex.dcma.da.domain.PluginConfigAdvanceBarcode;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runnable performing barcode extraction for a file.
 * 
 */
public class AdvancedBarcodeClassificationExecuter extends AbstractRunnable {
	
	/** The file name. */
	private final String fileName;
	
	/** The results. */
	private List<BarcodeResult> results;
	
	/** The barcode input. */
	BarcodeInput barcodeInput = new BarcodeInput();
	
	/** Instance of Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AdvancedBarcodeClassificationExecuter.class);

	/** The advanced barcode engine. */
	AdvancedBarcodeEngine advancedBarcodeEngine;

	/**
	 * The docNames.
	 */
	private List<String> docNames;

	/**
	 * Public constructor of the class.
	 * 
	 * @param count {@link int}
	 * @param batchInstanceIdentifier {@link String}
	 * @param configFileName {@link String}
	 * @param batchInstancePath {@link String}
	 * @param fileName {@link String}
	 * @param confidence {@link String}
	 * @param appReaderTools {@link String} application reader tools
	 * @param regionReaderTypes {@link BatchPluginPropertyContainer.BatchPluginConfiguration[]}
	 * @param advancedBarcodeEngine {@link AdvancedBarcodeEngine}
	 */
	public AdvancedBarcodeClassificationExecuter(final int count, final String batchInstanceIdentifier, final String configFileName,
			final String batchInstancePath, final String fileName, final String confidence, final String appReaderTools,
			final BatchPluginPropertyContainer.BatchPluginConfiguration[] regionReaderTypes, final AdvancedBarcodeEngine advancedBarcodeEngine) {
		// Every setting is copied into barcodeInput here, because run hands the engine only that
		// object.
		this.barcodeInput.setCount(count);
		this.barcodeInput.setFilePath(batchInstancePath);
		// Confidence must be a plain integer string. Null or text such as "80.5" throws
		// NumberFormatException, and no executer is built.
		this.barcodeInput.setConfidence(Integer.parseInt(confidence));
		this.barcodeInput.setReaderTools(appReaderTools);
		this.barcodeInput.setBatchInstanceId(batchInstanceIdentifier);
		this.barcodeInput.setRspFilePath(configFileName);
		// Only the advanced barcode rows of the first configuration in the array feed the region
		// map.
		setRegionTypes(regionReaderTypes);
		this.fileName = fileName;
		this.advancedBarcodeEngine = advancedBarcodeEngine;
	}

	/**
	 * Gets the file name.
	 * 
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Sets the engine types from the given reader tool names.
	 * 
	 * @param appReaderTools {@link String[]}
	 */
	private void setReaderTools(final String[] appReaderTools) {
		if (appReaderTools != null) {
			String[] tempappReaderTools = new String[appReaderTools.length];
			System.arraycopy(appReaderTools, 0, tempappReaderTools, 0, appReaderTools.length);
			EnumSet<BarcodeEngineType> engineTypes = EnumSet.noneOf(BarcodeEngineType.class);
			if (null != appReaderTools) {
				for (String tool : appReaderTools) {
					BarcodeEngineType engineByName = BarcodeEngineType.getEngineByName(tool);
					if (null != engineByName && !engineTypes.contains(engineByName)) {
						LOGGER.info("Found engine " + engineByName);
						engineTypes.add(engineByName);
					}
				}
			}
			this.barcodeInput.setEngineTypes(engineTypes);
		}
	}

	/**
	 * Sets the region types.
	 * 
	 * @param regionReaderTypes {@link BatchPluginPropertyContainer.BatchPluginConfiguration[]}
	 */
	private void setRegionTypes(final BatchPluginPropertyContainer.BatchPluginConfiguration[] regionReaderTypes) {
		// A null or empty array, or an empty row list, leaves the region map in barcodeInput null.
		if (null != regionReaderTypes && regionReaderTypes.length > 0) {
			List<PluginConfigAdvanceBarcode> pcAdvancedBarcode = regionReaderTypes[0].getPcAdvancedBarcode();
			if (!CollectionUtil.isEmpty(pcAdvancedBarcode)) {
				for (PluginConfigAdvanceBarcode advanceBarcode : pcAdvancedBarcode) {
					String barcodeReaderRegion = advanceBarcode.getBarcodeReaderRegion();
					BarcodeReaderType barcodeReaderType = advanceBarcode.getBarcodeReaderType();
					// One row can name several regions separated by ';'. For example,
					// "TopHalf;BottomHalf" adds the row's type under both regions.
					String[] regions = barcodeReaderRegion.split(";");
					for (String region : regions) {
						barcodeInput.addRegionType(region, barcodeReaderType.getDescription());
					}
				}
			}
		}
	}

	/**
	 * Executes the barcode extraction and stores the results sorted by confidence.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		LOGGER.info("Executing thread AdvancedBarcodeClassification Executer");
		// If the engine returns null or an empty list, results stays null.
		final List<BarcodeResult> results = advancedBarcodeEngine.performBarcodeExtraction(barcodeInput);
		if (!CollectionUtil.isEmpty(results)) {
			for (BarcodeResult result : results) {
				// Texts are cleaned in place on the engine's own result objects before the list is
				// copied.
				String validString = stripNonValidXMLCharacters(result.getTexts());
				result.setTexts(validString);
				LOGGER.info("Extracted Result " + validString);
			}
			// Sorting a copy leaves the engine's list in its original order.
			this.results = new ArrayList<BarcodeResult>(results);
			// Lowest confidence comes first. Collections.sort is stable, so results that compare
			// as equal keep the engine's order.
			Collections.sort(this.results, new Comparator<BarcodeResult>() {

				@Override
				public int compare(final BarcodeResult o1, final BarcodeResult o2) {
					return Float.valueOf(o1.getConfidence() - o2.getConfidence()).intValue();
				}
			});
		}
	}

	/**
	 * @return the results
	 */
	public List<BarcodeResult> getResults() {
		// Null until run finds at least one result, unless set through setResults.
		return results;
	}

	/**
	 * @param results the results to set
	 */
	public void setResults(List<BarcodeResult> results) {
		this.results = results;
	}

	/**
	 * Strip non valid xml characters.
	 * 
	 * @param in the in
	 * @return the string
	 */
	public String stripNonValidXMLCharacters(String in) {
		// Keeps tab, LF, CR and characters from space to U+D7FF and from U+E000 to U+FFFD. Other
		// control characters are dropped: "A", NUL, "B" gives "AB".
		StringBuffer out = new StringBuffer();
		int current;
		// Null and empty input both give an empty string, never null.
		if (in == null || ("".equals(in))) {
			return "";
		}
		for (int i = 0; i < in.length(); i += Character.charCount(current)) {
			current = in.codePointAt(i);
			if ((current == '\t') || (current == '\n')
					|| (current == '\r')
					|| ((current >= ' ') && (current <= '\ud7ff'))
					|| ((current >= '\ue000') && (current <= '\ufffd'))
					|| ((current >= 65536) && (current <= 1114111))) {
				out.appendCodePoint(current);
			}
		}
		return out.toString();
	}
}
