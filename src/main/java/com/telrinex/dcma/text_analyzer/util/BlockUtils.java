package com.telrinex.dcma.text_analyzer.util;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.ExtractedBlock;
import com.telrinex.dcma.text_analyzer.layout.Line;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.service.text.PageAnalyzerService;
import com.telrinex.dcma.text_analyzer.vo.BlockData;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.util.CollectionUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;

/**
 * This class contains utility function to perform filtration of blocks, to be further used in data extraction.
 * 
 */
public class BlockUtils {

	private static Logger LOGGER = Logger.getLogger(BlockUtils.class);

	/**
	 * Blocks not in suggestion or blocks filtered are in suggestion but not in overall blocklist will be filtered.
	 * 
	 * @param blockList List of {@link Block}
	 * @param extractedDataCollection Collection of {@link Data}
	 * @return List of{@link Block}
	 */
	public static List<Block> getBlocks(final List<Block> blockList, final Collection<Data> extractedDataCollection) {
		List<Block> requiredBlocks = null;
		CoordinateDto resultCoordinateDto = null;
		CoordinateDto spanCoordinateDto = null;
		ExtractedBlock extractedBlock = null;
		// Null when either input is null. Otherwise a list, empty if nothing matches.
		if (null != extractedDataCollection && null != blockList) {
			requiredBlocks = new ArrayList<Block>();
			for (Data dataResult : extractedDataCollection) {
				if (null != dataResult) {
					resultCoordinateDto = dataResult.getCoordinates();
					if (null != resultCoordinateDto) {
						long x0 = resultCoordinateDto.getX0();
						long x1 = resultCoordinateDto.getX1();
						long y0 = resultCoordinateDto.getY0();
						long y1 = resultCoordinateDto.getY1();
						for (Block block : blockList) {
							spanCoordinateDto = block.getSpanCoordinates();
							if (null != spanCoordinateDto) {
								long spanX0 = spanCoordinateDto.getX0();
								long spanX1 = spanCoordinateDto.getX1();
								long spanY0 = spanCoordinateDto.getY0();
								long spanY1 = spanCoordinateDto.getY1();
								// Only an exact match on all four edges links a data item to a
								// block. A block matching several data items is wrapped once per
								// match, so the result can hold duplicates.
								if (x0 == spanX0 && x1 == spanX1 && y0 == spanY0 && y1 == spanY1) {
									extractedBlock = new ExtractedBlock(block, dataResult.getExtractedData().getValueType());
									requiredBlocks.add(extractedBlock);
								}
							}
						}
					}
				}
			}
		}
		return requiredBlocks;
	}

