package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.vo.Coordinate;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.Collection;

/**
 * Data Node Tree responsible for creating a tree of Span.
 * 
 */
public class DataSpanNodeTree extends DataNodeTree {

	/**
	 * Serial UID.
	 */
	private static final long serialVersionUID = 7681482543829962182L;

	/**
	 * Constructor for initializing data span node tree.
	 * 
	 * @param rootNode
	 *            {@link Data}
	 */
	public DataSpanNodeTree(final Data rootNode) {
		super(rootNode);
	}

	/**
	 * Add a new node to the tree of data spans and places it on its row. Spans whose coordinates are already present in the tree are
	 * skipped.
	 * 
	 * @param spanToAdd
	 *            Span to be added.
	 */
	public void addSpan(Span spanToAdd) {

		// Spans without coordinates are ignored, because the key and the node are both built from
		// the coordinates.
		if (null != spanToAdd && null != spanToAdd.getCoordinates()) {

			Coordinate coordinateKey = getCoordinateKey(spanToAdd);

			if (null != coordinateKey) {

				DataNode dataNode = dataNodeMap.get(coordinateKey);

				// Unlike DataNodeTree.add, a repeated span at the same coordinates is skipped
				// entirely; nothing is merged.
				if (null == dataNode) {

					// Spans are always placed as single-line nodes, one row each.
					dataNode = getSpanAsDataNode(spanToAdd);
					dataNodeMap.put(coordinateKey, dataNode);
					addSpanToRow(dataNode);
				}
			}
		}
	}

	/**
	 * Convert the span object to corresponding data node for addition in the data node tree.
	 * 
	 * @param span
	 *            {@link Span}
	 * @return {@link DataNode} node representation.
	 */
	private static DataNode getSpanAsDataNode(final Span span) {

		Coordinates coordinateDto = span.getCoordinates();

		return new DataNode(coordinateDto.getX0().longValue(), coordinateDto.getY0().longValue(), coordinateDto.getX1().longValue(),
				coordinateDto.getY1().longValue(), span.getValue());
	}

	/**
	 * Adds the provided node to appropriate row.
	 * 
	 * @param nodeToAdd
	 *            Span node to be added.
	 */
	private void addSpanToRow(DataNode nodeToAdd) {
		// The row may already have been created or widened before the containment check runs.
		Region rowSpan = getRowForNode(nodeToAdd.asRegion());
		Collection<DataNode> rowNodes = getRowNodes(rowSpan);

		// A span contained in an existing node of its row stays in dataNodeMap but gets no row in
		// nodeRowMap and no place in any row, so it receives no links.
		if (isRowNotContainsNode(rowNodes, nodeToAdd)) {
			nodeRowMap.put(nodeToAdd, rowSpan);
			insertNodeInRowNodes(rowSpan, nodeToAdd);
		}
	}

	/**
	 * Method to verify if the node to be added to the map exists in the row or not. If not exist already than return true.
	 * 
	 * @param rowDataNodes
	 *            {@link Collection} of data nodes of the same span.
	 * @param dataNodeToCheck
	 *            the data node to added or not.
	 * @return boolean true if no node of the row contains the node, false otherwise.
	 */
	private static boolean isRowNotContainsNode(Collection<DataNode> rowDataNodes, DataNode dataNodeToCheck) {
		boolean rowNotContainsNode = true;
		if (CollectionUtil.isNotEmpty(rowDataNodes)) {

			for (DataNode dataNode : rowDataNodes) {

				if (dataNode.containsDataNode(dataNodeToCheck)) {
					rowNotContainsNode = false;
					break;
				}
			}
		}
		return rowNotContainsNode;
	}

	/**
	 * Copy the co ordinates of the span object in a coordinate Dto object than convert to coordinate object for map placement.
	 * 
	 * @param span
	 *            {@link Span}
	 * @return {@link Coordinate}
	 */
	private static Coordinate getCoordinateKey(final Span span) {

		Coordinates coordinate = span.getCoordinates();
		CoordinateDto spanCoordinates = new CoordinateDto();
		// The key is built from int values, while getSpanAsDataNode uses longValue for the node
		// itself.
		spanCoordinates.setX0(coordinate.getX0().intValue());
		spanCoordinates.setX1(coordinate.getX1().intValue());
		spanCoordinates.setY0(coordinate.getY0().intValue());
		spanCoordinates.setY1(coordinate.getY1().intValue());

		return new Coordinate(spanCoordinates);
	}

}
