package com.telrinex.dcma.sdk.textanalyzer.service.text.impl;

import com.telrinex.dcma.text_analyzer.vo.NodeResult;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.layout.DataNode;
import com.telrinex.dcma.text_analyzer.layout.DataNodeTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.layout.TokenNode;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;
import com.telrinex.dcma.util.Validator;
import com.telrinex.dcma.text_analyzer.vo.BlockData;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockNodeData;
import com.telrinex.dcma.sdk.textanalyzer.vo.CustomDictionaryData;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.text_analyzer.vo.DataNodeResult;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Finds blocks whose words, read east along a line and then down to the next lines, spell out a
 * whole multi-word dictionary entry. Instances hold mutable matching state, so use each one for a
 * single search on a single thread.
 */
public class SdkDictionaryTypeBlockFinderImpl {

	private static final long serialVersionUID = -3137224421201225013L;
	
	/**
	 * The minimum vertical overlapping ratio of a node with the previous line, from which on
	 * the node is treated as overlapping the previous line.
	 */
	private static final float WORD_OVERLAPPING_THRESHOLD = 0.20F;
	
	/**
	 * The integer value used for initializing the currentLineNumber to some invalid row number.
	 * This value is replaced by the actual value when the first given node in dictionary type block
	 * is matched. 
	 */
	private static final int CURRENT_LINE_INIT_VALUE = -1;
	
	/**
	 * The integer value of the first line in the typeblock determined from the partial datas.
	 * This is used to find the next matched node in TypeBlock. 
	 */
	private static final int FIRST_LINE_NUMBER = 1;
	
	/**
	 * The currentLineNumber of the TypeBlock matched node under consideration. The starting
	 * value of this is assigned CURRENT_LINE_INIT_VALUE, which is any invalid value.
	 */
	private Integer currentLineNumber = CURRENT_LINE_INIT_VALUE;
	
	/**
	 * The Map of lineNumber vs collection of CustomBlockNodeData objects, encapsulating 
	 * the DataNode (to be added/added earlier in the TypeBlock under construction) and 
	 * DataNodeRow objects.
	 */
	private final Map<Integer, Collection<CustomBlockNodeData>> lineNodesMap;
	
	/**
	 * The Collection<CustomBlockNodeData> object, containing info about the row of each 
	 * of the DataNode (south node of those node matched / to be matched during matching the dictionary values).
	 */
	private final Collection<CustomBlockNodeData> blockSouthNodes;
	
	private Map<String, TokenNode> splittedTokenNodeMap;
	
	/**
	 * The current tokenNode reference under consideration for node matching while building the 
	 * dictionary typeBlock. We need to keep only last token Node reference in this object.
	 */
	private TokenNode currentTokenNode;
	
	/**
	 * The DataNodeTree object, containing the Data objects of the primitive type. The partial
	 * dictionary datas are used to segment the layout and then for each of the CustomDictionaryData
	 * object in context, this particular DataNodeTree is passed.
	 */
	private final DataNodeTree dataNodeTree;
	
	/**
	 * The CustomDictionaryData object, ecapsulating the data about a dictionary factory, where
	 * TypeBlock is being extracted.
	 */
	private final CustomDictionaryData customDictionaryData;
	
	/**
	 * Type of the node to be considered while matching the TypeBlock in the DataTree.
	 * This is type of the start of the CustomDictionaryData (custom dictionary contents).
	 */
	private final String typeName;
	
	/**
	 * Constructor of this class taking the dataNodeTree and custom dictionary data values.
	 * 
	 * @param dataNodeTree DataNodeTree, the tree of DataNodes extracted from Partial Type Block.
	 * @param customDictionary CustomeDictionaryData, the dictionary data in context to be matched in
	 * text lines below.
	 */
	public SdkDictionaryTypeBlockFinderImpl(final DataNodeTree dataNodeTree, final CustomDictionaryData customDictionary) {
		Validator.notNull(dataNodeTree, "Data node tree cannot be null.");
		Validator.notNull(customDictionary, "Custom dictionary data cannot be null or empty.");
		String dictionaryTypeName = customDictionary.getTypeName();
		Validator.notNullNorEmpty(dictionaryTypeName, "Custom dictionary type cannot be null or empty.");
		this.dataNodeTree = dataNodeTree;
		this.customDictionaryData = customDictionary;
		this.typeName = dictionaryTypeName;
		// Both the pruning in removePreviousRowsBlockNodes and the scan in
		// getFirstMatchedNodeOfNextLine depend on the order this comparator gives. Entries the
		// comparator sees as equal are kept only once.
		this.blockSouthNodes = new TreeSet<CustomBlockNodeData>(CustomBlockNodeData.getBlockNodeComparator());
		// Insertion order keeps lines in the order they were matched, so the block value is joined
		// line by line.
		this.lineNodesMap = new LinkedHashMap<Integer, Collection<CustomBlockNodeData>>();
	}
	
