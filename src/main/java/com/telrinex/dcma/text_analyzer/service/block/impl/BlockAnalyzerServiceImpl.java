package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.params.Fields;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.service.block.BlockAnalyzerService;
import com.telrinex.dcma.text_analyzer.util.BlockUtils;
import com.telrinex.dcma.text_analyzer.util.DataUtils;
import com.telrinex.dcma.text_analyzer.util.SpanUtil;
import com.telrinex.dcma.text_analyzer.util.XmlUtil;
import com.telrinex.dcma.text_analyzer.vo.BlockFields;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Runs block analysis for one page per call. Each public method builds its own BlockAnalyzer, so
 * collected blocks, word coordinates and values are never shared between pages or calls.
 */
@Service
public class BlockAnalyzerServiceImpl implements BlockAnalyzerService {

	/**
	 * Serial Version Id.
	 */
	private static final long serialVersionUID = 5773503120241781717L;

	@Autowired
	protected AddressBlockExtractor addressBlockExtractor;

	@Autowired
	protected NameBlocksExtractor nameBlockExtractor;

	/**
	 * The same detector builds both the city region blocks and the state region blocks.
	 */
	@Autowired
	protected RegionNameBlockDetector regionBlockExtractor;

	@Autowired
	protected DateBlockExtractor datesBlockExtractor;

	@Autowired
	protected MultiLineNameExtractor multiLineNameExtractor;

	@Autowired
	protected BlockValuesEngine blockValuesEngine;

	/**
	 * Builds the page's block fields from the default field values, then collects block data from
	 * them. Returns null when the serialised fields are null or empty. A JAXB failure is rethrown
	 * as DCMAException.
	 */
	@Override
	public List<Data> getBlockDatas(HocrPages.HocrPage page, QuadrantTree tree, List<Data> defaultFieldValues,
			CustomParameters customParameters, LocaleCode localeCode) throws DCMAException {

		List<Data> valueList = null;
		// A fresh analyzer is needed because BlockAnalyzer only ever appends to its collections.
		// Reusing one would mix values from earlier pages into this result.
		BlockAnalyzer blockAnalyzer = new BlockAnalyzer();
		Fields blockFields = blockAnalyzer.getFields(page, tree, defaultFieldValues, customParameters);
		try {
			String blocksText = XmlUtil.toXml(blockFields);
			if (!TelrinexStringUtil.isNullOrEmpty(blocksText)) {
				blocksText = blocksText.replaceAll("&amp;", "&");
				List<Data> blockValues = blockValuesEngine.getValues(blocksText, localeCode);
				valueList = blockAnalyzer.getBlockDatas(blockValues);
				// Overlapping organisation blocks are removed only on this path.
				// getBlocksValueType returns its values without this step.
				BlockUtils.removeOverlappingOrganisationBlocks(valueList);
			}
		} catch (JAXBException ex) {
			throw new DCMAException("Error occurred while analyzing page for blocks.", ex);
		}
		return valueList;
	}

	/**
	 * Offers every span value of the page as a candidate for every field kind, and runs no
	 * extractor. Returns null when the serialised fields are null or empty.
	 */
	@Override
	public List<Data> getBlocksValueType(HocrPages.HocrPage page, CustomParameters customParameters, LocaleCode localeCode) throws DCMAException {

		List<Data> valueList = null;
		BlockAnalyzer blockAnalyzer = new BlockAnalyzer();
		Fields blockFields = blockAnalyzer.getAllFields(page);
		try {
			String blocksText = XmlUtil.toXml(blockFields);
			if (!TelrinexStringUtil.isNullOrEmpty(blocksText)) {
				blocksText = blocksText.replaceAll("&amp;", "&");
				List<Data> blockValues = blockValuesEngine.getValues(blocksText, localeCode);
				valueList = blockAnalyzer.getBlockDatas(blockValues);
			}
		} catch (JAXBException ex) {
			throw new DCMAException("Error occurred while analyzing page for blocks.", ex);
		}
		return valueList;
	}

