/*
 * Accumulates what was learned for one document level field: anchor learnings, value types, page
 * zones and groups of competing anchors. merge merges value learning from another instance and
 * folds each incoming anchor into a same-named anchor whose confidence matches closely enough,
 * otherwise adding it. getAnchorLearning(true) narrows the anchors to those with the top DLF
 * similarity confidence, and getAnchorWords gives the lower-cased names that RuleSet compares.
 * Collections and sub-learnings are mostly created on first add.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.model.learning;

import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class DlfLearning implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Collection<AnchorLearning> anchorLearningCollection;
	
	private ValueLearning valueLearning;
	
	private PageLearning pageLearning;
	
	private Collection<Collection<AnchorLearning>> competitiveAnchorLearningCollection;

	/**
	 * Strict lower bound for mergeAnchors: an existing anchor's confidence match must exceed 0.7
	 * for the incoming anchor to be absorbed into it.
	 */
	private static final float MINIMUM_MATCH_CONFIDENCE = .7f;
	
	/**
	 * getAnchorLearning(true) filters to the top-scoring anchors only when the highest similarity
	 * confidence is above this value.
	 */
	private static final double SIMILARITY_CONFIDENCE_THRESHOLD = .20;

	public Collection<AnchorLearning> getAnchorLearning() {
		return anchorLearningCollection;
	}
	
	public void setAnchorLearningCollection(Collection<AnchorLearning> anchorLearningCollection) {
		this.anchorLearningCollection = anchorLearningCollection;
	}
	
	/**
	 * Returns a new list, so callers may reorder or clear it without touching the stored anchors;
	 * with the flag false it is a plain copy in stored order.
	 */
	public Collection<AnchorLearning> getAnchorLearning(boolean maxDLFSimilarityAnchors) {
		List<AnchorLearning> returnAnchorLearningCollection = new ArrayList<AnchorLearning>();
		if(null != anchorLearningCollection){
			for(AnchorLearning anchorLearning : anchorLearningCollection){
				returnAnchorLearningCollection.add(anchorLearning);
			}
			
			if(maxDLFSimilarityAnchors && !CollectionUtil.isEmpty(returnAnchorLearningCollection)){
				Collections.sort(returnAnchorLearningCollection, new Comparator<AnchorLearning>(){
					@Override
					public int compare(AnchorLearning a1, AnchorLearning a2) {
						// Anchor Learning to get ranked in Decreasing Order. Highest on top.
						return Double.compare(a2.getDlfSimilarityConfidence(), a1.getDlfSimilarityConfidence());
					}});
				
				// Worked case: similarity confidences 0.5, 0.3, 0.5 give a maximum of 0.5, above
				// the threshold, so both 0.5 anchors are returned in stored order; if the maximum
				// were 0.1, all three would be returned sorted from highest to lowest.
				double maxValue = returnAnchorLearningCollection.get(0).getDlfSimilarityConfidence();
				if(maxValue > SIMILARITY_CONFIDENCE_THRESHOLD){
					returnAnchorLearningCollection.clear();
					for(AnchorLearning anchorLearning : anchorLearningCollection){
						if(Double.compare(anchorLearning.getDlfSimilarityConfidence(), maxValue) == 0){
							returnAnchorLearningCollection.add(anchorLearning);
						}
					}
				}
			}
		}
		return returnAnchorLearningCollection;
	}

	public void addAnchorLearning(AnchorLearning anchorLearning) {
		if(null == anchorLearningCollection){
			anchorLearningCollection = new ArrayList<AnchorLearning>();
		}
		anchorLearningCollection.add(anchorLearning);
	}
	
	public void addAll(Collection<AnchorLearning> anchorLearningCollection){
		if(null != anchorLearningCollection){
			if(null == this.anchorLearningCollection){
				this.anchorLearningCollection = new ArrayList<AnchorLearning>();
			}
			this.anchorLearningCollection.addAll(anchorLearningCollection);
		}
	}
	
	public void addCompetitiveAnchorLearning(Collection<Collection<AnchorLearning>> competitiveAnchorLearningCollection){
		if(null != competitiveAnchorLearningCollection){
			if(null == this.competitiveAnchorLearningCollection){
				this.competitiveAnchorLearningCollection = new ArrayList<Collection<AnchorLearning>>();
			}
			
			this.competitiveAnchorLearningCollection.addAll(competitiveAnchorLearningCollection);
		}
	}

	/**
	 * Stores the empty list it creates, so the result is never null and adds made through it are
	 * kept.
	 */
	public Collection<Collection<AnchorLearning>> getCompetitiveAnchorLearningCollection() {
		if(null == competitiveAnchorLearningCollection){
			competitiveAnchorLearningCollection = new ArrayList<Collection<AnchorLearning>>();
		}
		return competitiveAnchorLearningCollection;
	}
	
	public ValueLearning getValueLearning() {
		return valueLearning;
	}

	public void setValueLearning(ValueLearning valueLearning) {
		this.valueLearning = valueLearning;
	}
	
	public PageLearning getPageLearning() {
		return pageLearning;
	}

	public void setPageLearning(PageLearning pageLearning) {
		this.pageLearning = pageLearning;
	}
	
	public void merge(DlfLearning learningToMerge){
		if(null != learningToMerge){
			// Only value learning and anchors are taken from learningToMerge; page learning is
			// created here when absent but not combined.
			valueLearning = valueLearning == null ? new ValueLearning() : valueLearning;
			valueLearning.merge(learningToMerge.valueLearning);
			
			pageLearning = pageLearning == null ? new PageLearning() : pageLearning;
			
			if(null == anchorLearningCollection){
				anchorLearningCollection = new HashSet<AnchorLearning>();
			}
			
			Collection<AnchorLearning> mergingAnchors = learningToMerge.getAnchorLearning(false); 
			for(AnchorLearning anchorToMerge : mergingAnchors){
				mergeAnchors(anchorToMerge);
			}
		}
	}
	
	/**
	 * Stored anchors whose names equal the incoming name ignoring case are candidates; with none,
	 * the incoming anchor is added as new.
	 */
	private void mergeAnchors(AnchorLearning anchorToMerge) {
		if(null != anchorToMerge){
			Collection<AnchorLearning> similarAnchors = new ArrayList<AnchorLearning>();
			for(AnchorLearning anchorLearning : anchorLearningCollection){
				if(anchorLearning.getName().equalsIgnoreCase(anchorToMerge.getName())){
					similarAnchors.add(anchorLearning);
				}
			}
			
			if(CollectionUtil.isEmpty(similarAnchors)){
				anchorLearningCollection.add(anchorToMerge);
			}else{
				AnchorLearning bestMatchingAnchor = null;
				// Starting at the threshold means bestMatchingAnchor is set only when a candidate
				// scores strictly above 0.7, so it is non-null wherever normalizeConfidence is
				// called. Example: candidates scoring 0.65 and 0.8 lead to the 0.8 anchor being
				// normalized; scores all at or below 0.7 add the incoming anchor beside them.
				float mergingConfidence = MINIMUM_MATCH_CONFIDENCE;
				
				for(AnchorLearning anchor : similarAnchors){
					float confidenceMatch = anchor.getConfidenceMatch(anchorToMerge.getConfidence());
					if(confidenceMatch > mergingConfidence){
						mergingConfidence = confidenceMatch;
						bestMatchingAnchor = anchor;
					}
				}
				
				if(mergingConfidence > MINIMUM_MATCH_CONFIDENCE){
					bestMatchingAnchor.normalizeConfidence(anchorToMerge.getConfidence());
				}else{
					anchorLearningCollection.add(anchorToMerge);
				}
			}
		}
	}

	/**
	 * Names are lower-cased and duplicates kept; with no anchors the list is empty rather than
	 * null.
	 */
	public Collection<String> getAnchorWords() {
		Collection<String> anchorNames = new ArrayList<String>();
		if(null != anchorLearningCollection){
			for(AnchorLearning anchor : anchorLearningCollection){
				anchorNames.add(anchor.getName().toLowerCase());
			}
		}
		return anchorNames;
	}

	public void addValueType(ValueTypeDto valueType) {
		if(null != valueType){
			if(null == valueLearning){
				valueLearning = new ValueLearning();
			}
			valueLearning.addValueTypeDto(valueType);
		}
	}

	public Collection<String> getTypes() {
		return valueLearning == null ? null : valueLearning.getTypes();
	}
	
	public void addPageZone(ValuePageZone pageZone){
		if(pageLearning == null){
			pageLearning = new PageLearning();
		}
		pageLearning.addPageZone(pageZone);
	}
	
	public void setCompetitiveAnchorLearningCollection(Collection<Collection<AnchorLearning>> competitiveAnchorLearningCollection) {
		this.competitiveAnchorLearningCollection = competitiveAnchorLearningCollection;
	}
}
