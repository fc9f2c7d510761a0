package com.telrinex.gxt.rv.client.view.navigator;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.podetails.PODetailsDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.telrinex.lineitem.exception.LIMException;
import com.telrinex.lineitem.util.MatchUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What line-item matching has open: the metadata of the shown data table, its PO lines and the PO line matched to each
 * invoice row.
 */
public final class LIMNavigator {

	private static LIMMetadataDTO limMetaData;

	private static PODetailsDTO poDetailsDTO;

	private static Map<Integer, PORowDTO> poLineMatchingMap = new HashMap<Integer, PORowDTO>();

	private LIMNavigator() {
	}

	/**
	 * Opens the metadata of a data table and matches its invoice rows to its PO lines.
	 * 
	 * @param metaData {@link LIMMetadataDTO} the metadata
	 */
	public static void create(final LIMMetadataDTO metaData) {
		limMetaData = metaData;
		final DataTable dataTable = BatchSchemaUtil.getDataTable(ReviewValidateNavigator.getCurrentDocument(), metaData
				.getInvoiceMetaData().getDataTableName());
		try {
			poLineMatchingMap = MatchUtil.getMatchingAlgoCombinations(metaData.getPoDetailsDTO().getPoRows(), dataTable.getRows()
					.getRow(), metaData);
		} catch (final LIMException limException) {
			poLineMatchingMap = new HashMap<Integer, PORowDTO>();
		}
	}

	public static void createPODetails(final PODetailsDTO poDetails) {
		poDetailsDTO = poDetails;
	}

	public static LIMMetadataDTO getLimMetaData() {
		return limMetaData;
	}

	public static PODetailsDTO getPoDetailsDTO() {
		return poDetailsDTO;
	}

	public static Map<Integer, PORowDTO> getPoLineMatchingMap() {
		return poLineMatchingMap;
	}

	public static void setPoLineMatchingMap(final Map<Integer, PORowDTO> matchingMap) {
		poLineMatchingMap = matchingMap;
	}
}
