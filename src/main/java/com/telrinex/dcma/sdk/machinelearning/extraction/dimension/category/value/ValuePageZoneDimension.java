package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.value;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfExtractionLearningModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.ValuePageZone;
import com.telrinex.dcma.sdk.machinelearning.extraction.util.ExtractionUtil;
import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ValuePageZoneDimension} prepares a score based on learning model of page zones.
 *
 */
public class ValuePageZoneDimension implements AbsoluteDimension {
	
	/**
	 * serialVersionUID for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * VALUE_PAGE_DIMENSION_WEIGHT float.
	 */
	private static final float VALUE_PAGE_DIMENSION_WEIGHT = 1.0f;
	
	/**
	 * weight for the dimension.
	 */
	private float weight = 0.0f;
	
	/**
	 * Logger for the code.
	 */
	private static Logger LOGGER = LoggerFactory.getLogger(ValuePageZoneDimension.class);
	
	/**
	 * Default weight of 1.0 for this dimension.
	 */
	public ValuePageZoneDimension() {
		this(VALUE_PAGE_DIMENSION_WEIGHT);
	}

	public ValuePageZoneDimension(final float weight) {
		this.weight = weight;
	}

	@Override
	public float getWeightage() {
		return this.weight;
	}

	@Override
	public Dimension.DimensionWeightType getType() {
		return Dimension.DimensionWeightType.ADDITIVE;
	}

	@Override
	public DlfConfidenceMap calculateScore(final TrainingParameters trainingSet,
			final JobParameters jobParameters, final List<Dlf> dlfList) {
		// Stays null when the training set or the job parameters are null. dlfList is iterated
		// without a null check, so it must not be null.
		DlfConfidenceMap confidenceMap = null;
		if (null!=trainingSet && null!=jobParameters) {
			confidenceMap = new DlfConfidenceMap();
			for (Dlf dlfToExtract : dlfList) {
				if (null != dlfToExtract) {
					DlfExtractionLearningModel learningModel = dlfToExtract.getLearningModel();
					List<DlfConfidenceMap.SpanEntry> dlfResult = extractDlf(learningModel, jobParameters);
					// A DLF whose extraction gives null is left out of the map. This happens with
					// no pages, no learning model, or no page with corners.
					if (null != dlfResult) {
						for (DlfConfidenceMap.SpanEntry spanEntry : dlfResult) {
							spanEntry.setDlfName(dlfToExtract.getName());
						}
						confidenceMap.put(dlfToExtract, dlfResult);
					}
				}
			}
		}
		return confidenceMap;
	}

	/**
	 * This method is used to extract values for this dimension using the learning model.
	 * @param dlfLearning {@link DlfExtractionLearningModel} instance.
	 * @param jobparams {@link JobParameters} instance.
	 * @return {@link List} of {@link DlfConfidenceMap.SpanEntry} instances each having confidence.
	 */
	private List<DlfConfidenceMap.SpanEntry> extractDlf(final DlfExtractionLearningModel dlfLearning, final JobParameters jobparams) {
		final Collection<HocrPages.HocrPage> allPages = jobparams.getAllPages();
		List<DlfConfidenceMap.SpanEntry> allEntries = null;
		if (!CollectionUtil.isEmpty(allPages) && null != dlfLearning) {
			for (HocrPages.HocrPage page : allPages) {
				// Pages without corners are skipped, and their values get no entry.
				final HocrPages.HocrPage.Corners corners = page.getCorners();
				if (null != corners) {
					final List<HocrPages.HocrPage.Corners.Corner> cornerList = corners.getCorner();
					int x0 = 0;
					int y0 = 0;
					// The page extent is taken from the largest corner coordinates.
					for (final HocrPages.HocrPage.Corners.Corner corner : cornerList) {
						// Corner coordinates are strings, and a non-numeric one throws
						// NumberFormatException, ending the whole calculation. Corners (0,0) and
						// (2550,3300) give a width of 2550 and a height of 3300.
						final int newX0 = Integer.parseInt(corner.getX());
						final int newY0 = Integer.parseInt(corner.getY());
						x0 = Math.max(x0, newX0);
						y0 = Math.max(y0, newY0);
					}

					final Collection<ValuePageZone> pageZonesCollection = dlfLearning.getPageZones();
					if (null == allEntries) {
						allEntries = new ArrayList<DlfConfidenceMap.SpanEntry>();
					}
					final List<Data> pageValues = jobparams.getPageValues(page.getPageID());
					if (!CollectionUtil.isEmpty(pageZonesCollection)
						&& null != pageValues) {
						for (Data value : pageValues) {
							// Every value gets an entry, even one that scores 0 because it has no
							// coordinates.
							final float score = getScore(x0, y0, value, dlfLearning);
							final DlfConfidenceMap.SpanEntry entry = ExtractionUtil.getEntry(value, score);
							// The entry's own confidence seeds its maximum alternate confidence.
							entry.setMaxAlternateValueConfidence(entry.getConfidence());
							// Duplicates are found through SpanEntry equality. The kept entry is
							// raised to the higher of the two confidences and keeps its other
							// fields.
							final int indexEntry = allEntries.indexOf(entry);
							if (indexEntry == -1) {
								allEntries.add(entry);
							} else {
								final DlfConfidenceMap.SpanEntry element = allEntries.get(indexEntry);
								element.setConfidence(Math.max(element.getConfidence(), entry.getConfidence()));
							}
						}
					}
				}
			}
		}
		return allEntries;
	}

	/**
	 * This method is used to get the score of the page zone for a given page and value.
	 * @param pageWidth int width of the page.
	 * @param pageHeight int height of the page.
	 * @param value {@link Data} instance.
	 * @param learningModel {@link DlfExtractionLearningModel} instance.
	 * @return float value for the value page zone.
	 */
	private float getScore(final int pageWidth, final int pageHeight,
			final Data value, final DlfExtractionLearningModel learningModel) {
		final CoordinateDto coordinates = value.getCoordinates();
		float score = 0.0f;
		// A value without coordinates scores 0 instead of failing.
		if (null != coordinates) {
			// Coordinates are truncated to whole units before the zone lookup, so 120.9 becomes
			// 120.
			final int x0 = (int) coordinates.getX0();
			final int y0 = (int) coordinates.getY0();
			final ValuePageZone zone = ValuePageZone.getZone(x0, y0, pageWidth, pageHeight);
			score = learningModel.getImportance(zone);
		}
		LOGGER.debug("Page zone dimension score: {}", score);
		return score;
	}

	@Override
	public DimensionType getDimensionType() {
		return DimensionType.VALUE_PAGE_ZONE;
	}
	
	@Override
	public DlfConfidenceMap calculateScore(TrainingParameters trainingSet,
			JobParameters jobParameters) {
		return null;
	}
}