	/**
	 * Holds the state of a single page. getFields (or getAllFields) must run first to fill
	 * blockFields, allBlocks and wordsMap, which getBlockDatas then reads. getAllFields fills none
	 * of them.
	 */
	private class BlockAnalyzer {

		/**
		 * Complete list of all the blocks found for a given page.
		 */
		private final Collection<Block> allBlocks = new ArrayList<Block>();

		/**
		 * Block fields found for the page.
		 */
		private final BlockFields blockFields = new BlockFields();

		/**
		 * Map of a specific word related to the set of coordinates for that word.
		 */
		private final Map<String, Collection<CoordinateDto>> wordsMap = new HashMap<String, Collection<CoordinateDto>>();

		/***
		 * List of all data related to a particular page object.
		 */
		private final List<Data> valueList = new ArrayList<Data>();

		protected BlockAnalyzer() {
			super();
		}

		/**
		 * Order matters here. Name blocks are stored only after the multi-line organisation blocks
		 * are merged in, and populateAndGetFields runs last, once all five block lists are set.
		 */
		protected Fields getFields(HocrPages.HocrPage page, QuadrantTree tree, List<Data> defaultFieldValues, CustomParameters customParameters) {

			// City Region Block Population.
			Collection<Data> cities = DataUtils.getValuesByTypes(defaultFieldValues, Type.PARTIAL_CITY);
			List<HocrPages.HocrPage.Spans.Span> spanList = null == page.getSpans() ? null : page.getSpans().getSpan();
			// getSpans returns null rather than an empty set when there are no cities or no page
			// spans, so the extractor may receive null.
			List<Block> requiredCitiesBlocks = regionBlockExtractor.getBlocks(tree, getSpans(cities, spanList));
			blockFields.setCityRegionBlocks(requiredCitiesBlocks);

			//// State Region Block Population.
			Collection<Data> states = DataUtils.getValuesByTypes(defaultFieldValues, Type.PARTIAL_STATE);
			List<Block> requiredStateBlocks = regionBlockExtractor.getBlocks(tree, getSpans(states, spanList));
			blockFields.setStateRegionBlocks(requiredStateBlocks);

			// Address Block population.
			Collection<Data> regions = DataUtils.getValuesByTypeInHierarchy(defaultFieldValues, Type.PARTIAL_STATE, Type.STATE,
					Type.PARTIAL_CITY, Type.CITY);

			// Address blocks are seeded with spans matching any region value, whether partial or
			// full, city or state.
			List<Block> addressBlocks = addressBlockExtractor.getBlocks(tree, getSpans(regions, spanList));
			blockFields.setAddressBlocks(addressBlocks);

			// Name Block population.
			// Name and date extraction get no seed spans and work from the tree alone.
			List<Block> nameBlocks = nameBlockExtractor.getBlocks(tree, null);

			// Date Block population.
			List<Block> datesBlocks = datesBlockExtractor.getBlocks(tree, null);
			blockFields.setDateBlocks(datesBlocks);

			Collection<Data> partialOrgName = DataUtils.getValuesByTypeInHierarchy(defaultFieldValues, Type.ORGANIZATION_NAME);

			// Multi-line name blocks are seeded with the page spans whose text equals an
			// organisation name value.
			List<Block> multiLineNameBlocks = multiLineNameExtractor
					.getBlocks(page, tree, getSpans(partialOrgName, spanList));

			// The result may be the nameBlocks list itself with the multi-line blocks appended to
			// it.
			nameBlocks = mergeDataList(nameBlocks, multiLineNameBlocks);
			blockFields.setNameBlocks(nameBlocks);

			return populateAndGetFields();
		}

		/**
		 * Appends address, region, date and name values to valueList in that order, so the
		 * returned list follows the same order. Each call returns the same list instance, so
		 * repeated calls accumulate values.
		 */
		protected List<Data> getBlockDatas(List<Data> blockValues) {

			extractMultiWordAddress(blockValues);
			extractMultiwordRegions(blockValues);
			extractMultiwordDates(blockValues);
			extractMultiwordNames(blockValues);
			return valueList;
		}

