package com.telrinex.dcma.text_analyzer.service.block.custom.impl;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.layout.DataNode;
import com.telrinex.dcma.text_analyzer.layout.DataNodeTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.service.block.custom.CustomBlockFinder;
import com.telrinex.dcma.text_analyzer.util.TypeUtils;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockData;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockNodeData;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.text_analyzer.vo.DataNodeResult;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.text_analyzer.vo.NodeResult;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Finds the custom blocks for custom keywords for a particular sub document or page in the batch.
 * 
 */
@Component("customBlockFinder")
@Scope(value = "prototype")
public class CustomBlockFinderImpl implements CustomBlockFinder {

	/**
	 * The unique {@link Serializable} id.
	 */
	private static final long serialVersionUID = 3627788623291435492L;

	/**
	 * The float threshold value of two region's overlapping to be considered as overlapped node.
	 */
	private static final float WORD_OVERLAPPING_THRESHOLD = 0.2f;

	/**
	 * The initial value of the first type node within the list of {@link #typesToFind}.
	 */
	private static final int TYPES_FIRST_NODE_INDEX = 0;

	/**
	 * The initial index value of the {@link #matchedIndex}.
	 */
	private static final int MATCHED_INDEX_INIT_VALUE = -1;

	/**
	 * Initial index value of the {@link #currentLineNumber}.
	 */
	private static final int CURRENT_LINE_INIT_VALUE = -1;

	/**
	 * The line number for the first line.
	 */
	private static final int FIRST_LINE_NUMBER = 1;

	/**
	 * The initial value of the {@link #matchedIndex}.
	 */
	private static final int FIRST_MATCHED_INDEX = 0;

	/**
	 * Indicates the current page data node tree which is used to extract the information.
	 */
	private final DataNodeTree dataNodeTree;

	/**
	 * Ordered list of types which make up the custom block.
	 */
	private final List<String> typesToFind;

	/**
	 * Map to store the list of block node data against the line number from the root node till current line.
	 */
	private final Map<Integer, Collection<CustomBlockNodeData>> lineNodesMap;

	/**
	 * Collection to store the south nodes of all the matched nodes, used as candidates for the next line.
	 */
	private final Collection<CustomBlockNodeData> blockNodes;

	/**
	 * Index of the last matched node in the list.
	 */
	private int matchedIndex;

	/**
	 * Index which refers the current line number.
	 */
	private Integer currentLineNumber;

	/**
	 * Details of a particular custom configured within this finder.
	 */
	private final CustomBlockData customBlockData;

	/**
	 * Parameterized constructor of the finder to initialize with {@link #dataNodeTree} and {@link #customBlockData}.
	 * 
	 * @param dataNodeTree {@link DataNodeTree}
	 * @param blockData {@link CustomBlockData}
	 */
	public CustomBlockFinderImpl(DataNodeTree dataNodeTree, CustomBlockData blockData) {
		// Both counters start at -1 and return to that value after each search.
		matchedIndex = MATCHED_INDEX_INIT_VALUE;
		currentLineNumber = CURRENT_LINE_INIT_VALUE;
		Validator.notNull(dataNodeTree, "Data node tree cannot be null.");
		Validator.notNull(blockData, "Block data cannot be null or empty.");
		List<ValueTypeDto> blockTypeList = blockData.getTypeList();
		Validator.notEmpty(blockTypeList, "Block type list cannot be null or empty.");
		List<String> blocktypesToFind = TypeUtils.getTypes(blockTypeList);
		Validator.notEmpty(blocktypesToFind, "Block types cannot be null or empty.");
		this.dataNodeTree = dataNodeTree;
		this.customBlockData = blockData;
		this.typesToFind = blocktypesToFind;
		// The comparator decides both the scan order used when picking the next line's start and
		// the point where pruning stops; nodes that compare equal under it are kept only once.
		this.blockNodes = new TreeSet<CustomBlockNodeData>(CustomBlockNodeData::compareInBlock);
		this.lineNodesMap = new LinkedHashMap<Integer, Collection<CustomBlockNodeData>>();
	}

