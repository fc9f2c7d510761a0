package com.telrinex.dcma.da.common;

import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.IndexFieldDBExportMapping;
import com.telrinex.dcma.da.domain.IndexFieldDBExportMapping.IndexFieldOptionalParameters;
import com.telrinex.dcma.da.domain.OptionalIndexFieldParameters;
import com.telrinex.dcma.da.domain.OptionalTableColumnParameters;
import com.telrinex.dcma.da.domain.TableColumnDBExportMapping;
import com.telrinex.dcma.da.domain.TableColumnDBExportMapping.TableColumnOptionalParameters;
import com.telrinex.dcma.da.domain.TableColumnsInfo;
import com.telrinex.dcma.da.domain.TableInfo;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * At the time of Import of BatchClass, this class takes care of following important tasks :
 * <ul>
 * <li>Add optional parameters list in OptionalExportParameters object, so the earlier multiselect type parameters work.</li>
 * <li>Change folder structure of Table and TableColumn Property Files to create different folder for different document types.</li>
 * </ul>
 * 
 */
public enum UpdateBatchClassUtil {
	/**
	 * The enum has no constants, so it cannot be instantiated and only serves as a holder for the
	 * static helpers below.
	 */
	;

	/**
	 * Object of TelrinexLogger to log.
	 */
	private static final TelrinexLogger LOG = TelrinexLoggerFactory.getLogger(UpdateBatchClassUtil.class);

