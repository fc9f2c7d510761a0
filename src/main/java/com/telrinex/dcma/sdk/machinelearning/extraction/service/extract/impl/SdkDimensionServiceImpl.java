/*
 * Builds the collection of scoring dimensions used for machine-learning extraction. With no
 * SdkDimensionProperties bean injected, a fixed default set is built: a block location dimension
 * with fuzzy, stem and field-name anchor sub-dimensions and zip code handling on, plus value type
 * and value page zone dimensions. With properties present, each dimension and sub-dimension is
 * included only if its integer weight is positive, except the block location dimension, which is
 * required and throws on a non-positive weight. Every block location dimension is given the
 * injected anchor extraction and page analyzer services before it is returned.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.service.extract.impl;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor.AnchorFuzzyDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor.AnchorStemDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor.BlockLocationDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.anchor.FieldNameAnchorDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.value.ValuePageZoneDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.value.ValueTypeDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type.FuzzyDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.type.StemmingDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.AnchorLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.SdkDimensionProperties;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.SdkDimensionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.SdkAnchorsExtractionService;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkFuzzyConfidenceService;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkPageAnalyzerService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/** This is an implementation of the interface SdkDimensionService.
 * 
 * 
 */
public class SdkDimensionServiceImpl implements SdkDimensionService {
	
	private static final long serialVersionUID = 1L;
	
	@Autowired
	private SdkFuzzyConfidenceService sdkFuzzyConfidenceService;
	
	@Autowired
	private SdkAnchorsExtractionService<AnchorLearning> anchorExtractionService;
	
	@Autowired
	private SdkPageAnalyzerService sdkPageAnalyzerService;
	
	/**
	 * Optional bean; leaving it unset makes getDimensions use the default dimensions and read no
	 * weights.
	 */
	@Autowired(required=false)
	private SdkDimensionProperties dimensionProperties;
	
	/**
	 * A new list and new dimension objects are built on every call, so callers may change the
	 * result without affecting later calls.
	 */
	@Override
	public Collection<AbsoluteDimension> getDimensions() {
		Collection<AbsoluteDimension> dimensionCollection = null;
		
		dimensionCollection = new ArrayList<AbsoluteDimension>();
		if (dimensionProperties == null) {
			addDefaultDimensions(dimensionCollection);
		} else {
			addUserSpecificDimensions(dimensionCollection);
		}
		
		
		return dimensionCollection;
	}
	
	/**
	 * Adds dimensions in the order block location, page zone, value type, which differs from the
	 * default order of block location, value type, page zone.
	 */
	private void addUserSpecificDimensions(final Collection<AbsoluteDimension> dimensionCollection) {
		// The block location dimension is always added here; a weight of zero or less makes
		// getBlockLocationDimension throw UnsupportedOperationException, aborting getDimensions.
		int blockLocationDimensionWeight = getWeight("block_location_dimension");
		BlockLocationDimension locationDimension = getBlockLocationDimension(blockLocationDimensionWeight);
		dimensionCollection.add(locationDimension);
		
		int pageZoneDimensionWeight = getWeight("value_page_zone_dimension");
		// A weight of zero or less leaves this dimension out, so a value of 0 gives a collection
		// without page zone scoring.
		if (pageZoneDimensionWeight > 0) {
			ValuePageZoneDimension valueZoneDimension = new ValuePageZoneDimension(pageZoneDimensionWeight);
			dimensionCollection.add(valueZoneDimension);
		}
		
		int valueTypeDimensionWeight = getWeight("value_hierarchy_dimension");
		if (valueTypeDimensionWeight > 0) {
			ValueTypeDimension valueTypeDimension = new ValueTypeDimension(valueTypeDimensionWeight);
			dimensionCollection.add(valueTypeDimension);
		}
	}
	