		/**
		 * Null or empty block lists are skipped. Each non-empty list both supplies trimmed values
		 * to Fields and registers its blocks in allBlocks and wordsMap, which the multi-word
		 * extraction reads later.
		 */
		private Fields populateAndGetFields() {
			Fields fields = new Fields();
			List<Block> addressBlocks = blockFields.getAddressBlocks();
			// Address Block Population.
			if (CollectionUtil.isNotEmpty(addressBlocks)) {
				fields.addAddresses(getValues(addressBlocks));
				addToBlockAndWordMap(addressBlocks);
			}

			List<Block> nameBlocks = blockFields.getNameBlocks();
			// Name Block Population
			if (CollectionUtil.isNotEmpty(nameBlocks)) {
				fields.addNames(getValues(nameBlocks));
				addToBlockAndWordMap(nameBlocks);
			}

			List<Block> dateBlocks = blockFields.getDateBlocks();

			// Date block Population to the fields.
			if (CollectionUtil.isNotEmpty(dateBlocks)) {
				fields.addDates(getValues(dateBlocks));
				addToBlockAndWordMap(dateBlocks);
			}

			// Adding the city region block data.
			List<Block> cityRegionBlocks = blockFields.getCityRegionBlocks();
			if (CollectionUtil.isNotEmpty(cityRegionBlocks)) {
				fields.addCities(getValues(cityRegionBlocks));
				addToBlockAndWordMap(cityRegionBlocks);
			}
			// Adding the state region block data.
			List<Block> stateRegionBlocks = blockFields.getStateRegionBlocks();
			if (CollectionUtil.isNotEmpty(stateRegionBlocks)) {
				fields.addStates(getValues(stateRegionBlocks));
				addToBlockAndWordMap(stateRegionBlocks);
			}

			return fields;
		}

		private void addToBlockAndWordMap(List<Block> blocks) {
			addToAllBlocks(blocks);
			addCoordinateToWordMap(blocks);
		}

		private void addToAllBlocks(List<Block> blocks) {
			allBlocks.addAll(blocks);
		}

		/**
		 * Keys wordsMap by the trimmed span text. Blocks with no span, or with a null or empty
		 * value, are ignored. Coordinates are truncated to int, e.g. x0 10.7 becomes 10.
		 */
		private void addCoordinateToWordMap(List<Block> blocks) {
			HocrPages.HocrPage.Spans.Span span = null;
			String value = null;
			Collection<CoordinateDto> coordinates = null;
			Coordinates coordinate = null;
			if (CollectionUtil.isNotEmpty(blocks)) {
				for (Block block : blocks) {
					if (null != block && null != (span = block.getSpan()) && !TelrinexStringUtil.isNullOrEmpty((value = span.getValue()))) {
						value = value.trim();
						coordinates = wordsMap.get(value);
						if (null == coordinates) {
							coordinates = new HashSet<CoordinateDto>();
							wordsMap.put(value, coordinates);
						}
						coordinate = span.getCoordinates();
						CoordinateDto spanCoordinates = new CoordinateDto();
						spanCoordinates.setX0(coordinate.getX0().intValue());
						spanCoordinates.setX1(coordinate.getX1().intValue());
						spanCoordinates.setY0(coordinate.getY0().intValue());
						spanCoordinates.setY1(coordinate.getY1().intValue());

						// Checked through SpanUtil, so a box already recorded for the same word is
						// not added a second time.
						if (!SpanUtil.isCoordinateExist(coordinates, spanCoordinates)) {
							coordinates.add(spanCoordinates);

						}
					}
				}
			}
		}

		/**
		 * Each block must have a span with a non-null value, or this throws NullPointerException.
		 * Values are trimmed, and duplicates collapse into one entry.
		 */
		private Collection<String> getValues(List<Block> blocks) {
			return blocks.stream().map(block -> block.getSpan().getValue().trim()).collect(Collectors.toSet());
		}

