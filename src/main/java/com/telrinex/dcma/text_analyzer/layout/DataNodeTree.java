package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.util.TypeUtils;
import com.telrinex.dcma.text_analyzer.vo.Coordinate;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.Validator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * {@link DataNodeTree} holds all the data elements of the HOCR document in the form of Tree. These data elements are placed in the order
 * of occurrence in the document. Every node represent an element present in the HOCR. Every node address other elements of the same
 * {@link Region} in EAST AND WEST direction and other elements belonging to adjacent {@link Region} in NORTH AND SOUTH direction.
 * 
 */
public class DataNodeTree implements Serializable {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 4660237271213177330L;

	/**
	 * Contains all the rows in the HOCR document. Row indicates a single horizontal line on HOCR region that holds elements at various
	 * horizontal positions.
	 */
	private final NavigableSet<Region> rowSet;

	/**
	 * Maps all the nodes which belong to any row on the HOCR.
	 */
	private final Map<Region, NavigableSet<DataNode>> rowNodesMap;

	/**
	 * Maps individual nodes of {@link DataNodeTree} to their occurring row. Does not hold multi line nodes as they contain multiple
	 * entries in the {@link #multiLineNodeRowMap}.
	 */
	protected final Map<DataNode, Region> nodeRowMap;

	/**
	 * Maps multi line nodes of {@link DataNodeTree} to their occurring rows.
	 */
	private final Map<DataNode, List<Region>> multiLineNodeRowMap;

	/**
	 * Maps all the nodes contained in DataNodeTree to their coordinates.
	 */
	protected final Map<Coordinate, DataNode> dataNodeMap;

	/**
	 * Threshold ratio maximum 1 for aligning the regions horizontally.
	 */
	private static final float REGION_HORIZONTAL_ALIGNMENT_THRESHOLD = 0.25f;
	
	/**
	 * Threshold ratio maximum 1 for aligning the regions vertically. 0 means as long as they are aligned, no matter the amount of
	 * aligning.
	 */
	private static final float REGION_VERTICAL_ALIGNMENT_THRESHOLD = 0f;

	/**
	 * Represents index of first {@link Region} for a multi line node.
	 */
	private static final int MULTILINE_NODE_FIRST_REGION_INDEX = 0;

	/**
	 * Initializes the {@link DataNodeTree} with the provided root {@link Data}.
	 * 
	 * @param rootData
	 *            {@link Data} root of the DataNodeTree.
	 */
	public DataNodeTree(Data rootData) {
		Validator.notNull(rootData, "Root node cannot be null");

		// Rows are kept in Region::compareVertically order so that ceiling, floor, subSet and
		// tailSet can select rows below a node. Regions that this comparator finds equal count as
		// one row in the set.
		rowSet = new TreeSet<Region>(Region::compareVertically);
		rowNodesMap = new HashMap<Region, NavigableSet<DataNode>>();
		nodeRowMap = new HashMap<DataNode, Region>();
		multiLineNodeRowMap = new HashMap<DataNode, List<Region>>();
		dataNodeMap = new HashMap<Coordinate, DataNode>();

		// The root goes through the same path as any other node, so a root without coordinates, or
		// one whose DataNode cannot be built, is not placed on any row.
		add(rootData);
	}

	/**
	 * This method will add a node to its rows. If a node already exists at the same coordinates, the types of the provided node are
	 * added to it instead.
	 * 
	 * @param nodeToAdd
	 *            {@link Data} node to add.
	 */
	public void add(Data nodeToAdd) {
		if (null != nodeToAdd) {

			// Nodes are keyed by their coordinates, so Data items with identical boxes map to one
			// DataNode.
			Coordinate coordinateKey = getCoordinateKey(nodeToAdd);

			if (null != coordinateKey) {

				DataNode dataNode = dataNodeMap.get(coordinateKey);

				if (null == dataNode) {

					try {
						dataNode = new DataNode(nodeToAdd);
					} catch (DCMAException exception) {
						// A node that cannot be built is dropped without trace: it is not
						// registered in any map.
						return;
					}

					dataNodeMap.put(coordinateKey, dataNode);

					// Multi-line nodes are recorded only in multiLineNodeRowMap and single-line
					// nodes only in nodeRowMap, so every row lookup has to check isMultiLine
					// first.
					if (dataNode.isMultiLine()) {
						addMultiLineNodeToRows(dataNode);
					} else {
						addNodeToRow(dataNode);
					}
				} else {
					// A second Data item at the same coordinates only adds its types. The text and
					// box stay those of the first item added.
					ExtractedData extractedData = nodeToAdd.getExtractedData();
					if (null != extractedData) {
						dataNode.addTypes(TypeUtils.getTypes(extractedData.getValueType()));
					}
				}
			}
		}
	}

