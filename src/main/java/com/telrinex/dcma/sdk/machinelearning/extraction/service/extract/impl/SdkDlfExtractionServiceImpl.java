/*
 * Produces document-level fields carrying machine-learning alternate values. extract fetches the
 * scoring dimensions, passes them with the training and job parameters to the score generator, and
 * turns the returned confidence map into fields. One empty field is created per field configured
 * on the training document type; then every span entry with a non-empty type is sorted by
 * ascending confidence and appended as an alternate value to the field of the same name, skipping
 * an entry already recorded for that name. Null is returned when either parameter set is null, no
 * confidence map is produced, or the document type has no configured fields.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.service.extract.impl;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlfs;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DocumentType;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.SdkDimensionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.extract.SdkDlfExtractionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.score.SdkScoreGeneratorService;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.text_analyzer.util.BatchUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Autowired;

public class SdkDlfExtractionServiceImpl implements SdkDlfExtractionService {

	/**
	 * Extraction name stamped on every alternate value this service creates.
	 */
	private static final String MACHINE_LEARNING_BASED_EXTRACTION = "Machine Learning Based Extraction";

	private static final long serialVersionUID = 1L;

	@Autowired
	private SdkScoreGeneratorService scoreGeneratorService;

	@Autowired
	private SdkDimensionService dimensionService;

	@Override
	public Document.DocumentLevelFields extract(TrainingParameters trainingSet, JobParameters jobParameterSet, List<Dlf> configurationDlfsList)
			throws CloneNotSupportedException, JAXBException {
		Document.DocumentLevelFields documentLevelFields = null;
		if (null != trainingSet && null != jobParameterSet) {
			Collection<AbsoluteDimension> dimensionsCollection = dimensionService.getDimensions();
			DlfConfidenceMap confidenceMap = scoreGeneratorService.generateScore(trainingSet, jobParameterSet, dimensionsCollection,
					configurationDlfsList);
			// A null confidence map leaves the result null rather than returning fields without
			// alternate values.
			if (null != confidenceMap) {
				documentLevelFields = getDlfsWithAlternateValues(trainingSet, confidenceMap);
			}
		}
		return documentLevelFields;
	}

	/**
	 * Fields come from the training document type, not from configurationDlfsList, which is used
	 * only for scoring.
	 */
	private Document.DocumentLevelFields getDlfsWithAlternateValues(TrainingParameters trainingSet, DlfConfidenceMap confidenceMap) {
		DocumentType documentType = trainingSet.getDocumentType();
		Document.DocumentLevelFields documentLevelFields = getDocumentLevelFields(documentType);
		List<DlfConfidenceMap.SpanEntry> confMapSpanEntries = confidenceMap.getAllSpanEntries();
		List<DlfConfidenceMap.SpanEntry> allSpanEntries = new ArrayList<DlfConfidenceMap.SpanEntry>(confMapSpanEntries.size());
		// With no document type or no configured fields, the entries are ignored and null is
		// returned.
		if (null != documentType && null != documentLevelFields) {
			// Consider only non null dlfs
			for (DlfConfidenceMap.SpanEntry spanEntry : confMapSpanEntries) {
				// Entries with a null or empty type are dropped, so they never become alternate
				// values.
				if (!StringUtil.isNullOrEmpty(spanEntry.getType())) {
					allSpanEntries.add(spanEntry);
				}
			}
			// Sort all spans in ascending order on the basis of confidence
			Collections.sort(allSpanEntries, new Comparator<DlfConfidenceMap.SpanEntry>() {

				// Lower confidence sorts first, so for entries at 0.9 and 0.4 the 0.4 entry is
				// appended first; ties keep the map's order because Collections.sort is stable.
				@Override
				public int compare(DlfConfidenceMap.SpanEntry span1, DlfConfidenceMap.SpanEntry span2) {
					return Float.compare(span1.getConfidence(), span2.getConfidence());
				}
			});
			// Map to store the confidenceSpanEntry set for DocumentField Name
			Map<String, Set<DlfConfidenceMap.SpanEntry>> dlfSpanMap = new HashMap<String, Set<DlfConfidenceMap.SpanEntry>>();

			// Loop till there are span entries in allSpanEntries
			for (DlfConfidenceMap.SpanEntry entry : allSpanEntries) {
				// Name of current DLF
				String dlfName = entry.getDlfName();

				// Fetch spanEntries for DLF name for current entry
				Set<DlfConfidenceMap.SpanEntry> spanEntrySet = dlfSpanMap.get(dlfName);
				// If there are no spanEntries for DLF name then create new set
				if (spanEntrySet == null) {
					spanEntrySet = new HashSet<DlfConfidenceMap.SpanEntry>();
					// Put spanEntries set in dlfSpanMap for current DLF
					dlfSpanMap.put(dlfName, spanEntrySet);
				}

				// If spanEntrySet for current DLF not contains current span
				// entry then add it in set
				if (!spanEntrySet.contains(entry)) {
					// Duplicates are judged by SpanEntry equals and hashCode, and duplicate
					// detection is per field name, so a repeated entry for the same name is not
					// added twice.
					spanEntrySet.add(entry);

					// Get DocField by its name to fill alternate values
					DocField docField = BatchUtils.getDocFieldByName(documentLevelFields, dlfName);
					// If the lookup yields null, addAlternateValue does nothing, though the entry
					// stays recorded for that name.
					addAlternateValue(docField, entry);
				}
			}
		}
		return documentLevelFields;
	}

	/**
	 * Builds one Field from the entry, with its type, page, confidence, span text and a single
	 * bounding box, and appends it to the field's alternate values.
	 */
	private void addAlternateValue(final DocField docField, final DlfConfidenceMap.SpanEntry entry) {
		if (null != docField) {
			Field alternateValue = new Field();
			alternateValue.setType(entry.getType());
			alternateValue.setPage(entry.getPageId());
			DocField.AlternateValues alternateValues = docField.getAlternateValues();
			// The container is created on first use so that the first entry for a field has a list
			// to go into.
			if (null == alternateValues) {
				alternateValues = new DocField.AlternateValues();
				docField.setAlternateValues(alternateValues);
			}
			List<Field> alternateValuesList = alternateValues.getAlternateValue();
			alternateValue.setConfidence(entry.getConfidence());

			Region region = entry.getSpan();
			alternateValue.setValue(region.getData());
			Field.CoordinatesList coordinatesList = new Field.CoordinatesList();
			List<Coordinates> listOfCoordinates = coordinatesList.getCoordinates();
			// The region's box is read through BatchUtils and each corner is turned into a
			// BigInteger for the schema coordinates.
			CoordinateDto coordinates = BatchUtils.getCoordinates(region);

			Coordinates spanCoordinate = new Coordinates();
			spanCoordinate.setX0(BigInteger.valueOf(coordinates.getX0()));
			spanCoordinate.setX1(BigInteger.valueOf(coordinates.getX1()));
			spanCoordinate.setY0(BigInteger.valueOf(coordinates.getY0()));
			spanCoordinate.setY1(BigInteger.valueOf(coordinates.getY1()));

			listOfCoordinates.add(spanCoordinate);
			alternateValue.setCoordinatesList(coordinatesList);
			alternateValue.setExtractionName(MACHINE_LEARNING_BASED_EXTRACTION);
			// Appending keeps the order from the sort, so earlier alternate values have lower or
			// equal confidence.
			alternateValuesList.add(alternateValue);
		}
	}

	/**
	 * Creates one DocField holding only the name per configured Dlf, in configuration order;
	 * returns null when the type is null, has no Dlfs, or has an empty list.
	 */
	private Document.DocumentLevelFields getDocumentLevelFields(DocumentType docType) {
		Document.DocumentLevelFields documentLevelFields = null;
		if (null != docType) {
			Dlfs dlfs = docType.getDlfs();
			List<Dlf> dlfList = dlfs == null ? null : dlfs.getDlf();
			if (!CollectionUtil.isEmpty(dlfList)) {
				documentLevelFields = new Document.DocumentLevelFields();
				List<DocField> docFieldList = documentLevelFields.getDocumentLevelField();
				for (Dlf dlf : dlfList) {
					DocField requiredDocField = new DocField();
					requiredDocField.setName(dlf.getName());
					docFieldList.add(requiredDocField);
				}
			}
		}
		return documentLevelFields;
	}
}
