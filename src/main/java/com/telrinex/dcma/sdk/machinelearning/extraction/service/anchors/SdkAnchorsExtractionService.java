package com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.AnchorLearning;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.batch.schema.HocrPages;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/** This interface defines the services used to extract all the anchor points from HocrPage object.
 */

public interface SdkAnchorsExtractionService<T> extends Serializable {
	
	/** This method is responsible for extracting all anchor points from HocrPage object.
     * 
     * @param  quadrantTree        QuadrantTree object used for extracting anchors points.
	 * @param  span        Span for which anchors are searched.
	 * @param  anchorNames        Set<String> object containing all the names of possible anchor fields for a particular document type.
	 * @param  pageKey                Page key of the document.
	 * @param  documentType           Type of the document.
     * @return Collection<T>    Collection of anchor points.
     * @throws MLException
     */
	Collection<T> getAnchors(QuadrantTree quadrantTree, HocrPages.HocrPage.Spans.Span span, Set<String> anchorNames, String pageKey, String documentType) throws MLException;
	 
	
	/**
	 * Unlike getAnchors, this takes per-key quadrant trees and span-name sets instead of one tree,
	 * plus anchor points already found. It returns the anchors grouped as nested collections, one
	 * inner collection per group. Implementations may raise MLException.
	 */
	Collection<Collection<AnchorLearning>> getCompetitiveAnchors(Map<String, QuadrantTree> quadrantTreeMap, String repeatingAnchorPageId,
			Map<String, Set<String>> allSpansMap, String documentType, String repeatingSpanName, HocrPages.HocrPage.Spans.Span span,
			 Collection<AnchorLearning> anchorPoints, Map<String, ValueTypeDto> valueMap, String value) throws MLException;
}