	@Override
	public List<Data> findCustomBlocks() {
		// The result is null when no node of the first type exists, and an empty list when such
		// nodes exist but none completes a block.
		List<Data> customBlockDataList = null;
		if (CollectionUtil.isNotEmpty(typesToFind)) {
			String firstType = typesToFind.get(TYPES_FIRST_NODE_INDEX);
			if (!TelrinexStringUtil.isNullOrEmpty(firstType)) {
				Collection<DataNode> firstNodes = dataNodeTree.getNodesOfType(firstType);
				if (CollectionUtil.isNotEmpty(firstNodes)) {
					customBlockDataList = new ArrayList<Data>();
					Data blockData;
					for (DataNode firstNode : firstNodes) {
						if (null != firstNode) {
							blockData = findCustomBlock(firstNode);
							if (null != blockData) {
								customBlockDataList.add(blockData);
							}
						}
						// State is reset after every first node, null ones included, so lines and
						// candidates from one attempt never leak into the next.
						clearResource();
					}
				}
			}
		}
		return customBlockDataList;
	}

	/**
	 * Clears all the resources used or retrieved during the search.
	 */
	private void clearResource() {
		this.lineNodesMap.clear();
		this.blockNodes.clear();
		matchedIndex = MATCHED_INDEX_INIT_VALUE;
		currentLineNumber = CURRENT_LINE_INIT_VALUE;
	}

	/**
	 * Finds the custom block on the basis of start node. Iterates on the {@link #typesToFind} types for east node matching until the
	 * node is found in the same line. If all the types are found within one line, consider the block is found and stores it as found
	 * block. If not all nodes found, iterates for finding the max matching nodes for the types until all types found or end of node
	 * not found.
	 * 
	 * @param firstNode {@link DataNode}
	 * @return {@link Data} i.e. found custom block
	 */
	private Data findCustomBlock(DataNode firstNode) {
		Data blockData = null;
		currentLineNumber = FIRST_LINE_NUMBER;
		matchedIndex = FIRST_MATCHED_INDEX;

		// The first node goes on line 1 as index 0 without a type check, since it came from
		// getNodesOfType for the first type.
		addNodeToLine(currentLineNumber, buildBlockNodeData(firstNode, matchedIndex));
		addSouthNodesInBlockSet(firstNode);
		checkNodesInFirstLine(firstNode);

		// A block of one type is complete immediately, because index 0 is already the last index.
		if (isAllNodesFound()) {
			blockData = buildBlockData();
		} else {
			int typesLastIndex = getTypesLastIndex();
			boolean moveToNextLine = true;
			// The loop ends when a line fails to continue the block or every type has been
			// matched.
			while (moveToNextLine && matchedIndex < typesLastIndex) {
				moveToNextLine = moveToNextLine();
			}
			// Now check if all nodes are found.
			// If YES add into list.
			// If NO just ignore and move to next.
			if (isAllNodesFound()) {
				blockData = buildBlockData();
			}
		}
		return blockData;
	}

	/**
	 * Finds all the nodes within the line of the first node.
	 * 
	 * @param firstNode {@link DataNode} from where to start.
	 */
	private void checkNodesInFirstLine(DataNode firstNode) {
		DataNode currentNode = firstNode;
		DataNode nextNode = null;
		DataNodeResult dataNodeResult = null;
		NodeResult nodeResult = null;
		// Loop runs while the next types keep matching east nodes within the current line.
		int typesLastIndex = getTypesLastIndex();
		while (matchedIndex < typesLastIndex) {
			dataNodeResult = getNextTypeNodeWithinLine(currentNode);
			nodeResult = dataNodeResult.getNodeResult();
			// On the first line, any gap or non-matching neighbour ends the horizontal scan; the
			// remaining types are then looked for on lower lines.
			if (nodeResult == NodeResult.NODE_NOT_FOUND || nodeResult == NodeResult.NODE_FOUND_BUT_NOT_MATCHED) {
				break;
			}
			nextNode = dataNodeResult.getDataNode();
			putMatchedDataNode(nextNode);
			currentNode = nextNode;
		}
	}

