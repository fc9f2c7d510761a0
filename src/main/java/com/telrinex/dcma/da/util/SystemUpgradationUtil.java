package com.telrinex.dcma.da.util;

import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.Coordinates;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.TableColumnExtractionRule;
import com.telrinex.dcma.da.domain.TableExtractionDetail;
import com.telrinex.dcma.da.domain.TableExtractionRule;
import com.telrinex.dcma.da.domain.TableInfo;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is a common utility class for setting specific rules.
 * 
 */
public class SystemUpgradationUtil {

	/**
	 * Private final instance of logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SystemUpgradationUtil.class);

	/**
	 * This method is added for upgrading table extraction rules to the new table extraction detail settings.
	 * 
	 * @param tableInfos {@link TableInfo}
	 */
	public static void setTableExtractionDetail(final List<TableInfo> tableInfos) {
		// Only tables with a display image get a new extraction detail: one page, not multi-page,
		// file name derived from the image. Null tables and a null or empty list are skipped.
		LOGGER.info("Setting table column extraction rules for importing(batch class)/upgradation of system ");
		if (!CollectionUtil.isEmpty(tableInfos)) {
			for (TableInfo tableInfo : tableInfos) {
				if (tableInfo != null) {
					List<TableExtractionRule> tblExtractionRules = tableInfo.getTableExtractionRules();
					TableExtractionDetail tblExtDetail = null;
					String fileName = null;
					if (tableInfo != null) {
						String displayImage = tableInfo.getDisplayImage();
						if (TelrinexStringUtil.isNotNullOrEmpty(displayImage)) {
							fileName = getUpdatedFileName(displayImage);
							tblExtDetail = new TableExtractionDetail();
							tblExtDetail.setFileName(fileName);
							tblExtDetail.setMultiPage(false);
							tblExtDetail.setPageCount(1);
							tblExtDetail.setTableInfo(tableInfo);
							tableInfo.addModule(tblExtDetail);
						}
					}
					if (tblExtDetail != null) {
						// Rules that already have a detail keep it; only rules without one are
						// pointed at the new detail. Tables without a display image leave their
						// rules untouched.
						for (TableExtractionRule tblExtRule : tblExtractionRules) {
							if (tblExtRule.getTableExtractionDetail() == null) {
								tblExtRule.setTableExtractionDetail(tblExtDetail);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method is added for updating file name.
	 * 
	 * @param displayImage String
	 * @return {@link String}
	 */
	public static String getUpdatedFileName(final String displayImage) {
		// displayImage must not be null. Examples: "a.pdf.png" becomes "a.pdf", "a.png" becomes
		// "a.tif", and "a.jpg" is returned unchanged.
		String fileName;
		// The ".pdf.png" case must be tested first; otherwise the plain ".png" branch would turn
		// "a.pdf.png" into "a.pdf.tif".
		if (displayImage.endsWith(".pdf.png")) {
			LOGGER.debug("File is PDF in old version " + displayImage);
			fileName = displayImage.substring(0, displayImage.lastIndexOf(".png"));
		} else if (displayImage.endsWith(".png")) {
			LOGGER.debug("File is TIF in old version " + displayImage);
			fileName = displayImage.substring(0, displayImage.lastIndexOf(".png")).concat(".tif");
		} else {
			fileName = displayImage;
		}
		return fileName;
	}

	/**
	 * This method is used to set value of {@link Coordinates} headerCoordinate, if not already set, i.e coordinates here will be a
	 * copy of the rule's column coordinates (column start, column end, y0 and y1).
	 * 
	 * @param tableColumnExtractionRule {@link TableColumnExtractionRule}
	 */
	public static void copyHeaderOverlayCoordinateToCoordinateStore(final TableColumnExtractionRule tableColumnExtractionRule) {
		// An existing header coordinate is kept, so repeating the upgrade does not overwrite
		// header coordinates set since. The rule must not be null.
		if (tableColumnExtractionRule.getHeaderCoordinate() == null) {
			Coordinates coordinate = new Coordinates();
			coordinate.setColumnStartCoordinate(tableColumnExtractionRule.getColumnStartCoordinate());
			coordinate.setColumnEndCoordinate(tableColumnExtractionRule.getColumnEndCoordinate());
			coordinate.setColumnCoordinateY0(tableColumnExtractionRule.getColumnCoordinateY0());
			coordinate.setColumnCoordinateY1(tableColumnExtractionRule.getColumnCoordinateY1());
			tableColumnExtractionRule.setHeaderCoordinate(coordinate);
		}
	}

	/**
	 * Upgrades the tables of all document types of the batch class: sets table extraction details and copies header
	 * coordinates of every table column extraction rule.
	 * 
	 * @param batchClass {@link BatchClass}
	 */
	public static void upgradeTable(final BatchClass batchClass) {
		// batchClass must not be null; a batch class without document types is left unchanged.
		List<DocumentType> documentTypes = batchClass.getDocumentTypes();
		if (CollectionUtils.isNotEmpty(documentTypes)) {
			for (DocumentType docType : documentTypes) {
				List<TableInfo> tableInfos = docType.getTableInfos();
				setTableExtractionDetail(tableInfos);
				if (CollectionUtils.isNotEmpty(tableInfos)) {
					for (TableInfo tableInfo : tableInfos) {
						List<TableExtractionRule> tableExtRules = tableInfo.getTableExtractionRules();
						if (CollectionUtils.isNotEmpty(tableExtRules)) {
							for (TableExtractionRule tableExtRule : tableExtRules) {
								List<TableColumnExtractionRule> tableColumnExtRules = tableExtRule.getTableColumnExtractionRules();
								if (CollectionUtils.isNotEmpty(tableColumnExtRules)) {
									for (TableColumnExtractionRule tblColumnExtRule : tableColumnExtRules) {
										copyHeaderOverlayCoordinateToCoordinateStore(tblColumnExtRule);
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
