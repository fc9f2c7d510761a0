package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.ValuePageZone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * What was learned for a document level field: one rule set for each kind of sample (each way the value was found), with the
 * value types and page zones they hold together.
 */
public class DlfExtractionLearningModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<RuleSet> ruleSetsCollection;

	/**
	 * @return {@link Collection} of {@link RuleSet}, live: never null
	 */
	public Collection<RuleSet> getRuleSetsCollection() {
		if (null == ruleSetsCollection) {
			ruleSetsCollection = new ArrayList<RuleSet>();
		}
		return ruleSetsCollection;
	}

	/**
	 * @return {@link Collection} of the value type names of all rule sets
	 */
	public Collection<String> getAllTypes() {
		final Collection<String> allTypes = new LinkedHashSet<String>();
		for (final RuleSet ruleSet : getRuleSetsCollection()) {
			if (null != ruleSet && null != ruleSet.getTypes()) {
				allTypes.addAll(ruleSet.getTypes());
			}
		}
		return allTypes;
	}

	/**
	 * @return {@link Collection} of the page zones of all rule sets
	 */
	public Collection<ValuePageZone> getPageZones() {
		final Collection<ValuePageZone> pageZones = new LinkedHashSet<ValuePageZone>();
		for (final RuleSet ruleSet : getRuleSetsCollection()) {
			if (null != ruleSet && null != ruleSet.getPageZone()) {
				pageZones.add(ruleSet.getPageZone());
			}
		}
		return pageZones;
	}

	/**
	 * How much a value's page zone speaks for the field: 1 / (1 + d), with d the grid distance to the nearest learned zone. A
	 * learned zone gives 1, a neighbour 0.5, no zone (a value off the page) about 0.01; 0 when no zone was learned.
	 * 
	 * @param zone {@link ValuePageZone} the zone of a value, or null
	 * @return float from 0 to 1
	 */
	public float getImportance(final ValuePageZone zone) {
		float importance = 0f;
		for (final ValuePageZone learnedZone : getPageZones()) {
			importance = Math.max(importance, 1f / (1f + learnedZone.getDistance(zone)));
		}
		return importance;
	}
}