	/**
	 * Moves to the next line to match the remaining nodes from the {@link #matchedIndex}.
	 * 
	 * @return true, if next line found and no non-matching node was encountered within it.
	 */
	private boolean moveToNextLine() {
		DataNodeResult nextLineFirstNodeResult = getFirstMatchedNodeOfNextLine();
		boolean moveFurther = false;
		DataNode lineFirstData;
		// A next line is only started when its first node carries the next type; otherwise this
		// returns false and matching stops.
		if (nextLineFirstNodeResult.getNodeResult() == NodeResult.NODE_FOUND_AND_MATCHED) {
			currentLineNumber++;
			moveFurther = true;
			// Means the line is found and type is matched at line start.
			lineFirstData = nextLineFirstNodeResult.getDataNode();
			putMatchedDataNode(lineFirstData);
			DataNode currentNode = lineFirstData;
			DataNodeResult nodeResult = null;
			NodeResult nodeResultType = null;
			DataNode nextNode = null;
			int typesLastIndex = getTypesLastIndex();
			while (moveFurther && matchedIndex < typesLastIndex) {
				nodeResult = getNextTypeNodeWithinLine(currentNode);
				nodeResultType = nodeResult.getNodeResult();
				// Running out of east nodes ends this line but returns true, so the caller tries
				// the line below.
				if (nodeResultType == NodeResult.NODE_NOT_FOUND) {
					return moveFurther;
				}
				// A non-matching node within spacing makes this method return false, which ends
				// the whole block search.
				if (nodeResultType == NodeResult.NODE_FOUND_BUT_NOT_MATCHED) {
					moveFurther = false;
					continue;
				}
				nextNode = nodeResult.getDataNode();
				putMatchedDataNode(nextNode);
				currentNode = nextNode;
			}
		}
		return moveFurther;
	}

	/**
	 * Finds the {@link #getNextType()} node among the east nodes of input dataNode which lie within its horizontal spacing threshold.
	 * 
	 * @param dataNode {@link DataNode} for which next node is to find
	 * @return {@link DataNodeResult} put the east nearest node of the input DataNode.
	 */
	private DataNodeResult getNextTypeNodeWithinLine(DataNode dataNode) {
		DataNodeResult eastDataNodeResult = new DataNodeResult();
		Collection<DataNode> eastNodes = dataNode.getEastNodes();
		// Only east nodes starting no further right than this count as being on the same line; for
		// example, x1 = 100 and a spacing threshold of 15 accept x0 up to 115.
		float eastNodeStartThreshold = dataNode.getHorizontalSpacingThreshold() + dataNode.getX1();
		String nextType = getNextType();
		NodeResult nodeResult = NodeResult.NODE_NOT_FOUND;
		if (CollectionUtil.isNotEmpty(eastNodes)) {
			for (DataNode node : eastNodes) {
				// The first in-range node carrying the next type wins. An in-range node without it
				// is recorded as not matched, but later in-range nodes are still checked, so the
				// order of the east nodes matters.
				if (node.getX0() <= eastNodeStartThreshold) {
					if (node.getTypes().contains(nextType)) {
						nodeResult = NodeResult.NODE_FOUND_AND_MATCHED;
						eastDataNodeResult.setDataNode(node);
						break;
					}
					nodeResult = NodeResult.NODE_FOUND_BUT_NOT_MATCHED;
				}
			}
		}
		eastDataNodeResult.setNodeResult(nodeResult);
		return eastDataNodeResult;
	}

