/*
 * Holds the learned knowledge for one document level field and lets rule sets be compared and
 * combined. getConfidenceMatch scores another rule set by how many of its anchor words this one
 * shares, and merge folds another rule set's DlfLearning into this one while counting merges.
 * addPageZone creates the DlfLearning lazily, so getTypes and getPageZone return null until
 * learning exists.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.DlfLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.PageLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.ValuePageZone;
import com.telrinex.dcma.util.CollectionUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class RuleSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 1 so the count includes this rule set itself; merge adds one for each non-null
	 * argument.
	 */
	private final AtomicInteger totalRuleMergeCount = new AtomicInteger(1);

	private DlfLearning dlfLearning;
	
	private String dlfName;

	public float getConfidenceMatch(RuleSet ruleSetToCompare){
		float confidenceMatch = 0.0f;
		if (null != ruleSetToCompare){
			DlfLearning mergingAnchorLeaning = ruleSetToCompare.getDlfLearning();
			DlfLearning currentDLFLearning = getDlfLearning();
			// With no learning of its own, an empty DlfLearning stands in, so this side
			// contributes an empty anchor word list.
			currentDLFLearning = currentDLFLearning == null ? new DlfLearning() : currentDLFLearning;
			if (null != mergingAnchorLeaning){
				Collection<String> currentWords = currentDLFLearning.getAnchorWords();
				Collection<String> mergingAnchors = mergingAnchorLeaning.getAnchorWords();
				
				int intersectionCount = CollectionUtil.getIntersectionCount(currentWords, mergingAnchors);
				int totalMergingWords = mergingAnchors == null ? 0 : mergingAnchors.size();
				
				// Non-matching words weigh half in the denominator: with 4 words in the other set
				// and 3 shared, 3 / (4 + 1/2) gives about 0.667, and when all are shared the
				// result is 1.0. An empty or null word list on the other side leaves 0.
				if (totalMergingWords > 0){
					int nonMatchingWords = totalMergingWords - intersectionCount;
					float confidenceDenominator = totalMergingWords + nonMatchingWords * 1.0f / 2.0f;
					
					confidenceMatch = intersectionCount * 1.0f / confidenceDenominator;
				}
			}
		}
		
		return confidenceMatch;
	}
	
	public void merge(RuleSet ruleSet){
		if (null != ruleSet){
			// The count rises even when either side has no DlfLearning, and in that case nothing
			// else is merged.
			totalRuleMergeCount.incrementAndGet();
			
			DlfLearning currentDLFLearning = getDlfLearning();
			DlfLearning ruleSetDLFLearning = ruleSet.getDlfLearning();
			
			if (null != ruleSetDLFLearning && null != currentDLFLearning){
				currentDLFLearning.merge(ruleSetDLFLearning);
			}
		}
	}

	public DlfLearning getDlfLearning() {
		return dlfLearning;
	}

	public void setDlfLearning(DlfLearning dlfLearning) {
		this.dlfLearning = dlfLearning;
	}
	
	public int getTotalRuleMergeCount(){
		return totalRuleMergeCount.intValue();
	}

	public String getDlfName() {
		return dlfName;
	}

	public void setDlfName(String dlfName) {
		this.dlfName = dlfName;
	}	
	
	public Collection<String> getTypes() {
		return dlfLearning == null ? null : dlfLearning.getTypes();
	}


	public void addPageZone(ValuePageZone pageZone) {
		if(dlfLearning == null){
			dlfLearning = new DlfLearning();
		}
		dlfLearning.addPageZone(pageZone);
	}
	
	public ValuePageZone getPageZone() {
		ValuePageZone pageZone = null;
		if(null != dlfLearning){
			PageLearning pageLearning = dlfLearning.getPageLearning();
			if(null != pageLearning){
				pageZone = pageLearning.getPageZone();
			}
		}
		return pageZone;
	}
}
