package com.telrinex.dcma.text_analyzer.vo;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.layout.DataNode;
import com.telrinex.dcma.text_analyzer.layout.Region;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A node taking part in a block under construction: the node, the index of the block type it matched (-1 for a candidate of the
 * next line) and the row it lies on.
 */
public class CustomBlockNodeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private DataNode dataNode;

	private int nodeIndex;

	private Region row;

	/**
	 * @return {@link Comparator} ordering the nodes as {@link #compareInBlock(CustomBlockNodeData)} does
	 */
	public static Comparator<CustomBlockNodeData> getBlockNodeComparator() {
		return CustomBlockNodeData::compareInBlock;
	}

	/**
	 * Orders nodes by the top of their row, then left to right, then by their own box; nodes of the same box are equal.
	 * 
	 * @param other {@link CustomBlockNodeData} the node to compare with
	 * @return int negative when this node comes first
	 */
	public int compareInBlock(final CustomBlockNodeData other) {
		int result = Integer.compare(null == row ? 0 : row.getY0(), null == other.row ? 0 : other.row.getY0());
		if (0 == result) {
			result = Long.compare(dataNode.getX0(), other.dataNode.getX0());
		}
		if (0 == result) {
			result = dataNode.compareVertically(other.dataNode);
		}
		return result;
	}

	/**
	 * @return {@link Span} the text and box of the node
	 */
	public Span asSpan() {
		return dataNode.asSpan();
	}

	/**
	 * @return {@link DataNode}
	 */
	public DataNode getDataNode() {
		return dataNode;
	}

	/**
	 * @param dataNode {@link DataNode}
	 */
	public void setDataNode(final DataNode dataNode) {
		this.dataNode = dataNode;
	}

	/**
	 * @return int the index of the block type the node matched
	 */
	public int getNodeIndex() {
		return nodeIndex;
	}

	/**
	 * @param nodeIndex int
	 */
	public void setNodeIndex(final int nodeIndex) {
		this.nodeIndex = nodeIndex;
	}

	/**
	 * @return {@link Region} the row of the node
	 */
	public Region getRow() {
		return row;
	}

	/**
	 * @param row {@link Region}
	 */
	public void setRow(final Region row) {
		this.row = row;
	}
}