	/**
	 * Finds the next type node from line below the line for the {@link #currentLineNumber}
	 * 
	 * @return {@link DataNodeResult} objects containing the found node for next type, if not found the result is
	 *         {@link NodeResult#NODE_NOT_FOUND}.
	 */
	private DataNodeResult getFirstMatchedNodeOfNextLine() {
		DataNodeResult dataNodeResult = new DataNodeResult();
		NodeResult nodeResult = NodeResult.NODE_NOT_FOUND;
		// Candidates from rows above the bottom of the current line are dropped first, so a south
		// node of an earlier line is not taken as the start of the next one.
		removePreviousRowsBlockNodes();
		if (CollectionUtil.isNotEmpty(blockNodes)) {
			String nextType = getNextType();
			long previousNodeX0 = Long.MAX_VALUE;
			DataNode dataNode = null;
			DataNode currentBlockNodeData = null;
			long currentBlockNodeX0;
			DataNodeResult nextDataNodeResult;
			NodeResult nextNodeResult;
			for (CustomBlockNodeData currentBlockNode : blockNodes) {
				currentBlockNodeData = currentBlockNode.getDataNode();
				currentBlockNodeX0 = currentBlockNodeData.getX0();
				// The scan stops at the first candidate whose x0 is greater than the one before
				// it, so only the leading run of candidates with non-increasing x0 is examined.
				if (currentBlockNodeX0 > previousNodeX0) {
					break;
				}
				if (currentBlockNodeData.getTypes().contains(nextType)) {
					dataNode = currentBlockNodeData;
					nodeResult = NodeResult.NODE_FOUND_AND_MATCHED;
					break;
				} else if (!isNodeOverlapsWithPreviousLine(currentBlockNodeData)) {
					nextDataNodeResult = getNextTypeNodeWithinLine(currentBlockNodeData);
					nextNodeResult = nextDataNodeResult.getNodeResult();
					if (nextNodeResult == NodeResult.NODE_FOUND_AND_MATCHED) {
						dataNode = nextDataNodeResult.getDataNode();
						nodeResult = NodeResult.NODE_FOUND_AND_MATCHED;
						break;
					}
				}
				previousNodeX0 = currentBlockNodeX0;
			}
			dataNodeResult.setDataNode(dataNode);
		}
		dataNodeResult.setNodeResult(nodeResult);
		return dataNodeResult;
	}

	/**
	 * Removes all the nodes from the blockNodes of previous rows upto the current node's line.
	 */
	private void removePreviousRowsBlockNodes() {
		if (CollectionUtil.isNotEmpty(blockNodes)) {
			// The current line always has an entry here, because a line number is only advanced
			// after a node has been added to it.
			Collection<CustomBlockNodeData> previousLineNodes = lineNodesMap.get(currentLineNumber);
			long previousLineY1 = 0l;
			for (CustomBlockNodeData lineNode : previousLineNodes) {
				previousLineY1 = Math.max(previousLineY1, lineNode.getDataNode().getY1());
			}
			Iterator<CustomBlockNodeData> iter = blockNodes.iterator();
			CustomBlockNodeData nodeData;
			while (iter.hasNext()) {
				nodeData = iter.next();
				// Removal ends at the first candidate whose row starts at or below the line's
				// bottom, and every candidate after it is kept, so this relies on the iteration
				// order of compareInBlock.
				if (nodeData.getRow().getY0() >= previousLineY1) {
					return;
				}
				iter.remove();
			}
		}
	}

	/**
	 * Gets the next type to match.
	 * 
	 * @return the next type to consider for matching.
	 */
	private String getNextType() {
		// This is only called while matchedIndex is below the last index, so matchedIndex + 1
		// stays within the list.
		return typesToFind.get(matchedIndex + 1);
	}

	/**
	 * Marks dataNode as the next matched node, adds it to the current line and stores its south nodes as candidates.
	 * 
	 * @param dataNode the matched dataNode.
	 */
	private void putMatchedDataNode(DataNode dataNode) {
		// The index is incremented first, so the stored node records the index of the type it
		// matched.
		matchedIndex++;
		addNodeToLine(currentLineNumber, buildBlockNodeData(dataNode, matchedIndex));
		addSouthNodesInBlockSet(dataNode);
	}

	/**
	 * Finds all the south nodes of input dataNode and stores all the south nodes of the given dataNode to the {@link #blockNodes}.
	 * 
	 * @param dataNode for which all the south nodes are to add.
	 */
	private void addSouthNodesInBlockSet(DataNode dataNode) {
		if (null != dataNode) {
			Collection<DataNode> southNodes = dataNode.getSouthNodes();
			if (CollectionUtil.isNotEmpty(southNodes)) {
				CustomBlockNodeData blockNode = null;
				for (DataNode southNode : southNodes) {
					if (null != southNode) {
						// South nodes are stored as unmatched candidates with index -1, together
						// with their row, which the pruning step needs.
						blockNode = buildBlockNodeDataWithRow(southNode, MATCHED_INDEX_INIT_VALUE);
						blockNodes.add(blockNode);
					}
				}
			}
		}
	}