	/**
	 * Method to populate Data with its associated block informations.
	 * 
	 * @param blockList List of potential blocks.
	 * @param dataList List of data which need to be populated.
	 */
	public static void populateBlockInfoInData(final List<Block> blockList, final Collection<Data> dataList) {
		if (CollectionUtil.isNotEmpty(blockList) && CollectionUtil.isNotEmpty(dataList)) {
			CoordinateDto blockCoordinateDto = null;
			CoordinateDto resultCoordinateDto = null;
			for (Block block : blockList) {
				if (null != block && null != (blockCoordinateDto = block.getSpanCoordinates())) {
					long blockX0 = blockCoordinateDto.getX0();
					long blockX1 = blockCoordinateDto.getX1();
					long blockY0 = blockCoordinateDto.getY0();
					long blockY1 = blockCoordinateDto.getY1();
					for (Data dataResult : dataList) {
						if (null != dataResult && null != (resultCoordinateDto = dataResult.getCoordinates())) {
							long resultX0 = resultCoordinateDto.getX0();
							long resultX1 = resultCoordinateDto.getX1();
							long resultY0 = resultCoordinateDto.getY0();
							long resultY1 = resultCoordinateDto.getY1();
							// Each match replaces the data's BlockData, so when several blocks
							// share the same box the last one in blockList wins.
							if (blockX0 == resultX0 && blockX1 == resultX1 && blockY0 == resultY0 && blockY1 == resultY1) {
								BlockData blockData = new BlockData();
								blockData.setLineCount(block.getLineCount());
								blockData.setBlockSpans(block.getBlockSpans());
								dataResult.setBlockData(blockData);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sorts a copy of the blocks by lines and drops every block that is contained in an earlier, not yet dropped block.
	 * 
	 * @param similarBlocks List of {@link Block}
	 * @return filtered List of blocks.
	 */
	public static List<Block> filterBlocks(final List<Block> similarBlocks) {
		List<Block> filteredList = null;
		if (null != similarBlocks) {
			// Sorting works on a copy, so the caller's list keeps its order; the neglect flags
			// index into this sorted copy.
			List<Block> similarBlocksClone = new ArrayList<Block>(similarBlocks);
			sortBlocksByLine(similarBlocksClone);
			int totalBlocks = similarBlocksClone.size();
			boolean[] blocksToNeglect = new boolean[totalBlocks];
			filterBlocks(similarBlocksClone, totalBlocks, blocksToNeglect);
			filteredList = new ArrayList<Block>();
			for (int i = 0; i < blocksToNeglect.length; i++) {
				if (!blocksToNeglect[i]) {
					filteredList.add(similarBlocksClone.get(i));
				}
			}
		}
		return filteredList;
	}

	/**
	 * Method to create object of {@link Data}.
	 * 
	 * @param extractedBlock {@link ExtractedBlock}
	 * @return {@link Data}
	 */
	public static Data getAddressData(final ExtractedBlock extractedBlock) {
		Data dataToAdd = null;
		if (null != extractedBlock) {
			CoordinateDto spanCoordinateDto = extractedBlock.getSpanCoordinates();
			// A block without a span yields null even though the block itself is present.
			HocrPages.HocrPage.Spans.Span span = extractedBlock.getSpan();
			if (null != span) {
				ExtractedData extractedData = new ExtractedData();
				extractedData.setValue(span.getValue());
				extractedData.setValueType(extractedBlock.getValueTypeDto());
				BlockData blockData = new BlockData();
				blockData.setLineCount(extractedBlock.getLineCount());
				blockData.setBlockSpans(extractedBlock.getBlockSpans());
				dataToAdd = new Data();
				dataToAdd.setCoordinates(spanCoordinateDto);
				dataToAdd.setExtractedData(extractedData);
				dataToAdd.setBlockData(blockData);
			}
		}
		return dataToAdd;
	}

	/**
	 * Create collection of {@link Data} from {@link Collection<Block>}
	 * 
	 * @param blockCollection
	 * @return {@link Collection<Data>}
	 */
	public static Collection<Data> getAddressData(final Collection<Block> blockCollection) {
		Collection<Data> allValues = null;
		if (null != blockCollection) {
			allValues = new ArrayList<Data>();
			Data data;
			for (Block block : blockCollection) {

				// Blocks that are not ExtractedBlock carry no value type and are skipped.
				if (block instanceof ExtractedBlock) {
					data = getAddressData((ExtractedBlock) block);
					if (null != data) {
						allValues.add(data);
					}
				}
			}
		}
		return allValues;
	}

	/**
	 * Marks the blocks contained in an earlier block as neglected.
	 * 
	 * @param similarBlocksClone List<Block>
	 * @param totalBlocks
	 * @param blocksToNeglect boolean[]
	 */
	private static void filterBlocks(final List<Block> similarBlocksClone, final int totalBlocks, final boolean[] blocksToNeglect) {
		// The last index is never a source because no later block exists to compare. Only blocks
		// still kept act as sources, and block j is dropped when
		// sourceBlock.isContained(targetBlock) is true.
		for (int i = 0; i < totalBlocks - 1; i++) {
			if (!blocksToNeglect[i]) {
				Block sourceBlock = similarBlocksClone.get(i);
				if (null != sourceBlock) {
					for (int j = i + 1; j < totalBlocks; j++) {
						if (!blocksToNeglect[j]) {
							Block targetBlock = similarBlocksClone.get(j);
							if (null != targetBlock && sourceBlock.isContained(targetBlock)) {
								blocksToNeglect[j] = true;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Sort the block by line number on to which it is present.
	 * 
	 * @param similarBlocksClone List<Block>
	 */
	private static void sortBlocksByLine(final List<Block> similarBlocksClone) {
		Collections.sort(similarBlocksClone, new Comparator<Block>() {
			@Override
			public int compare(final Block o1, final Block o2) {
				// Ascending by getLines(). Collections.sort is stable, so blocks with equal counts
				// keep their input order.
				return o1.getLines() - o2.getLines();
			}
		});
	}

	/**
	 * This method gets all the unique lines after considering all the blocks.
	 * 
	 * @param uniqueBlocks List{@link Block}
	 * @return Set<{@link Line}>
	 */
	public static Set<Line> getAllLines(final List<Block> uniqueBlocks) {
		Set<Line> linesSet = null;
		if (null != uniqueBlocks) {
			linesSet = new HashSet<Line>();
			for (Block block : uniqueBlocks) {
				Collection<Line> lines = block.getAllLines();
				if (null != lines) {
					// Uniqueness follows Line.equals and hashCode, and the returned set has no
					// order.
					linesSet.addAll(lines);
				}
			}
		}
		return linesSet;
	}

	/**
	 * Checks for multiword values in provided {@link List<Block>} and adds found data to the provided value list.
	 * 
	 * @param pageAnalyzerService {@link PageAnalyzerService}
	 * @param valueList {@link List<Data>}
	 * @param blockList {@link List<Block>}
	 * @throws DCMAException
	 */
	public static void addMultiwordSuggestions(final PageAnalyzerService pageAnalyzerService, final List<Data> valueList,
			final List<Block> blockList) throws DCMAException {
		// Nothing is added unless there are blocks, a target list and a service.
		if (!CollectionUtil.isEmpty(blockList) && null != valueList && null != pageAnalyzerService) {
			HocrPages.HocrPage hocrPage = new HocrPages.HocrPage();
			HocrPages.HocrPage.Spans spans = getSpans(blockList);
			hocrPage.setSpans(spans);
			List<Data> blockValuesList = pageAnalyzerService.getValues(hocrPage);
			Collection<Data> nameBlocks = DataUtils.getValuesByTypes(blockValuesList, Type.PERSON_NAME, Type.ORGANIZATION_NAME,
					Type.NAME);
			Collection<Data> addressBlocksList = DataUtils.getValuesByTypeInHierarchy(blockValuesList, Type.ADDRESS);
			Collection<Data> regionBlocks = DataUtils.getValuesByTypeInHierarchy(blockValuesList, Type.CITY, Type.STATE);
			List<Block> blocks = getBlocks(blockList, addressBlocksList);
			List<Block> filteredBlocks = filterBlocks(blocks);
			addAddressSuggestion(valueList, filteredBlocks);
			// This must run before regionBlocks are added to valueList: each multi-word region
			// encloses itself, so adding them first would make them remove themselves.
			removeOverlappingRegionBlocks(valueList, regionBlocks);
			if (null != nameBlocks) {
				valueList.addAll(nameBlocks);
			}
			if (null != regionBlocks) {
				valueList.addAll(regionBlocks);
			}
		}
	}

	private static void removeOverlappingRegionBlocks(final List<Data> valuesList, final Collection<Data> multiWordRegionBlocks) {
		if (!CollectionUtil.isEmpty(valuesList) && !CollectionUtil.isEmpty(multiWordRegionBlocks)) {
			Collection<Data> singleWordRegionsCollection = DataUtils.getValuesByTypeInHierarchy(valuesList, Type.STATE, Type.CITY);
			if (!CollectionUtil.isEmpty(singleWordRegionsCollection)) {
				for (Data singleWordRegion : singleWordRegionsCollection) {
					CoordinateDto singleWordCoordinate = singleWordRegion.getCoordinates();
					for (Data multiWordRegion : multiWordRegionBlocks) {
						CoordinateDto multiWordCoordinateDto = multiWordRegion.getCoordinates();
						// Stop at the first enclosing multi-word region. List.remove drops the
						// first element equal to the single-word region.
						if (isEnclosed(multiWordCoordinateDto, singleWordCoordinate)) {
							valuesList.remove(singleWordRegion);
							break;
						}
					}
				}
			}
		}
	}

	public static void removeOverlappingOrganisationBlocks(final List<Data> valuesList) {
		if (CollectionUtil.isNotEmpty(valuesList)) {
			Collection<Data> organisationNames = DataUtils.getValuesByTypes(valuesList, Type.ORGANIZATION_NAME);
			if (CollectionUtil.isNotEmpty(organisationNames)) {
				for (Data org1 : organisationNames) {
					CoordinateDto orgCoord1 = org1.getCoordinates();
					for (Data org2 : organisationNames) {
						CoordinateDto orgCoord2 = org2.getCoordinates();
						// Reference inequality stops an entry from counting as enclosing itself.
						// Two entries with equal boxes in separate objects enclose each other, so
						// both are removed.
						if (orgCoord1 != orgCoord2 && isEnclosed(orgCoord2, orgCoord1)) {
							valuesList.remove(org1);
							break;
						}
					}
				}
			}

		}
	}

	public static void removeOverlappingBlocks(final List<Data> valuesList, final Type type) {
		if (CollectionUtil.isNotEmpty(valuesList) && null != type) {
			Type parentType = type.getParentType();
			Collection<Data> organisationNames = null;
			// The parent type's values take part in the overlap check too, unless the parent is
			// absent or ALL.
			if (null != parentType && parentType != Type.ALL) {
				organisationNames = DataUtils.getValuesByTypeInHierarchy(valuesList, type, parentType);
			} else {
				organisationNames = DataUtils.getValuesByTypeInHierarchy(valuesList, type);
			}
			if (CollectionUtil.isNotEmpty(organisationNames)) {
				for (Data org1 : organisationNames) {
					CoordinateDto orgCoord1 = org1.getCoordinates();
					for (Data org2 : organisationNames) {
						CoordinateDto orgCoord2 = org2.getCoordinates();
						if (orgCoord1 != orgCoord2 && isEnclosed(orgCoord2, orgCoord1)) {
							valuesList.remove(org1);
							break;
						}
					}
				}
			}

		}
	}

	/**
	 * Creates {@link HocrPages.HocrPage.Spans}
	 * 
	 * @param blockList {@link List<Block>}
	 * @return {@link HocrPages.HocrPage.Spans}
	 */
	private static HocrPages.HocrPage.Spans getSpans(final List<Block> blockList) {
		HocrPages.HocrPage.Spans spans = new HocrPages.HocrPage.Spans();
		List<HocrPages.HocrPage.Spans.Span> spanList = spans.getSpan();
		HocrPages.HocrPage.Spans.Span span;
		for (Block block : blockList) {
			if (null != block) {
				span = block.getSpan();
				// Spans without a value or coordinates are left out of the page sent for analysis.
				if (null != span && null != span.getValue() && null != span.getCoordinates()) {
					spanList.add(span);
				}
			}
		}
		return spans;
	}

	/**
	 * Converts the list of blocks into list of values.
	 * 
	 * @param valueList
	 * @param filteredBlocks
	 */
	private static void addAddressSuggestion(final List<Data> valueList, final List<Block> filteredBlocks) {
		if (!CollectionUtil.isEmpty(filteredBlocks)) {
			Data dataToAdd;
			for (Block filteredBlock : filteredBlocks) {
				if (filteredBlock instanceof ExtractedBlock) {
					CoordinateDto spanCoordinateDto = filteredBlock.getSpanCoordinates();
					HocrPages.HocrPage.Spans.Span span = filteredBlock.getSpan();
					// Unlike getAddressData, no BlockData is attached here, only value, type and
					// coordinates.
					if (null != span) {
						ExtractedData extractedData = new ExtractedData();
						extractedData.setValue(span.getValue());
						extractedData.setValueType(((ExtractedBlock) filteredBlock).getValueTypeDto());
						dataToAdd = new Data();
						dataToAdd.setCoordinates(spanCoordinateDto);
						dataToAdd.setExtractedData(extractedData);
						valueList.add(dataToAdd);
					}
				}
			}
		}
	}

	/**
	 * Method for creating xml string for given object.
	 * 
	 * @param objectToUnmarshal {@link Object}
	 * @return {@link String}
	 */
	private static String jaxbObjectToXML(final Object objectToUnmarshal) {
		String xmlObject = null;
		StringWriter stringWriter = null;
		JAXBContext context = null;
		Marshaller marshaller = null;
		try {
			stringWriter = new StringWriter();
			context = JAXBContext.newInstance(objectToUnmarshal.getClass());
			marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(objectToUnmarshal, stringWriter);
			xmlObject = stringWriter.toString();
		} catch (JAXBException e) {
			LOGGER.error(e.getMessage(), e);
		}
		return xmlObject;
	}

	/**
	 * Checks whether surrounding contains enclosed or not.
	 * 
	 * @param surrounding CoordinateDto
	 * @param enclosed CoordinateDto
	 * @return true if enclosed is contained by surrounding else false
	 */
	public static boolean isEnclosed(final CoordinateDto surrounding, final CoordinateDto enclosed) {
		boolean isEnclosed = false;
		if (null != surrounding && null != enclosed) {
			// X edges must be fully inside, while Y edges allow 2 units of slack: surrounding
			// y0=100, y1=120 still encloses y0=98, y1=122.
			if (surrounding.getX0() <= enclosed.getX0() && surrounding.getX1() >= enclosed.getX1()) {
				if ((surrounding.getY0() <= enclosed.getY0() + 2L) && (surrounding.getY1() + 2L >= enclosed.getY1())) {
					isEnclosed = true;
				}
			}
		}
		return isEnclosed;
	}

	/**
	 * API to get the last node of a block.
	 * 
	 * @param blockNodes List<List<Node>>
	 * @return Node 
	 */
	public static Node getLastNodeOfBlock(final List<List<Node>> blockNodes) {

		Node lastNode = null;
		if (CollectionUtil.isNotEmpty(blockNodes)) {
			// The last line of a block
			List<Node> lastLineNodes = blockNodes.get(blockNodes.size() - 1);
			// Only the final line is checked. If it is empty the result is null, even when earlier
			// lines have nodes.
			if (CollectionUtil.isNotEmpty(lastLineNodes)) {
				lastNode = lastLineNodes.get(lastLineNodes.size() - 1);
			}
		}
		return lastNode;
	}

}