	/**
	 * This method updates the table column optional parameters in case necessary. The update is required to bind all the related
	 * OptionalTableColumnParameters to a single TableColumnOptionalParameters object. To achieve this, the logic is:
	 * <ul>
	 * <li>Check if there are ant table column mappings in the batch class (null check)</li>
	 * <li>Iterate over all the mappings to check if optional parameters are available</li>
	 * <li>If available, then iterate over it to check if optional table column parameters are present (for each optional table column
	 * parameter)</li>
	 * <li>If the optional parameters are avaliable then:</li>
	 * <ul>
	 * <li>Create a new object of OptionalTableColumnParameters.</li>
	 * <li>Set the previous optional export parameter in the optional table column parameter</li>
	 * <li>Add it to a new list (optionalExportParamtersList)</li>
	 * <li>Then set the optionalExportParmaterList in the table column optional params.</li>
	 * </ul>
	 * </ul>
	 * 
	 * @param tableInfos {@link List}<{@link TableInfo}>
	 * @return boolean
	 */
	public static boolean updateTableColumnOptionalParams(final List<TableInfo> tableInfos) {
		// Becomes true as soon as any mapping has a non-empty optional parameter list, even if
		// none of its entries carried a single export parameter to convert.
		boolean paramsUpdated = false;
		// A null or empty list does no work and returns false.
		if (!CollectionUtil.isEmpty(tableInfos)) {
			for (final TableInfo tableInfo : tableInfos) {
				final List<TableColumnsInfo> tableColumnsInfos = tableInfo.getTableColumnsInfo();
				if (!CollectionUtil.isEmpty(tableColumnsInfos)) {
					for (final TableColumnsInfo columnInfo : tableColumnsInfos) {
						final List<TableColumnDBExportMapping> dbExportMappings = columnInfo.getDbExportMappings();
						if (!CollectionUtil.isEmpty(dbExportMappings)) {
							for (final TableColumnDBExportMapping dbExportMapping : dbExportMappings) {
								final List<TableColumnOptionalParameters> optionalDBExportParameters = dbExportMapping
										.getOptionalDBExportParameters();
								if (!CollectionUtil.isEmpty(optionalDBExportParameters)) {
									// The flag is set before the entries are inspected, so a list
									// holding only already-converted entries still reports true.
									paramsUpdated = true;
									for (final TableColumnOptionalParameters optionalParam : optionalDBExportParameters) {
										final OptionalExportParameters optionalExportParamter = optionalParam
												.getOptionalExportParamter();
										// An entry whose single parameter is already null is
										// skipped. A second run over converted data therefore
										// changes nothing.
										if (null != optionalExportParamter) {
											final OptionalTableColumnParameters optionalTableParam = new OptionalTableColumnParameters();
											optionalTableParam.setId(0l);
											// The new child points back to the owning optional
											// parameter, and the single parameter moves into the
											// child. It is then cleared on the parent so it is
											// held in one place only.
											optionalTableParam.setTableColumnDBExportMapping(optionalParam);
											optionalTableParam.setOptionalExportParamter(optionalExportParamter);
											optionalParam.setOptionalExportParamter(null);
											// A fresh one-element list replaces whatever list the
											// entry held before, so earlier list entries are
											// dropped. Adding after the set works because the same
											// list reference is stored.
											final List<OptionalTableColumnParameters> optionalExportParamtersList = new ArrayList<OptionalTableColumnParameters>();
											optionalParam.setOptionalExportParamtersList(optionalExportParamtersList);
											optionalExportParamtersList.add(optionalTableParam);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return paramsUpdated;
	}

	/**
	 * This method updates the index field optional parameters in case necessary. The update is required to bind all the related
	 * OptionalIndexFieldParameters to a single IndexFieldOptionalParameters object. To achieve this, the logic is:
	 * <ul>
	 * <li>Check if there are any index field mappings in the batch class (null check)</li>
	 * <li>Iterate over all the mappings to check if optional parameters are available</li>
	 * <li>If available, then iterate over it to check if optional index field parameters are present (for each optional index field
	 * parameter)</li>
	 * <li>If the optional parameters are avaliable then:</li>
	 * <ul>
	 * <li>Create a new object of OptionalIndexFieldParameters.</li>
	 * <li>Set the previous optional export parameter in the optional index field parameter</li>
	 * <li>Add it to a new list (optionalExportParamtersList)</li>
	 * <li>Then set the optionalExportParmaterList in the index field optional params.</li>
	 * </ul>
	 * </ul>
	 * 
	 * @param fieldTypes {@link List}<{@link FieldType}>
	 * @return boolean
	 */
	public static boolean updateIndexFieldOptionalParams(final List<FieldType> fieldTypes) {
		boolean paramsUpdated = false;
		// fieldTypes and its elements must be non-null. Unlike the table variant there is no empty
		// check here, and a null list throws NullPointerException.
		for (final FieldType fieldType : fieldTypes) {
			final List<IndexFieldDBExportMapping> dbExportMappings = fieldType.getDbExportMappings();
			if (!CollectionUtil.isEmpty(dbExportMappings)) {
				for (final IndexFieldDBExportMapping mapping : dbExportMappings) {
					final List<IndexFieldOptionalParameters> optionalDBExportParameters = mapping.getOptionalDBExportParameters();
					if (!CollectionUtil.isEmpty(optionalDBExportParameters)) {
						// Set before the entries are inspected, as in the table variant.
						paramsUpdated = true;
						for (final IndexFieldOptionalParameters param : optionalDBExportParameters) {
							final OptionalExportParameters optionalExportParamter = param.getOptionalExportParamter();
							if (null != optionalExportParamter) {
								final OptionalIndexFieldParameters indexParam = new OptionalIndexFieldParameters();
								indexParam.setId(0l);
								indexParam.setIndexFieldOptionalParameters(param);
								indexParam.setOptionalExportParamter(optionalExportParamter);
								param.setOptionalExportParamter(null);
								// Capacity 1 because exactly one element is added.
								final List<OptionalIndexFieldParameters> optionalExportParamtersList = new ArrayList<OptionalIndexFieldParameters>(
										1);
								param.setOptionalExportParamtersList(optionalExportParamtersList);
								optionalExportParamtersList.add(indexParam);
							}
						}
					}
				}
			}
		}
		return paramsUpdated;
	}

	/**
	 * This method changes the Table and TableColumn mapping property file location, so that it contains the document name to create
	 * different folder for different document.
	 * <p>
	 * STEPS to do:
	 * </p>
	 * <ul>
	 * <li>Check if there are ant document types present (null check)</li>
	 * <li>Get the entire document type list and iterate on it to rename/change the path of existing property files.</li>
	 * <li><p>
	 * <b>Folder Structure earlier:</b><br>
	 * <li>Batch_class_identifier</li>
	 * <ul>
	 * <li>LIM_folder</li>
	 * <ul>
	 * <li>DocName.Table1.properties</li>
	 * </ul> </ul> </li>
	 * </p>
	 * <li><p>
	 * <b>Folder Structure:</b><br>
	 * <li>Batch_class_identifier</li>
	 * <ul>
	 * <li>LIM_folder</li>
	 * <ul>
	 * <li>DocName</li>
	 * <ul>
	 * <li>Table1.properties</li>
	 * </ul></ul></ul></li>
	 * </p>
	 * <li>Check if the old file exists and does not exist in the document type folder:</li>
	 * <li>If so, create the document type folder if it does not exist, then move/rename the old file to the new location.</li>
	 * </ul>
	 * 
	 * @param documentTypes {@link List}<{@link DocumentType}>
	 * @param baseFolder {@link String}
	 * @param limFolderName {@link String}
	 * @param bcIdentifier {@link String}
	 */
	public static void changeLIMPropertyFilesHierarchy(final List<DocumentType> documentTypes, final String baseFolder,
			final String limFolderName, final String bcIdentifier) {
		// A null or empty list moves no files.
		if (!CollectionUtil.isEmpty(documentTypes)) {
			// Example: baseFolder "/data", bcIdentifier "BC1", limFolderName "lim" gives
			// "/data/BC1/lim" on a system whose separator is "/".
			final String pathTillLimFolder = TelrinexStringUtil.concatenate(baseFolder, File.separator, bcIdentifier, File.separator,
					limFolderName);
			for (final DocumentType docType : documentTypes) {
				if (null != docType) {
					final String docName = docType.getName();
					final List<TableInfo> tableInfos = docType.getTableInfos();
					// Each non-null document type must have a non-null table list, since it is
					// iterated without a check.
					for (final TableInfo table : tableInfos) {
						if (null != table) {
							final String tableName = table.getName();
							// Example: document "Invoice", table "Items" gives old
							// "/data/BC1/lim/Invoice.Items.properties" and new
							// "/data/BC1/lim/Invoice/Items.properties".
							final String oldPropertyFilePath = TelrinexStringUtil.concatenate(pathTillLimFolder, File.separator,
									docName, ".", tableName, ".properties");
							final String newPropertyPath = TelrinexStringUtil.concatenate(pathTillLimFolder, File.separator, docName,
									File.separator, tableName, ".properties");
							// A file already at the new location is never overwritten, and a
							// missing old file is ignored. Repeated imports are therefore no-ops.
							if (Files.exists(Paths.get(oldPropertyFilePath)) && !Files.exists(Paths.get(newPropertyPath))) {
								final String pathTillDocument = TelrinexStringUtil.concatenate(pathTillLimFolder, File.separator,
										docName);
								if (!Files.exists(Paths.get(pathTillDocument))) {
									try {
										// Intermediate folders are created too. A failure is only
										// logged, and the rename below is still attempted.
										Files.createDirectories(Paths.get(pathTillDocument));
									} catch (IOException io) {
										LOG.error("Exception occured while creating document folder for LIM.", io);
									}
								}
								FileUtils.renameFile(new File(oldPropertyFilePath), new File(newPropertyPath));
							}
						}
					}
				}
			}
		}
	}
}