	/**
	 * Adds data node against the line number passed with the {@link #lineNodesMap}.
	 * 
	 * @param lineNumber Line number for which current data node is to be set.
	 * @param nodeData Current value data node to push into lineNodesMap.
	 */
	private void addNodeToLine(Integer lineNumber, CustomBlockNodeData nodeData) {
		Collection<CustomBlockNodeData> lineNodes = lineNodesMap.get(lineNumber);
		if (null == lineNodes) {
			lineNodes = new ArrayList<CustomBlockNodeData>();
			lineNodesMap.put(lineNumber, lineNodes);
		}
		lineNodes.add(nodeData);
	}

	/**
	 * Builds the candidate for extracted {@link CustomBlockNodeData}.
	 * 
	 * @param dataNode candidate data node.
	 * @param indexMatched index of matched type for the {@link CustomBlockNodeData}.
	 * @return {@link CustomBlockNodeData}
	 */
	private static CustomBlockNodeData buildBlockNodeData(DataNode dataNode, int indexMatched) {
		CustomBlockNodeData nodeData = new CustomBlockNodeData();
		nodeData.setDataNode(dataNode);
		nodeData.setNodeIndex(indexMatched);
		return nodeData;
	}

	/**
	 * Builds the candidate for extracted {@link CustomBlockNodeData}, along with the row of the node.
	 * 
	 * @param dataNode candidate data node.
	 * @param indexMatched index of matched type for the {@link CustomBlockNodeData}.
	 * @return {@link CustomBlockNodeData}
	 */
	private CustomBlockNodeData buildBlockNodeDataWithRow(DataNode dataNode, int indexMatched) {
		CustomBlockNodeData nodeData = new CustomBlockNodeData();
		nodeData.setDataNode(dataNode);
		nodeData.setNodeIndex(indexMatched);
		nodeData.setRow(dataNodeTree.getRowForNode(dataNode));
		return nodeData;
	}

	/**
	 * Compares the overlapping of the vertical alignment of nodes and returns true if overlaps else false.
	 * 
	 * @param previousLineNode {@link DataNode}
	 * @param nextLineNode {@link DataNode}
	 * @return boolean true or false depending on the overlapping of the two nodes.
	 */
	private static boolean isNodeOverlaps(DataNode previousLineNode, DataNode nextLineNode) {
		float overlappingRatio = previousLineNode.asRegion().getVerticallyAlignmentRatioWrtRegion(nextLineNode.asRegion());
		return (overlappingRatio >= WORD_OVERLAPPING_THRESHOLD);
	}

	/**
	 * Checks if input dataNode is vertically aligned with the previous line region.
	 * 
	 * @param dataNode for which check is to be made.
	 * @return true, if overlaps with the previous region else false
	 */
	private boolean isNodeOverlapsWithPreviousLine(DataNode dataNode) {
		Region previousRegion = getPreviousLineRegion();
		boolean nodeOverlaps = false;
		if (null != previousRegion && null != dataNode) {
			float overlappingRatio = previousRegion.getVerticallyAlignmentRatioWrtRegion(dataNode.asRegion());
			nodeOverlaps = (overlappingRatio >= WORD_OVERLAPPING_THRESHOLD);
		}
		return nodeOverlaps;
	}