	/**
	 * Given a TypeBLock of the typeName, this method matches all the CustomDictionaryData
	 * values in line underneath and form a in stainging TypeBlock for each value matching.
	 * This is equivalent of searching in line beneath during segmentation of a text block.
	 * There would be one TypeBlock found for each of the matching in line with the selected 
	 * TypeBlock.
	 * 
	 * @return Collection<Data>, collection of TypeBlock datas for the dictionary datas
	 * and current TypeBlock under consideration.
	 */
	public Collection<Data> findDictionaryTypeBlockDatas() {
		Collection<Data> dictionaryTypeBlocks = null;
		
		Collection<DataNode> dataNodes = dataNodeTree.getNodesOfType(typeName);
		if (CollectionUtil.isNotEmpty(dataNodes)) {
			
			Collection<String[]> splittedMultiWordTokens = customDictionaryData.getSplittedMultiWordTokens();
			if (CollectionUtil.isNotEmpty(splittedMultiWordTokens)) {
				buildTokenTrieTree(splittedMultiWordTokens);
				dictionaryTypeBlocks = new ArrayList<Data>();
				String nodeData = null;
				TokenNode tokenNode = null;
				Data dictionaryTypeBlockData = null;
				for (DataNode dataNode : dataNodes) {
					
					if (null != dataNode) {
						nodeData = dataNode.getData();
						// The trie keys are lower case, so the node text is lowered before lookup.
						// Only nodes that start some dictionary entry begin a block.
						tokenNode = splittedTokenNodeMap.get(nodeData.toLowerCase());
						if (null != tokenNode) {
							// This must be set before formDictionaryTypeBlock runs, because every
							// matching step moves on from this trie node.
							currentTokenNode = tokenNode;
							dictionaryTypeBlockData = formDictionaryTypeBlock(dataNode);
							if (null != dictionaryTypeBlockData) {
								dictionaryTypeBlocks.add(dictionaryTypeBlockData);
							}
							
							// State is reset after every candidate start node, whether or not a
							// block formed, so matched lines and south nodes never leak into the
							// next attempt.
							clearResources();
						}
					}
				}
			}
		}
		
		return dictionaryTypeBlocks;
	}
	
	private void clearResources() {
		lineNodesMap.clear();
		blockSouthNodes.clear();
		currentTokenNode = null;
		currentLineNumber = CURRENT_LINE_INIT_VALUE;
	}
	
	
	/**
	 * Precondition: currentTokenNode is the trie root for firstNode's text. Returns null unless
	 * the matched words end exactly on a trie leaf.
	 */
	private Data formDictionaryTypeBlock(final DataNode firstNode) {
		Data blockData = null;
		
		/*
		 * Initiate the currentLineNumber to be the first line of the TypeBlock of typeName, which 
		 * is being segmented out for checking the segment datas for matching dictionary contents.
		 * Add the current node to the block formed in staging from the first data node and also add
		 * the south nodes to our structure, blockSouthNodes, used to provide the south nodes array
		 * for each matching node later. 
		 */
		currentLineNumber = FIRST_LINE_NUMBER;
		addNodeToLine(currentLineNumber, buildBlockNodeDataWithRow(firstNode));
		addSouthNodesInBlockSet(firstNode);
		checkNodesInFirstLine(firstNode);
		
		/*
		 * At this position, the checking of block formation with given dictionary values not happened,
		 * because there might be more CustomDictionaryData values in the underneath lines.
		 * But the case of lines ending in the case, where current token node has reached the leaf
		 * is covered below in loop. 
		 */
		if (isDictionaryTypeBlockFormed()) {
			blockData = buildDictionaryTypeBlockData();
		} else {
			
			/*
			 * If the TypeBlock is not formed with the blocks in first line. We need to match the next
			 * line, if there is any and this continues till the time currentTokenNode.isNotLeafNode()
			 * is true. If the current token node reaches is a leaf node, either current nodeResult is
			 * not NODE_FOUND_AND_MATCHED, or the nodeResult is last node result is NODE_FOUND_AND_MATCHED 
			 * but some of its parent in TokenNode tree is not. 
			 */
			boolean moveToNextLine = true;
			// Stops when a line yields no further match or when the entry is complete.
			while (moveToNextLine && currentTokenNode.isNotLeafNode()) {
				moveToNextLine = moveToNextLine();
			}
			
			/*
			 * This case is intended to work only for cases where the current token node reaches the
			 * leaf node. Other wise its intended to be covered in above check only. 
			 */
			if (isDictionaryTypeBlockFormed()) {
				blockData = buildDictionaryTypeBlockData();
			}
		}
		return blockData;
	}
	