	/**
	 * This method is responsible for creating links between various elements of the DataNodeTree based on their various addresses like
	 * EAST, WEST, NORTH and SOUTH.
	 */
	public void createLinks() {

		// Every node must be added before linking. Nodes added afterwards get no links unless
		// links are created again.
		for (Region row : rowSet) {
			linkNodesInRow(row);
			linkNodesVertically(row, false);
		}
	}

	/**
	 * This method is responsible for creating links between various elements of the DataNodeTree based on their various addresses like
	 * EAST, WEST, NORTH and SOUTH in ignoring vertical space.
	 */
	public void createLinksIgnoringVerticalSpace() {

		for (Region row : rowSet) {
			linkNodesInRow(row);
			linkNodesVertically(row, true);
		}
	}

	/**
	 * Adds the provided node to appropriate row.
	 * 
	 * @param nodeToAdd
	 *            {@link DataNode}
	 */
	private void addNodeToRow(DataNode nodeToAdd) {
		// The matched row may be widened to cover this node's region.
		Region rowSpan = getRowForNode(nodeToAdd.asRegion());
		nodeRowMap.put(nodeToAdd, rowSpan);
		insertNodeInRowNodes(rowSpan, nodeToAdd);
	}

	/**
	 * Adds the provided multi line node to appropriate row.
	 * 
	 * @param nodeToAdd
	 *            {@link DataNode}
	 */
	private void addMultiLineNodeToRows(DataNode nodeToAdd) {

		// Each line of a multi-line node is matched to a row, and the same node is inserted into
		// each of those rows. Index 0 of the stored list is later treated as the node's start row.
		// If two lines land in one row, that row is listed twice, but the node is inserted into it
		// only once.
		List<Region> nodeDividedRegions = nodeToAdd.divideAndGetMultiLineRegions();
		List<Region> nodeRegions = new ArrayList<Region>();

		Region nodeRow = null;
		for (Region nodeRegion : nodeDividedRegions) {
			nodeRow = getRowForNode(nodeRegion);
			nodeRegions.add(nodeRow);
			insertNodeInRowNodes(nodeRow, nodeToAdd);
		}
		multiLineNodeRowMap.put(nodeToAdd, nodeRegions);
	}

	/**
	 * Insert node in the {@link TreeSet} holding the nodes on the row.
	 * 
	 * @param nodeRow
	 *            {@link Region} row on which the node is present.
	 * @param nodeToAdd
	 *            {@link DataNode}
	 */
	protected void insertNodeInRowNodes(Region nodeRow, DataNode nodeToAdd) {
		NavigableSet<DataNode> rowNodes = rowNodesMap.get(nodeRow);

		if (null == rowNodes) {
			// Nodes within a row are ordered by compareHorizontally. A node the comparator finds
			// equal to one already in the row is not added.
			rowNodes = new TreeSet<DataNode>(DataNode::compareHorizontally);
			rowNodesMap.put(nodeRow, rowNodes);
		}

		rowNodes.add(nodeToAdd);
	}

