package com.telrinex.dcma.text_analyzer.service.text;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.util.DataUtils;
import com.telrinex.dcma.text_analyzer.util.DelimiterUtils;
import com.telrinex.dcma.sdk.textanalyzer.util.LocaleUtils;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Page analyzer service.
 * 
 */
public interface PageAnalyzerService extends Serializable {

	/**
	 * A constant string which signifies "/".
	 */

	String ANCHOR_SEPARATOR = "/";

	/**
	 * logger Instance.
	 */
	static TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(PageAnalyzerService.class);

	/**
	 * Fetches all the anchors present in the page.
	 * 
	 * @param page {@link HocrPage}
	 * @return list of {@link Data}
	 * @throws DCMAException
	 */
	List<Data> getAnchors(HocrPage page) throws DCMAException;

	/**
	 * Fetches all the values present in the page.
	 * 
	 * @param page {@link HocrPage}
	 * @return list of {@link Data}
	 * @throws DCMAException
	 */
	List<Data> getValues(HocrPage page) throws DCMAException;

	/**
	 * Get values apart from those contains provided in customParameters.
	 * 
	 * @param hocrPage {@link HocrPage}
	 * @param customParameters {@link CustomParameters}
	 * @param removeExistingPotentialValues boolean
	 * @return {@link List<Data>}
	 * @throws DCMAException
	 */
	List<Data> getValues(HocrPage hocrPage, CustomParameters customParameters, boolean removeExistingPotentialValues)
			throws DCMAException;

	/**
	 * Gets the potential values detected from the passed page. This is to be called in training mode, for detecting potential values.
	 * 
	 * @return list of {@link Data}
	 */
	List<Data> getTrainingPotentialValues();

	/**
	 * Fetches all the filtered anchors present in the page.
	 * 
	 * @param page {@link HocrPage}
	 * @param customParams {@link CustomParameters}
	 * @param removeExistingPotentialValues
	 * @return list of {@link String}
	 * @throws DCMAException
	 */
	default Set<String> getFilteredAnchors(HocrPage page, CustomParameters customParams, boolean removeExistingPotentialValues)
			throws DCMAException {
		LOGGER.debug("Generating filtered anchors");
		// Stays null when the page has no anchors or none survive filtering, so callers must check
		// for null.
		Set<String> anchorsSet = null;
		List<Data> anchorsList = getAnchors(page);
		if (!CollectionUtil.isEmpty(anchorsList)) {
			// Values are fetched only when anchors exist.
			List<Data> valueList = getValues(page, customParams, removeExistingPotentialValues);
			if (null != valueList) {
				// City and state values are removed from the value list so that anchors equal to a
				// city or state name are kept, not filtered out below. This changes the list
				// returned by getValues.
				Collection<Data> typesData = DataUtils.getValuesByTypeInHierarchy(valueList, Type.CITY, Type.STATE);
				if (null != typesData) {
					LOGGER.debug("Removing city and state type values from potential value list");
					valueList.removeAll(typesData);
				}
			}
			Set<String> filteredAnchors = new HashSet<String>(anchorsList.size());
			for (Data data : anchorsList) {
				// Delimiters are stripped using the page language so anchor and value texts are
				// compared in the same form. Anchors that become equal after stripping merge into
				// one entry.
				filteredAnchors
						.add(DelimiterUtils.removeDelimiters(data.getExtractedData().getValue(), LocaleUtils.getLanguageCodeOrDefault(page)));
			}
			if (!CollectionUtil.isEmpty(valueList)) {
				for (Data data : valueList) {
					// Any anchor whose stripped text equals a stripped value is dropped.
					filteredAnchors.remove(DelimiterUtils.removeDelimiters(data.getExtractedData().getValue(),
							LocaleUtils.getLanguageCodeOrDefault(page)));
				}
			}
			if (!CollectionUtil.isEmpty(filteredAnchors)) {
				anchorsSet = new HashSet<String>();
				for (String anchor : filteredAnchors) {
					// Null entries are skipped.
					if (null != anchor) {
						// Combined anchors are broken apart: "From/To" gives "From" and "To".
						// String.split drops trailing empty tokens, so "A/" gives "A" and "/"
						// alone gives nothing, while "/A" gives an empty token and "A".
						if (anchor.contains(PageAnalyzerService.ANCHOR_SEPARATOR)) {
							String[] tokens = anchor.split(PageAnalyzerService.ANCHOR_SEPARATOR);
							for (String token : tokens) {
								anchorsSet.add(token);
							}
						} else {
							anchorsSet.add(anchor);
						}
					}

				}
			}
		}
		return anchorsSet;
	}
}