		/**
		 * Returns null, not an empty set, when either input is empty. A span matches when its
		 * trimmed text equals a trimmed extracted value exactly. Every page span with that text is
		 * included; two "Springfield" spans both match, for example.
		 */
		public Set<HocrPages.HocrPage.Spans.Span> getSpans(Collection<Data> dataCollection, List<HocrPages.HocrPage.Spans.Span> spansList) {
			Set<HocrPages.HocrPage.Spans.Span> requiredSpansSet = null;
			if (CollectionUtil.isNotEmpty(dataCollection) && CollectionUtil.isNotEmpty(spansList)) {
				requiredSpansSet = new HashSet<HocrPages.HocrPage.Spans.Span>();
				Set<String> requiredSpans = dataCollection.stream()
						.map(data -> data.getExtractedData().getOriginalValue().trim()).collect(Collectors.toSet());
				if (CollectionUtil.isNotEmpty(requiredSpans)) {
					for (HocrPages.HocrPage.Spans.Span span : spansList) {
						if (requiredSpans.contains(span.getValue().trim())) {
							requiredSpansSet.add(span);
						}
					}
				}
			}
			return requiredSpansSet;
		}

		/**
		 * Adds to the list of values a collection of data object values.
		 * 
		 * @param values Collection<Data> values.
		 */
		private void addToValues(Collection<Data> values) {
			if (CollectionUtil.isNotEmpty(values)) {
				valueList.addAll(values);
			}
		}

		/***
		 * Extract the multi word address blocks.
		 * 
		 * @param blockValues List<Data> list of data objects.
		 */
		private void extractMultiWordAddress(List<Data> blockValues) {
			Collection<Data> allAddresses = DataUtils.getValuesByTypeInHierarchy(blockValues, Type.ADDRESS);
			// Get a list of multi word address data objects.
			List<Data> addressValues = new ArrayList<Data>();
			DataUtils.addValues(addressValues, wordsMap, allAddresses);

			if (null != blockFields) {
				// Get the list of address blocks from block fields.
				List<Block> addressBlocks = blockFields.getAddressBlocks();
				// get the list of blocks related to each data object.
				List<Block> blocks = BlockUtils.getBlocks(addressBlocks, addressValues);
				// Filter the blocks.
				List<Block> filteredAddressBlocks = BlockUtils.filterBlocks(blocks);
				// Get the address data objects from the filtered blocks.
				Collection<Data> addressData = BlockUtils.getAddressData(filteredAddressBlocks);
				// Add to the list of values.
				addToValues(addressData);
			} else {
				addToValues(addressValues);
			}
		}

		/**
		 * Extracts the multi word regions for CITY and STATE and map them to existing block fields CITY_REGION and STATE_REGION blocks.
		 * 
		 * @param blockValues List<Data> List of values.
		 */
		private void extractMultiwordRegions(List<Data> blockValues) {
			Collection<Data> allRegions = DataUtils.getValuesByTypeInHierarchy(blockValues, Type.CITY, Type.STATE);
			// Get list of city and state data values.
			List<Data> regionValues = new ArrayList<Data>();
			DataUtils.addValues(regionValues, wordsMap, allRegions);
			addToValues(regionValues);
			// Map the multi word city and state with the designated block.
			if (null != blockFields) {
				// Get city region blocks.
				List<Block> cityRegionBlocks = BlockUtils.getBlocks(blockFields.getCityRegionBlocks(), regionValues);
				// populate different data block info in the data supplied.
				BlockUtils.populateBlockInfoInData(cityRegionBlocks, regionValues);

				// Get state region blocks.
				List<Block> stateRegionBlocks = BlockUtils.getBlocks(blockFields.getStateRegionBlocks(), regionValues);
				// populate different data block info in the data supplied.
				BlockUtils.populateBlockInfoInData(stateRegionBlocks, regionValues);
			}
		}