	/**
	 * Finds out the total region for the {@link #currentLineNumber}.
	 * 
	 * @return {@link Region}
	 */
	private Region getPreviousLineRegion() {
		Integer previousLineNumber;
		// This is called before currentLineNumber is incremented, so the "previous" line is the
		// last completed line.
		previousLineNumber = currentLineNumber;
		Collection<CustomBlockNodeData> previousLineNodes = lineNodesMap.get(previousLineNumber);
		DataNode dataNode;
		// These extremes are always replaced, because the current line holds at least one node.
		long x0 = Long.MAX_VALUE, y0 = Long.MAX_VALUE, x1 = Long.MIN_VALUE, y1 = Long.MIN_VALUE;
		for (CustomBlockNodeData nodeData : previousLineNodes) {
			dataNode = nodeData.getDataNode();
			x0 = Math.min(x0, dataNode.getX0());
			y0 = Math.min(y0, dataNode.getY0());

			x1 = Math.max(x1, dataNode.getX1());
			y1 = Math.max(y1, dataNode.getY1());
		}
		Region previousLineRegion = new Region();
		previousLineRegion.setX0((int) x0);
		previousLineRegion.setY0((int) y0);
		previousLineRegion.setX1((int) x1);
		previousLineRegion.setY1((int) y1);
		return previousLineRegion;
	}

	/**
	 * Checks whether the all types for the block are found.
	 * 
	 * @return true, if all the types required for the block are found, false otherwise.
	 */
	private boolean isAllNodesFound() {
		// matchedIndex equals the last index only when every type in typesToFind has been matched
		// in order.
		return (matchedIndex == getTypesLastIndex());
	}

	/**
	 * Returns the index of the last node to be found.
	 * 
	 * @return the index of the last node to be found.
	 */
	private int getTypesLastIndex() {
		return typesToFind.size() - 1;
	}

	/**
	 * Builds the block data from the value and coordinates of each node contained in the custom block.
	 * 
	 * @return {@link Data}
	 */
	private Data buildBlockData() {
		Data data = new Data();
		// LinkedHashMap keeps lines in insertion order, so the value reads from the top line down
		// and, within each line, in match order, separated by single spaces.
		Collection<Collection<CustomBlockNodeData>> lineNodesCollection = lineNodesMap.values();
		StringBuilder valueBuilder = new StringBuilder();
		long x0 = Long.MAX_VALUE, y0 = Long.MAX_VALUE, x1 = Long.MIN_VALUE, y1 = Long.MIN_VALUE;
		DataNode dataNode = null;
		if (CollectionUtil.isNotEmpty(lineNodesCollection)) {
			for (Collection<CustomBlockNodeData> lineNodes : lineNodesCollection) {
				if (CollectionUtil.isNotEmpty(lineNodes)) {
					for (CustomBlockNodeData blockData : lineNodes) {
						dataNode = blockData.getDataNode();
						if (valueBuilder.length() == 0) {
							valueBuilder.append(dataNode.getData());
						} else {
							valueBuilder.append(" ").append(dataNode.getData());
						}
						x0 = Math.min(x0, dataNode.getX0());
						y0 = Math.min(y0, dataNode.getY0());

						x1 = Math.max(x1, dataNode.getX1());
						y1 = Math.max(y1, dataNode.getY1());
					}
				}
			}
		}
		CoordinateDto coordinates = new CoordinateDto();
		coordinates.setX0(x0);
		coordinates.setY0(y0);
		coordinates.setX1(x1);
		coordinates.setY1(y1);
		ExtractedData extractedData = new ExtractedData();
		extractedData.setValue(valueBuilder.toString());
		extractedData.setValueType(getCustomBlockType());
		data.setExtractedData(extractedData);
		data.setCoordinates(coordinates);
		return data;
	}

	/**
	 * Returns the value type to be set for the custom block data.
	 * 
	 * @return {@link ValueTypeDto}
	 */
	private ValueTypeDto getCustomBlockType() {
		ValueTypeDto allValueTypeDto = new ValueTypeDto();
		// The block's value type is CUSTOM_BLOCK, named after the configured type, with ALL nested
		// as its value types.
		allValueTypeDto.setTypes(Type.ALL);

		ValueTypeDto valueTypeDto = new ValueTypeDto();
		valueTypeDto.setTypes(Type.CUSTOM_BLOCK);
		valueTypeDto.setCustomType(customBlockData.getTypeName());
		valueTypeDto.setValueTypes(allValueTypeDto);
		return valueTypeDto;
	}

}
