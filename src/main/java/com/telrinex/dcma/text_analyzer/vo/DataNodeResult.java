package com.telrinex.dcma.text_analyzer.vo;

import com.telrinex.dcma.text_analyzer.layout.DataNode;

import java.io.Serializable;

/**
 * The result of a search for the next node of a block: the node, if one continues the block, and what was found.
 */
public class DataNodeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private DataNode dataNode;

	private NodeResult nodeResult;

	/**
	 * @return {@link DataNode} the node found, or null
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
	 * @return {@link NodeResult} what the search found
	 */
	public NodeResult getNodeResult() {
		return nodeResult;
	}

	/**
	 * @param nodeResult {@link NodeResult}
	 */
	public void setNodeResult(final NodeResult nodeResult) {
		this.nodeResult = nodeResult;
	}
}