	/**
	 * This method provides the {@link Region} row for the provided {@link DataNode} . A node can belong to only one row.
	 * 
	 * @param nodeRegion
	 *            {@link Region} for the node.
	 * @return {@link Region} of row to which node belongs.
	 */
	protected Region getRowForNode(final Region nodeRegion) {

		Region rowSpan = null;

		// The first row in vertical order that passes the alignment test wins, even when a later
		// row fits better. That row absorbs the node's space, so rows can grow as nodes are added.
		for (Region row : rowSet) {

			if (null != row && row.isHorizontallyAligned(nodeRegion, REGION_HORIZONTAL_ALIGNMENT_THRESHOLD)) {
				row.mergeRegionSpace(nodeRegion);
				rowSpan = row;
				break;
			}
		}

		if (rowSpan == null) {
			// No row matched, so the node's own region object becomes a new row key.
			rowSpan = nodeRegion;
			rowSet.add(rowSpan);
		}

		return rowSpan;
	}

	/**
	 * Links all the {@link DataNode}s on a particular row.
	 * 
	 * @param row
	 *            {@link Region} for which the nodes have to be linked.
	 */
	private void linkNodesInRow(Region row) {

		NavigableSet<DataNode> rowNodes = rowNodesMap.get(row);

		// Every row in rowSet is created together with its node set, so rowNodes is not null here.
		for (DataNode dataNode : rowNodes) {

			Collection<DataNode> nextNodes = getNextNodes(dataNode, rowNodes);

			if (CollectionUtil.isNotEmpty(nextNodes)) {

				// Only the nearest east nodes are linked: the first one and any that follow with
				// the same X0. For example, east nodes at X0 100, 100 and 140 link the first two
				// and stop at 140.
				long previousNodeX0 = -1;
				for (DataNode nextNode : nextNodes) {

					if (previousNodeX0 != -1 && previousNodeX0 < nextNode.getX0()) {
						break;
					}

					dataNode.addNodeToEast(nextNode);
					nextNode.addNodeToWest(dataNode);
					previousNodeX0 = nextNode.getX0();
				}
			}
		}
	}