	private void checkNodesInFirstLine(final DataNode firstNode) {
		DataNode currentNode = firstNode;
		DataNode nextNode = null;
		DataNodeResult dataNodeResult = null;
		NodeResult nodeResult = null;
		// Walks east on the first line for as long as each next word continues the entry. The
		// first missing or non-matching word ends the line.
		while (currentTokenNode.isNotLeafNode()) {
			dataNodeResult = getNextNodeWithinLine(currentNode);
			nodeResult = dataNodeResult.getNodeResult();
			if (nodeResult == NodeResult.NODE_NOT_FOUND || nodeResult == NodeResult.NODE_FOUND_BUT_NOT_MATCHED) {
				break;
			}
			nextNode = dataNodeResult.getDataNode();
			putMatchedDataNode(nextNode);
			currentNode = nextNode;
		}
	}
	
	/**
	 * The method checks for the node, which is the first (smallest x0) east successor node
	 * of some node in the current Data TypeBlock formed (staged in member variable lineNodesMap).
	 * This is not the first node of the next line.
	 * 
	 * @return boolean, true, if the next node found and matched.
	 */
	private boolean moveToNextLine() {
		DataNodeResult nextLineFirstNodeResult = getFirstMatchedNodeOfNextLine();
		boolean moveFurther = false;
		if (nextLineFirstNodeResult.getNodeResult() == NodeResult.NODE_FOUND_AND_MATCHED) {
			// The line number is raised before the node is stored, so the node is filed under the
			// new line.
			currentLineNumber++;
			moveFurther = true;
			DataNode lineFirstData = nextLineFirstNodeResult.getDataNode();
			putMatchedDataNode(lineFirstData);
			DataNode currentNode = lineFirstData;
			DataNodeResult nodeResult = null;
			NodeResult nodeResultType = null;
			DataNode nextNode = null;
			while (moveFurther && currentTokenNode.isNotLeafNode()) {
				nodeResult = getNextNodeWithinLine(currentNode);
				nodeResultType = nodeResult.getNodeResult();
				// NODE_NOT_FOUND only ends this line and keeps moveFurther true, so the caller
				// tries the next line. NODE_FOUND_BUT_NOT_MATCHED below returns false and stops
				// the whole search.
				if (nodeResultType == NodeResult.NODE_NOT_FOUND) {
					break;
				}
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
	 * This method find the first immediate east node of the dataNode passed as argument, which matches
	 * the next token and is of the expected type. The x of the next east node must not be more then
	 * the horizontal spacing threshold of the passed dataNode. The condition here is just the simple
	 * criteria, not the actual checks done during segmentation.
	 * 
	 * @param dataNode DataNode, the DataNode of the last matched token node added to the building dictionary
	 * 	Type Block.
	 * @return DataNodeResult, the object encapsulating the matched node (if any) and the NodeResult Type.
	 */
	private DataNodeResult getNextNodeWithinLine(final DataNode dataNode) {
		DataNodeResult eastDataNodeResult = new DataNodeResult();
		Collection<DataNode> eastNodes = dataNode.getEastNodes();
		// Example: X1 = 100 and a spacing threshold of 15 mean only east nodes starting at x0 <=
		// 115 count as the next word.
		float eastNodeStartThreshold = dataNode.getHorizontalSpacingThreshold() + dataNode.getX1();
		NodeResult nodeResult = NodeResult.NODE_NOT_FOUND;
		if (CollectionUtil.isNotEmpty(eastNodes)) {
			for (DataNode node : eastNodes) {
				// Nodes beyond the gap are skipped without changing the result. The result is a
				// match if any close node matches, NODE_FOUND_BUT_NOT_MATCHED if close nodes exist
				// but none match, and NODE_NOT_FOUND otherwise.
				if (null != node && node.getX0() <= eastNodeStartThreshold) {
					TokenNode tokenNode = currentTokenNode.getSuccessorNodeIgnoringCase(node.getData());
					if (null != tokenNode && node.hasType(typeName)) {
						nodeResult = NodeResult.NODE_FOUND_AND_MATCHED;
						// Advances the trie position as a side effect, so a successful call has
						// already consumed this word.
						currentTokenNode = tokenNode;
						eastDataNodeResult.setDataNode(node);
						break;
					}
					/*
					 * If the current node is only of type CustomDictionaryData type, then no other node 
					 * can be of that type. Not considering the composite or regex nodes. This behavior 
					 * can be further extended, if need be.
					 */
					nodeResult = NodeResult.NODE_FOUND_BUT_NOT_MATCHED;
				}
			}
		}
		eastDataNodeResult.setNodeResult(nodeResult);
		return eastDataNodeResult;
	}
	
	private DataNodeResult getFirstMatchedNodeOfNextLine() {
		DataNodeResult dataNodeResult = new DataNodeResult();
		NodeResult nodeResult = NodeResult.NODE_NOT_FOUND;
		// Removing the nodes of the previous rows.
		removePreviousRowsBlockNodes();
		if (CollectionUtil.isNotEmpty(blockSouthNodes)) {
			/*
			 * Intention of this code is to find the next line in the valid south nodes, so
			 * that the value can be checked for matching the given contents. But for all the
			 * valid south nodes we need to know that whether the current token node has no next
			 * or child node, which can match their succesor data. If there is one surely, we
			 * need to pick a node from the next line (the lowest row number starting text line)
			 * and get the east successor node in this block, for the matching token node.
			 * Until we get the next node in the blockSouthNodes (which is sorted by x0, so we 
			 * take lowest x0 to have atleast one word like next) and further east node of that 
			 * also, for the matching token node (if there exists). We place the condition that
			 * the east neighbour matching cannot be done, if the node is overlapping the segment
			 * block of the previous entire line. 
			 */
			long previousNodeX0 = Long.MAX_VALUE;
			DataNode dataNode = null;
			DataNode currentBlockNodeData = null;
			for (CustomBlockNodeData currentBlockNode : blockSouthNodes) {
				currentBlockNodeData = currentBlockNode.getDataNode();
				long currentBlockNodeX0 = currentBlockNodeData.getX0();
				if (currentBlockNodeX0 > previousNodeX0) {
					break;
				}
				TokenNode tokenNode = currentTokenNode.getSuccessorNodeIgnoringCase(currentBlockNodeData.getData());
				// A south node that directly continues the entry becomes the first word of the
				// next line.
				if (null != tokenNode && currentBlockNodeData.hasType(typeName)) {
					dataNode = currentBlockNodeData;
					currentTokenNode = tokenNode;
					nodeResult = NodeResult.NODE_FOUND_AND_MATCHED;
					break;
				}
				// Otherwise the east neighbour of the south node is tried, but only when the south
				// node itself lies mostly below the current line. On success getNextNodeWithinLine
				// has already advanced currentTokenNode.
				if (!isNodeOverlapsWithPreviousLine(currentBlockNodeData)) {
					DataNodeResult nextDataNodeResult = getNextNodeWithinLine(currentBlockNodeData);
					NodeResult nextNodeResult = nextDataNodeResult.getNodeResult();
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
	
	private void putMatchedDataNode(final DataNode dataNode) {
		addNodeToLine(currentLineNumber, buildBlockNodeDataWithRow(dataNode));
		addSouthNodesInBlockSet(dataNode);
	}
	
	private CustomBlockNodeData buildBlockNodeDataWithRow(final DataNode dataNode) {
		CustomBlockNodeData nodeData = new CustomBlockNodeData();
		nodeData.setDataNode(dataNode);
		nodeData.setRow(dataNodeTree.getRowForNode(dataNode));
		return nodeData;
	}
	
	private void addNodeToLine(final Integer lineNumber, final CustomBlockNodeData nodeData) {
		Collection<CustomBlockNodeData> lineNodes = lineNodesMap.get(lineNumber);
		if (null == lineNodes) {
			lineNodes = new ArrayList<CustomBlockNodeData>();
			lineNodesMap.put(lineNumber, lineNodes);
		}
		lineNodes.add(nodeData);
	}
	
	private void addSouthNodesInBlockSet(final DataNode dataNode) {
		if (null != dataNode) {
			Collection<DataNode> southNodes = dataNode.getSouthNodes();
			if (CollectionUtil.isNotEmpty(southNodes)) {
				CustomBlockNodeData blockNode = null;
				for (DataNode southNode : southNodes) {
					if (null != southNode) {
						blockNode = buildBlockNodeDataWithRow(southNode);
						blockSouthNodes.add(blockNode);
					}
				}
			}
		}
	}
	
	private void removePreviousRowsBlockNodes() {
		if (CollectionUtil.isNotEmpty(blockSouthNodes)) {
			Collection<CustomBlockNodeData> previousLineNodes = lineNodesMap.get(currentLineNumber);
			// Starting at 0 assumes non-negative page coordinates. The current line always holds
			// at least one node, so the lookup is non-null here.
			long previousLineY1 = 0;
			for (CustomBlockNodeData lineNode : previousLineNodes) {
				previousLineY1 = Math.max(previousLineY1, lineNode.getDataNode().getY1());
			}
			Iterator<CustomBlockNodeData> iter = blockSouthNodes.iterator();
			while (iter.hasNext()) {
				CustomBlockNodeData nodeData = iter.next();
				// Stops at the first node whose row starts at or below the line bottom. Everything
				// after that point is kept, so this relies on the set being ordered by row
				// position.
				if (nodeData.getRow().getY0() >= previousLineY1) {
					break;
				}
				iter.remove();
			}
		}
	}
	
	/**
	 * Builds the tree of TokenNode objects out of these multi word tokens. The tree can have many nodes
	 * at level 0 with any number of successor children upto meeting leaf node at max height of 
	 * number of words in max word token contents. The tree is supposed to work in same way as trie tree 
	 * to identify the whole CustomDictionaryData value across the lines in TypeBlock.
	 * 
	 * @param splittedMultiWordTokens Collection<String[]>, the collection of split multi word token contents.
	 */
	private void buildTokenTrieTree(final Collection<String[]> splittedMultiWordTokens) {
		// Entries sharing leading words share one path. For example, "new york" and "new jersey"
		// hang under a single "new" root.
		splittedTokenNodeMap = new HashMap<String, TokenNode>();
		String firstTokenData = null;
		TokenNode parentTokenNode = null;
		for (String[] token : splittedMultiWordTokens) {
			if (null != token && token.length > 0) {
				firstTokenData = token[0].toLowerCase();
				parentTokenNode = splittedTokenNodeMap.get(firstTokenData);
				if (null == parentTokenNode) {
					parentTokenNode = new TokenNode(firstTokenData);
					splittedTokenNodeMap.put(firstTokenData, parentTokenNode);
				}
				String successorToken = null;
				TokenNode successorTokenNode = null;
				for (int index = 1; index < token.length; index++) {
					successorToken = token[index].toLowerCase();
					// Empty words, for example from doubled separators, are skipped rather than
					// becoming trie nodes.
					if (!StringUtil.isNullOrEmpty(successorToken)) {
						successorTokenNode = parentTokenNode.getSuccessorNode(successorToken);
						if (null == successorTokenNode) {
							successorTokenNode = new TokenNode(successorToken);
							parentTokenNode.addAsSucessorNode(successorTokenNode);
						}
						parentTokenNode = successorTokenNode;
					}
				}
			}
		}
	}
	
	/**
	 * The tells that whether a given node is over lapping with previous line. If the vertical overlapping
	 * ratio of the given DataNode with the region of the previous line reaches a certain threshold,
	 * the node is assumed to be overlapping with the previous line.
	 * This threshold is kept as a constant, WORD_OVERLAPPING_THRESHOLD.
	 * 
	 * @param dataNode DataNode, whose overlapping is being checked.
	 * @return boolean, true, if the given node is overlapping with the region of the previous line.
	 */
	private boolean isNodeOverlapsWithPreviousLine(final DataNode dataNode) {
		Region previousRegion = getPreviousLineRegion();
		boolean nodeOverlaps = false;
		if (null != previousRegion && null != dataNode) {
			// Example: a ratio of 0.25 is at least 0.20, so the node counts as overlapping and its
			// east neighbour is not searched.
			float overlappingRatio = previousRegion.getVerticallyAlignmentRatioWrtRegion(dataNode.asRegion());
			nodeOverlaps = overlappingRatio >= WORD_OVERLAPPING_THRESHOLD;
		}
		return nodeOverlaps;
	}
	
	private Region getPreviousLineRegion() {
		// This is still the last completed line, because moveToNextLine raises currentLineNumber
		// only after a match is found.
		Integer previousLineNumber = currentLineNumber;
		Collection<CustomBlockNodeData> previousLineNodes = lineNodesMap.get(previousLineNumber);
		DataNode dataNode = null;
		long x0 = Long.MAX_VALUE;
		long y0 = Long.MAX_VALUE;
		long x1 = Long.MIN_VALUE;
		long y1 = Long.MIN_VALUE;
		for (CustomBlockNodeData nodeData : previousLineNodes) {
			dataNode = nodeData.getDataNode();
			x0 = Math.min(x0, dataNode.getX0());
			y0 = Math.min(y0, dataNode.getY0());
			x1 = Math.max(x1, dataNode.getX1());
			y1 = Math.max(y1, dataNode.getY1());
		}
		Region previousLineRegion = new Region();
		// Long coordinates are narrowed to int for Region.
		previousLineRegion.setX0((int) x0);
		previousLineRegion.setY0((int) y0);
		previousLineRegion.setX1((int) x1);
		previousLineRegion.setY1((int) y1);
		return previousLineRegion;
	}
	
	private boolean isDictionaryTypeBlockFormed() {
		// The null check covers the state after clearResources. A block is complete only when the
		// match ends on a trie leaf.
		return ((null != currentTokenNode) && currentTokenNode.isLeafNode()); 
	}
	
	private Data buildDictionaryTypeBlockData() {
		Data data = new Data();
		List<HocrPages.HocrPage.Spans.Span> spanList = new ArrayList<HocrPages.HocrPage.Spans.Span>();
		Collection<Collection<CustomBlockNodeData>> lineNodesCollection = lineNodesMap.values();
		StringBuilder valueBuilder = new StringBuilder();
		long x0 = Long.MAX_VALUE;
		long y0 = Long.MAX_VALUE;
		long x1 = Long.MIN_VALUE;
		long y1 = Long.MIN_VALUE;
		DataNode dataNode = null;
		if (CollectionUtil.isNotEmpty(lineNodesCollection)) {
			for (Collection<CustomBlockNodeData> lineNodes : lineNodesCollection) {
				if (CollectionUtil.isNotEmpty(lineNodes)) {
					for (CustomBlockNodeData blockData : lineNodes) {
						dataNode = blockData.getDataNode();
						// Uses the page text, not the dictionary text, and joins words with single
						// spaces. Example: "New" on line 1 and "York" on line 2 give "New York".
						if (valueBuilder.length() == 0) {
							valueBuilder.append(dataNode.getData());
						} else {
							valueBuilder.append(" ").append(dataNode.getData());
						}
						x0 = Math.min(x0, dataNode.getX0());
						y0 = Math.min(y0, dataNode.getY0());
						x1 = Math.max(x1, dataNode.getX1());
						y1 = Math.max(y1, dataNode.getY1());
						spanList.add(blockData.asSpan());
					}
				}
			}
		}
		
		/*
		 * The coordinates enclose all the matched words of the block.
		 */
		CoordinateDto coordinates = new CoordinateDto();
		coordinates.setX0(x0);
		coordinates.setY0(y0);
		coordinates.setX1(x1);
		coordinates.setY1(y1);
		
		/*
		 * The value and the original value are the matched words joined by a space.
		 */
		ExtractedData extractedData = new ExtractedData();
		extractedData.setValue(valueBuilder.toString());
		extractedData.setValueType(getCustomDictionaryType());
		extractedData.setOriginalValue(valueBuilder.toString());
		
		BlockData blockData = new BlockData();
		// Line numbering starts at 1 and rises by one per matched line, so this equals the number
		// of lines in the block. A match over two lines gives 2.
		blockData.setLineCount(currentLineNumber);
		blockData.setBlockSpans(spanList);
		
		data.setExtractedData(extractedData);
		data.setCoordinates(coordinates);
		data.setBlockData(blockData);
		return data;
	}
	
	private ValueTypeDto getCustomDictionaryType() {
		ValueTypeDto allValueTypeDto = new ValueTypeDto();
		allValueTypeDto.setType(Type.ALL);
		ValueTypeDto valueTypeDto = new ValueTypeDto();
		Type type = Type.fromValue(typeName);
		// Regex and composite custom types are reported as DICTIONARY with parent ALL. Other types
		// keep their own type and take their parent from Type.getParent. The custom type name is
		// always kept as given.
		if ((Type.REGEX == type || Type.COMPOSITE == type)) {
			type = Type.DICTIONARY;
		} else {
			allValueTypeDto.setType(Type.getParent(type));
		}
		valueTypeDto.setType(type);
		valueTypeDto.setCustomType(typeName);
		valueTypeDto.setParentType(allValueTypeDto);
		return valueTypeDto;
	}
}