	/**
	 * Reads the four sub-dimension weights, keeps the anchor sub-dimensions with positive weight
	 * in the fixed order fuzzy, stem, field name, and wraps them in a block location dimension.
	 */
	private BlockLocationDimension getBlockLocationDimension(int blockLocationDimensionWeight) {
		if (blockLocationDimensionWeight <= 0) {
			throw new UnsupportedOperationException(
					"Cannot have block location dimension with weight less than 1");
		}
		
		BlockLocationDimension blockLocationDimension = null;
		Dimension<Float, String, String>[] subDimensions = null;
		List<Dimension<Float, String, String>> subDimensionsList = new ArrayList<Dimension<Float, String, String>>();
		
		int zipCodeDimensionWeight = getWeight("zip_code_sub_dimension");
		int fuzzyDimensionWeight = getWeight("fuzzy_anchor_sub_dimension");
		int stemDimensionWeight = getWeight("stem_anchor_sub_dimension_weight");
		int fieldNameDimensionWeight = getWeight("field_name_sub_dimension");
		
		// The zip code weight acts only as a switch and is not passed on: 1 or more turns zip code
		// handling on, 0 or less turns it off.
		boolean includeZipCodeDimension = zipCodeDimensionWeight >= 1;
		
		if (fuzzyDimensionWeight > 0) {
			subDimensionsList.add(new AnchorFuzzyDimension(sdkFuzzyConfidenceService, fuzzyDimensionWeight));
		}
		
		if (stemDimensionWeight > 0) {
			subDimensionsList.add(new AnchorStemDimension(sdkFuzzyConfidenceService, stemDimensionWeight));
		}
		
		if (fieldNameDimensionWeight > 0) {
			subDimensionsList.add(new FieldNameAnchorDimension(sdkFuzzyConfidenceService, fieldNameDimensionWeight));
		}
		
		// If all three anchor weights are zero or less, the array is empty and the block location
		// dimension is built with no sub-dimensions.
		subDimensions = new Dimension[subDimensionsList.size()];
		subDimensionsList.toArray(subDimensions);
		
		blockLocationDimension = new BlockLocationDimension(includeZipCodeDimension, subDimensions);
		
		// Services are set after construction because the constructor takes only the flag and the
		// sub-dimensions.
		initializeServices(blockLocationDimension);
		
		return blockLocationDimension;
	}
	
	private void initializeServices(final BlockLocationDimension blockLocationDimension) {
		blockLocationDimension.setAnchorExtractionService(anchorExtractionService);
		blockLocationDimension.setPageAnalyzerService(sdkPageAnalyzerService);
	}
	
	/**
	 * Called only when dimensionProperties is present; a value that is not an integer string makes
	 * Integer.parseInt throw NumberFormatException, which propagates out of getDimensions.
	 */
	private int getWeight(String property) {
		return Integer.parseInt(dimensionProperties.getProperty(property));
	}
	
	private void addDefaultDimensions(Collection<AbsoluteDimension> dimensionCollection) {
		// Built with constructors that take no weight, unlike the weighted constructors used in
		// the property-driven path.
		FuzzyDimension anchorFuzzyDimension = new AnchorFuzzyDimension(sdkFuzzyConfidenceService);
		StemmingDimension anchorStemDimension = new AnchorStemDimension(sdkFuzzyConfidenceService);
		FieldNameAnchorDimension fieldNameDimension = new FieldNameAnchorDimension(sdkFuzzyConfidenceService);
		
		BlockLocationDimension blockLocationDimension = new BlockLocationDimension(true, anchorFuzzyDimension, anchorStemDimension, fieldNameDimension);
		initializeServices(blockLocationDimension);
		
		ValuePageZoneDimension valuePageZoneDimension = new ValuePageZoneDimension();
		ValueTypeDimension valueTypeDimension = new ValueTypeDimension();
		
		dimensionCollection.add(blockLocationDimension);
		dimensionCollection.add(valueTypeDimension);
		dimensionCollection.add(valuePageZoneDimension);
	}
}
