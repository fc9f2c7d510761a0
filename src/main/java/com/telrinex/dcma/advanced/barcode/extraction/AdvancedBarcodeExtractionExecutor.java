package com.telrinex.dcma.advanced.barcode.extraction;

import com.telrinex.dcma.advanced.barcode.BarcodeInput;
import com.telrinex.dcma.advanced.barcode.BarcodeRegion;
import com.telrinex.dcma.advanced.barcode.BarcodeResult;
import com.telrinex.dcma.advanced.barcode.BarcodeType;
import com.telrinex.dcma.advanced.barcode.engine.AdvancedBarcodeEngine;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.threadpool.AbstractRunnable;
import com.telrinex.dcma.da.domain.PluginConfigAdvanceBarcode;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the barcodes of one page for the barcode extraction plug-in: the region and barcode types of the plug-in's
 * region setting, read by the engines of its reader tools setting. Results may also be added before the run (from the
 * page-level barcode fields the classification plug-in wrote); a page that has some needs no engine run.
 */
public class AdvancedBarcodeExtractionExecutor extends AbstractRunnable {

	private final BarcodeInput barcodeInput = new BarcodeInput();

	private final AdvancedBarcodeEngine advancedBarcodeEngine;

	private final String fileName;

	private final Page page;

	private final String document;

	private final boolean dependsOnClassification;

	/**
	 * The regions and barcode types of the region setting, as imported (the engines take found types off barcodeInput's
	 * copy).
	 */
	private final Map<BarcodeRegion, List<BarcodeType>> importedRegionType = new HashMap<BarcodeRegion, List<BarcodeType>>();

	private final List<BarcodeResult> results = new ArrayList<BarcodeResult>();

	private int[] imageDimensions;

	/**
	 * @param count int number of the read, which names the RecoStar engine's temporary files
	 * @param batchIdentifier {@link String} the batch instance or batch class
	 * @param projectFilePath {@link String} the RecoStar project file, or null
	 * @param filePath {@link String} the page image
	 * @param fileName {@link String} the page image's name
	 * @param readerTools {@link String} the engines, separated by ';'
	 * @param regionProperties {@link BatchPluginConfiguration}[] the region setting, whose first value holds the region
	 *            and barcode type rows
	 * @param advancedBarcodeEngine {@link AdvancedBarcodeEngine} the engines
	 * @param page {@link Page} the page, or null
	 * @param document {@link String} the document type of the page's document
	 * @param dependsOnClassification boolean whether the classification plug-in's page-level barcode fields are used
	 */
	public AdvancedBarcodeExtractionExecutor(final int count, final String batchIdentifier, final String projectFilePath,
			final String filePath, final String fileName, final String readerTools, final BatchPluginConfiguration[] regionProperties,
			final AdvancedBarcodeEngine advancedBarcodeEngine, final Page page, final String document,
			final boolean dependsOnClassification) {
		barcodeInput.setCount(count);
		barcodeInput.setBatchInstanceId(batchIdentifier);
		barcodeInput.setRspFilePath(projectFilePath);
		barcodeInput.setFilePath(filePath);
		barcodeInput.setReaderTools(readerTools);
		if (null != regionProperties && regionProperties.length > 0 && !CollectionUtil.isEmpty(regionProperties[0].getPcAdvancedBarcode())) {
			for (final PluginConfigAdvanceBarcode advanceBarcode : regionProperties[0].getPcAdvancedBarcode()) {
				for (final String region : advanceBarcode.getBarcodeReaderRegion().split(";")) {
					barcodeInput.addRegionType(region, advanceBarcode.getBarcodeReaderType().getDescription());
				}
			}
			for (final Map.Entry<BarcodeRegion, List<BarcodeType>> entry : barcodeInput.getRegionType().entrySet()) {
				importedRegionType.put(entry.getKey(), new ArrayList<BarcodeType>(entry.getValue()));
			}
		}
		this.fileName = fileName;
		this.advancedBarcodeEngine = advancedBarcodeEngine;
		this.page = page;
		this.document = document;
		this.dependsOnClassification = dependsOnClassification;
	}

	/**
	 * Reads the page's barcodes with the engines and adds them to the results.
	 */
	@Override
	public void run() {
		final List<BarcodeResult> engineResults = advancedBarcodeEngine.performBarcodeExtraction(barcodeInput);
		if (!CollectionUtil.isEmpty(engineResults)) {
			results.addAll(engineResults);
		}
	}

	/**
	 * @param confidence {@link String} the least confidence (percent, a whole number) of a barcode read
	 */
	public void setConfidence(final String confidence) {
		barcodeInput.setConfidence(Integer.parseInt(confidence.trim()));
	}

	/**
	 * @return boolean whether the engines must read the page: no result has been added from its page-level fields
	 */
	public boolean executorExecutionRequired() {
		return !dependsOnClassification || results.isEmpty();
	}

	/**
	 * @param result {@link BarcodeResult} a barcode of the page known before the run
	 */
	public void addResults(final BarcodeResult result) {
		results.add(result);
	}

	/**
	 * @return {@link List} the page's barcodes
	 */
	public List<BarcodeResult> getResults() {
		return results;
	}

	/**
	 * @return {@link Map} the regions and barcode types of the region setting
	 */
	public Map<BarcodeRegion, List<BarcodeType>> getImportedRegionType() {
		return importedRegionType;
	}

	/**
	 * @return {@link String} the page image
	 */
	public String getFilePath() {
		return barcodeInput.getFilePath();
	}

	/**
	 * @return {@link String} the page image's name
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return {@link Page} the page, or null
	 */
	public Page getPage() {
		return page;
	}

	/**
	 * @return {@link String} the document type of the page's document
	 */
	public String getDocument() {
		return document;
	}

	/**
	 * @return int[] width and height of the page image, or null until set
	 */
	public int[] getImageDimensions() {
		return imageDimensions;
	}

	/**
	 * @param imageDimensions int[] width and height of the page image
	 */
	public void setImageDimensions(final int[] imageDimensions) {
		this.imageDimensions = imageDimensions;
	}
}
