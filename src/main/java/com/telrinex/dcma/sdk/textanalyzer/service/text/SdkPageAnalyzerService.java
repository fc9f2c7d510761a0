package com.telrinex.dcma.sdk.textanalyzer.service.text;

import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * sdk PageAnalyzerService Interface.
 */
public interface SdkPageAnalyzerService extends Serializable {

	/**
	 * ANCHOR_SEPARATOR - Constant.
	 */
	String ANCHOR_SEPARATOR = "/";

	/**
	 * constant for LOGGER.
	 */
	Logger LOGGER = LoggerFactory.getLogger(SdkPageAnalyzerService.class);

	/**
	 * getFilteredAnchors - abstract method
	 * 
	 * @param page
	 *            hocrPage
	 * @param customParameters
	 *            custom parameters
	 * @param filterImmediateSouthNeighbour
	 *            filtered Immediate South Neighbour
	 * @param cmisAnchorType
	 *            cmis Anchor Type
	 * 
	 * @return Set<String> result from the execution
	 * @throws MLException ml exception
	 */
	Set<String> getFilteredAnchors(final HocrPages.HocrPage page, final CustomParameters customParameters,
			final boolean filterImmediateSouthNeighbour, final String cmisAnchorType) throws MLException;

	/**
	 * getFilteredAnchors - Overloaded method.
	 * 
	 * @param page
	 *            hocrPage
	 * @param value
	 *            value
	 * @param entireAncors
	 *            whole list
	 * 
	 * @return Set<String> result from the execution
	 * @throws MLException ml exception
	 */
	Set<String> getFilteredAnchors(final HocrPages.HocrPage page, final String value, final List<Data> entireAncors) throws MLException;

	/**
	 * getAnchors.
	 * 
	 * @param page
	 *            hocrPage.
	 * @param filterImmediateSouthNeighbour
	 *            filtered Immediate South Neighbour
	 * 
	 * @return List<Data> result from the execution
	 * @throws MLException ml exception
	 */
	List<Data> getAnchors(final HocrPages.HocrPage page, final String filterImmediateSouthNeighbour) throws MLException;

	/**
	 * getValues - Overloaded method.
	 * 
	 * @param page
	 *            hocrPage
	 * 
	 * @return List<Data> result from the execution
	 * @throws MLException ml exception
	 */
	List<Data> getValues(final HocrPages.HocrPage page) throws MLException;

	/**
	 * getValues - Overloaded method.
	 * 
	 * @param page
	 *            hocrPage.
	 * @param customParameter
	 *            customParameters
	 * @param filterImmediateNeighbour
	 *            filtered Immediate Neighbour
	 * @param customAnchorType
	 *            custom Anchor Type
	 * 
	 * @return List<Data> result from the execution
	 * @throws MLException ml exception
	 */
	List<Data> getValues(final HocrPages.HocrPage page, final CustomParameters customParameter, final boolean filterImmediateNeighbour,
			final String customAnchorType) throws MLException;

	/**
	 * getTrainingPotentialValues
	 * 
	 * @param customAnchorType
	 *            custom Anchor Type
	 * 
	 * @return List<Data> result from the execution
	 */
	List<Data> getTrainingPotentialValues(final String customAnchorType);

	/**
	 * Analyzes the given spans for values of the given anchor.
	 */
	List<Data> analyzeSpansForValues(final CustomParameters customParameter, final String anchor,final List<HocrPages.HocrPage.Spans.Span> spans, 
			final String anchorText, final boolean removePunctuations) ;
	
}