		/***
		 * Extracts the multi word dates from the list of values passed to it and maps it to the date block fields.
		 * 
		 * @param blockValues List<Data> Block Values
		 */
		private void extractMultiwordDates(List<Data> blockValues) {
			Type[] dateTypes = { Type.DD_MM_YYYY, Type.MM_DD_YYYY, Type.MMM_DD_YYYY, Type.MMM_YYYY, Type.DD_MMM_YYYY,
					Type.DATE_TIME_STAMP, Type.DATE, Type.DD_MM_YYYY_HH_12, Type.MMM_YYYY_HH_12, Type.MM_DD_YYYY_HH_12,
					Type.MMM_DD_YYYY_HH_12, Type.DD_MMM_YYYY_HH_12, Type.DD_MM_YYYY_HH_24, Type.MMM_YYYY_HH_24,
					Type.MM_DD_YYYY_HH_24, Type.MMM_DD_YYYY_HH_24, Type.DD_MMM_YYYY_HH_24 };
			Collection<Data> allDates = DataUtils.getValuesByTypes(blockValues, dateTypes);
			List<Data> dateValues = new ArrayList<Data>();
			// populate the multi word date values.
			DataUtils.addValues(dateValues, wordsMap, allDates);
			addToValues(dateValues);
			if (null != blockFields) {
				List<Block> dateBlocks = BlockUtils.getBlocks(blockFields.getDateBlocks(), dateValues);
				BlockUtils.populateBlockInfoInData(dateBlocks, dateValues);
			}
		}

		/***
		 * Extract multiword names from the given list of values.
		 * 
		 * @param blockValues List<Data>.
		 */
		private void extractMultiwordNames(List<Data> blockValues) {
			Type[] nameTypes = { Type.ORGANIZATION_NAME, Type.NAME, Type.PERSON_NAME };
			Collection<Data> allNames = DataUtils.getValuesByTypes(blockValues, nameTypes);

			List<Data> nameValues = new ArrayList<Data>();
			DataUtils.addValues(nameValues, wordsMap, allNames);
			addToValues(nameValues);
			// if the block fields not null then map the multi word names
			// to the name blocks.
			if (null != blockFields) {
				List<Block> nameBlocks = BlockUtils.getBlocks(blockFields.getNameBlocks(), nameValues);
				BlockUtils.populateBlockInfoInData(nameBlocks, nameValues);
			}
		}

		/**
		 * Adds the same set of untrimmed span values to all five field kinds. When the page has no
		 * spans, the returned Fields is empty.
		 */
		protected Fields getAllFields(HocrPages.HocrPage page) {
			HocrPages.HocrPage.Spans spans = page.getSpans();
			Fields fields = new Fields();
			if (null != spans) {
				List<HocrPages.HocrPage.Spans.Span> spanList = spans.getSpan();

				Set<String> spanValues = spanList.stream().map(span -> span.getValue()).collect(Collectors.toSet());
				// Adding the city region block data.
				fields.addCities(spanValues);
				fields.addNames(spanValues);
				fields.addAddresses(spanValues);
				// Date block Population to the fields.
				fields.addDates(spanValues);
				// Adding the state region block data.
				fields.addStates(spanValues);
			}

			return fields;
		}
	}

	/**
	 * Merges 2 given block lists in a single block list.
	 * 
	 * @param dataList1 {@link List} {@link Block} : Block list to be merged.
	 * @param dataList2 {@link List} {@link Block} : Block list to be merged.
	 * @return {@link List} {@link Block} : Merged lists.
	 */
	protected static List<Block> mergeDataList(List<Block> dataList1, List<Block> dataList2) {
		// Returns one of the input lists, never a copy. When both are non-empty, dataList1 is
		// modified in place. When dataList1 is empty, dataList2 is returned as is, even if it is
		// null or empty.
		List<Block> resultDataList = null;
		boolean dataList1Empty = CollectionUtil.isEmpty(dataList1);
		boolean dataList2Empty = CollectionUtil.isEmpty(dataList2);
		if (dataList1Empty) {
			resultDataList = dataList2;
		} else if (dataList2Empty) {
			resultDataList = dataList1;
		} else {
			// both lists are not empty
			dataList1.addAll(dataList2);
			resultDataList = dataList1;
		}
		return resultDataList;
	}
}