	/**
	 * Links all the {@link DataNode}s vertically between all the nodes lying on the provided {@link Region} row and lying on the other
	 * {@link Region} row. Links are established between first row next row on which any {@link DataNode} is vertically enclosed.
	 * 
	 * @param row
	 *            {@link Region} for which vertical links have to be established.
	 * @param ignoreVerticalSpace
	 *            true to consider all following rows regardless of the vertical spacing threshold.
	 */
	private void linkNodesVertically(Region row, boolean ignoreVerticalSpace) {

		// A multi-line node joins in only from its start row, so it is linked south once rather
		// than once per line.
		Collection<DataNode> rowNodes = getNodesAfterFilteringMultiLineNode(row);

		if (CollectionUtil.isNotEmpty(rowNodes)) {

			Collection<Region> nextRows = null;
			for (DataNode dataNode : rowNodes) {

				if (ignoreVerticalSpace) {
					nextRows = getNextRowsIgnoringVerticalSpace(dataNode);
				} else {
					nextRows = getNextRows(dataNode);
				}

				if (CollectionUtil.isNotEmpty(nextRows)) {

					Region dataNodeRegion = dataNode.asRegion();

					boolean overlappingRowFound = false;

					Collection<DataNode> nextRowNodes = null;

					float enclosingRatio = 0f;

					// Rows are scanned downward, and all aligned nodes of the first row that has
					// any aligned node are linked. Rows with no aligned node are passed over, so a
					// link can skip rows.
					for (Region nextRow : nextRows) {

						nextRowNodes = getNodesAfterFilteringMultiLineNode(nextRow);

						if (CollectionUtil.isNotEmpty(nextRowNodes)) {

							for (DataNode nextRowNode : nextRowNodes) {
								enclosingRatio = nextRowNode.asRegion().getVerticallyAlignmentRatio(dataNodeRegion);
								// The threshold is 0, so any positive alignment ratio creates a
								// link.
								if (enclosingRatio > REGION_VERTICAL_ALIGNMENT_THRESHOLD) {
									dataNode.addNodeToSouth(nextRowNode);
									nextRowNode.addNodeToNorth(dataNode);
									if (!overlappingRowFound) {
										overlappingRowFound = true;
									}
								}
							}

							if (overlappingRowFound) {
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Fetches {@link Collection} of all {@link DataNode}s which occur after the provided {@link DataNode} on the same row. Provided
	 * {@link DataNode} does not belong to the {@link Collection} returned.
	 * 
	 * @param dataNode
	 *            {@link DataNode} the {@link DataNode} after which other Nodes have to be fetched.
	 * @param rowNodes
	 *            {@link NavigableSet} set of all the nodes belonging to the {@link DataNode} row.
	 * @return {@link Collection} containing EAST {@link DataNode}s for the provided {@link DataNode} in left to right horizontal order.
	 *         Result can be null when no valid {@link DataNode} in east direction.
	 */
	public static Collection<DataNode> getNextNodes(final DataNode dataNode, final NavigableSet<DataNode> rowNodes) {

		NavigableSet<DataNode> nextNodes = null;

		// The probe starts one unit past this node's right edge, so nodes overlapping it
		// horizontally are not treated as east. For example, a node spanning X 50..120 probes from
		// X0 121.
		long newX0 = dataNode.getX1() + 1;
		DataNode fromDataNode = dataNode.copyWithX0(newX0);

		DataNode fromNode = rowNodes.ceiling(fromDataNode);

		if (null != fromNode) {
			// The returned set is a live view of rowNodes, not a copy. The method returns null,
			// not an empty set, when nothing lies east.
			nextNodes = rowNodes.tailSet(fromNode, true);
		}

		return nextNodes;
	}

	/**
	 * This method fetches the rows lying below the provided {@link DataNode} within its vertical spacing threshold.
	 * 
	 * @param dataNode
	 *            {@link DataNode} rows below this node will be returned.
	 * @return {@link Collection} of the {@link Region} rows below the provided {@link DataNode}, or null if there are none.
	 */
	private Collection<Region> getNextRows(final DataNode dataNode) {

		NavigableSet<Region> nextRows = null;

		// The search window runs from the node's bottom edge to the bottom edge plus the spacing
		// threshold plus 1. For example, Y0 200, height 30 and threshold 40 give a window of
		// 230..271.
		long fromDataY0 = dataNode.getY0() + dataNode.getHeight();
		long toDataY0 = dataNode.getY0() + dataNode.getHeight() + dataNode.getVerticalSpacingThreshold() + 1;

		DataNode fromDataNode = dataNode.copyWithY0(fromDataY0);
		DataNode toDataNode = dataNode.copyWithY0(toDataY0);

		Region fromRegion = rowSet.ceiling(fromDataNode.asRegion());
		Region toRegion = rowSet.floor(toDataNode.asRegion());

		// This check keeps the ceiling row from lying past the floor row; subSet throws
		// IllegalArgumentException when fromKey is greater than toKey.
		if (null != fromRegion && null != toRegion && toRegion.getY0() >= fromRegion.getY0()) {
			nextRows = rowSet.subSet(fromRegion, true, toRegion, true);
		}

		return nextRows;
	}

	/**
	 * Fetches all the rows starting just below the top of the provided {@link DataNode}, without any vertical spacing limit.
	 * 
	 * @param dataNode
	 *            {@link DataNode}
	 * @return {@link Collection} of the following {@link Region} rows, or null if there are none.
	 */
	private Collection<Region> getNextRowsIgnoringVerticalSpace(final DataNode dataNode) {
		NavigableSet<Region> nextRows = null;

		// The search starts just below the node's top rather than its bottom, so rows that begin
		// inside the node's height are included, with no lower limit. For example, a node at Y0
		// 200 considers rows from 201 on.
		long fromDataY0 = dataNode.getY0() + 1;
		DataNode fromDataNode = dataNode.copyWithY0(fromDataY0);

		Region fromRegion = rowSet.ceiling(fromDataNode.asRegion());

		if (null != fromRegion) {
			nextRows = rowSet.tailSet(fromRegion, true);
		}

		return nextRows;
	}

	/**
	 * This method fetches all the {@link DataNode}s from the provided {@link Region} row and filters any multiline {@link DataNode}s
	 * over which the iteration is not started yet. Each node in the MultiLine node is checked with this row only when it is the first
	 * {@link Region} of the multiline node.
	 * 
	 * @param row
	 *            {@link Region} row for which the {@link DataNode} have to be fetched.
	 * @return {@link Collection} after filtering multiline {@link DataNode}
	 */
	private Collection<DataNode> getNodesAfterFilteringMultiLineNode(Region row) {

		Collection<DataNode> nextRowNodes = null;
		// The method returns null, not an empty list, when no node passes the filter.
		NavigableSet<DataNode> rowNodes = rowNodesMap.get(row);

		for (DataNode dataNode : rowNodes) {

			if (dataNode.isMultiLine()) {
				Region multiLineStartRegion = multiLineNodeRowMap.get(dataNode).get(MULTILINE_NODE_FIRST_REGION_INDEX);
				if (row.equals(multiLineStartRegion)) {
					if (null == nextRowNodes) {
						nextRowNodes = new ArrayList<DataNode>();
					}
					nextRowNodes.add(dataNode);
				}
			} else {

				if (null == nextRowNodes) {
					nextRowNodes = new ArrayList<DataNode>();
				}

				nextRowNodes.add(dataNode);
			}
		}

		return nextRowNodes;
	}

	/**
	 * This method returns the {@link Collection} of all {@link DataNode}s whose available types match the provided {@link String}.
	 * 
	 * @param type
	 *            {@link String} for which the nodes have to be returned.
	 * @return {@link Collection} for all the {@link DataNode}s holding the provided type.
	 */
	public Collection<DataNode> getNodesOfType(final String type) {

		Collection<DataNode> dataNodes = null;
		Collection<DataNode> nodes = dataNodeMap.values();

		// The result is null for a null or empty type or an empty tree; otherwise it is a list
		// that may be empty.
		if (!TelrinexStringUtil.isNullOrEmpty(type) && CollectionUtil.isNotEmpty(nodes)) {
			dataNodes = new ArrayList<DataNode>();

			for (DataNode dataNode : nodes) {
				if (!CollectionUtil.isEmpty(dataNode.getTypes()) && dataNode.getTypes().contains(type)) {
					dataNodes.add(dataNode);
				}
			}
		}

		return dataNodes;
	}

	/**
	 * This method fetches the first {@link Region} row on which the provided {@link DataNode} is present.
	 * 
	 * @param dataNode
	 *            {@link DataNode} for which the row has to be fetched.
	 * @return {@link Region}
	 */
	public Region getRowForNode(DataNode dataNode) {

		Region row = null;

		if (null != dataNode) {

			if (dataNode.isMultiLine()) {
				List<Region> nodeRows = multiLineNodeRowMap.get(dataNode);
				if (CollectionUtil.isNotEmpty(nodeRows)) {
					// The first row follows the order of divideAndGetMultiLineRegions.
					row = nodeRows.get(0);
				}
			} else {
				row = nodeRowMap.get(dataNode);
			}
		}

		return row;
	}

	/**
	 * This method fetches the keys for mapping the {@link DataNode}s of the tree.
	 * 
	 * @param data
	 *            {@link Data} for which the key has to be generated.
	 * @return {@link Coordinate} key for the provided {@link Data}.
	 */
	private static Coordinate getCoordinateKey(Data data) {
		CoordinateDto coordinateDto = data.getCoordinates();
		Coordinate coordinate = null;

		if (null != coordinateDto) {
			// Data without coordinates yields a null key, and add then ignores it.
			coordinate = new Coordinate(coordinateDto);
		}

		return coordinate;
	}

	/**
	 * @return {@link Collection} of all the {@link Region} rows in the {@link DataNodeTree}.
	 */
	public Collection<Region> getRows() {
		// This returns the live row set, so changes to it change the tree.
		return rowSet;
	}

	/**
	 * @param row
	 *            {@link Region}.
	 * @return {@link Collection} of all the {@link DataNode}s with the provided {@link Region} row.
	 */
	public Collection<DataNode> getRowNodes(final Region row) {
		return rowNodesMap.get(row);
	}
}
