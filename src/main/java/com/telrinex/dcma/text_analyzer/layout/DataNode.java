/*
 * DataNode holds one piece of extracted text with its four corner coordinates, and links to
 * neighbouring nodes in four directions, each kept in a sorted set. The constructor that takes a
 * Data derives the word count, the block spans and the line count, and then the types, the single
 * line height and the spacing thresholds. The coordinate constructor and the copy methods skip
 * that work, so on those nodes the thresholds stay zero and the types stay null. Neighbour sets
 * are created on the first add. Conversions to Region, Span and CoordinateDto carry over the
 * coordinates, and Region and Span also carry the text.
 */
package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.util.TypeUtils;
import com.telrinex.dcma.text_analyzer.vo.BlockData;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

public class DataNode implements Serializable {

	private static final long serialVersionUID = -2768499872523786563L;

	/**
	 * Created on the first add and sorted by compareHorizontally, so first() is the neighbour with
	 * the smallest X0. A second node with the same four coordinates is not added, whatever its
	 * text.
	 */
	private NavigableSet<DataNode> northNodes;

	private NavigableSet<DataNode> southNodes;

	/**
	 * Created on the first add and sorted by compareVertically, so first() is the top-most
	 * neighbour by Y0.
	 */
	private NavigableSet<DataNode> westNodes;

	private NavigableSet<DataNode> eastNodes;

	private final long X0;

	private final long Y0;

	private final long X1;

	private final long Y1;

	private final String data;
	
	/**
	 * These three are set only by init, so nodes built from raw coordinates report zero.
	 */
	private float singleCharacterWidth;
	
	private float horizontalSpacingThreshold;

	private long verticalSpacingThreshold;
	
	private Collection<String> types;
	
	/**
	 * Counts pieces split on single spaces, and is 1 for null or empty text; a value above 1 makes
	 * the node multi-word.
	 */
	private int wordCount;

	/**
	 * Assigned only for multi-word nodes built from Data, so it is zero otherwise.
	 */
	private int lineCount;
	
	private List<Span> blockSpans;
	
	private long singleLineHeight;

	private static final float NODE_HORIZONTAL_SPACING_FACTOR = 1.5f;

	private static final long NODE_VERICAL_SPACING_FACTOR = 1;

	private static final int BLOCK_FIRST_SPAN_INDEX = 0;

	public DataNode(final Data data) throws DCMAException {
		if (null == data) {
			throw new DCMAException("Data must not be null.");
		}
		this.X0 = data.getCoordinates().getX0();
		this.Y0 = data.getCoordinates().getY0();
		this.X1 = data.getCoordinates().getX1();
		this.Y1 = data.getCoordinates().getY1();
		// The text must be assigned before setWordCount reads it, and the word count must exist
		// before isMultiWord is tested.
		this.data = data.getExtractedData().getValue();
		setWordCount();
		if (isMultiWord()) {
			BlockData blockData = data.getBlockData();
			if (null == blockData) {
				throw new DCMAException("Block information cannot be null for multi-word data.");
			}
			blockSpans = blockData.getBlockSpans();
			lineCount = blockData.getLineCount();
		}
		// This runs last because setSingleLineHeight and setSpacingFactor read lineCount and
		// blockSpans set just above.
		init(TypeUtils.getTypes(data.getExtractedData().getValueType()));
	}

	public DataNode(final long X0, final long Y0, final long X1, final long Y1, final String data) {
		this.X0 = X0;
		this.Y0 = Y0;
		this.X1 = X1;
		this.Y1 = Y1;
		this.data = data;
		setWordCount();
	}

	private void init(final Collection<String> types) {
		addTypes(types);
		setSingleLineHeight();
		setSpacingFactor();
	}

	public void addTypes(final Collection<String> types) {
		if (!CollectionUtil.isEmpty(types)) {
			if (null == this.types) {
				this.types = new HashSet<String>();
			}
			this.types.addAll(types);
		}
	}
	
	/**
	 * Integer division spreads the height over the lines, for example a height of 95 over 3 lines
	 * gives 31.
	 */
	private void setSingleLineHeight() {
		int noOfLines = 1;
		if (isMultiLine()) {
			noOfLines = lineCount;
		}
		singleLineHeight = getHeight() / noOfLines;
	}
	
	private void setSpacingFactor() {
		String nodeData = null;
		long width = 0;
		long height = 0;
		// A multi-word node is measured by the first span of its block rather than its whole box.
		// For a span 40 wide holding "Total", that gives a character width of 8.0, a horizontal
		// threshold of 1.5 * 40 / 5 = 12.0, and a vertical threshold equal to the span height.
		if (isMultiWord()) {
			Span span = blockSpans.get(BLOCK_FIRST_SPAN_INDEX);
			nodeData = span.getValue();
			width = span.getCoordinates().getX1().longValue() - span.getCoordinates().getX0().longValue();
			height = span.getCoordinates().getY1().longValue() - span.getCoordinates().getY0().longValue();
		} else {
			nodeData = getData();
			width = getWidth();
			height = getHeight();
		}
		int charCount = nodeData.length();
		singleCharacterWidth = width * 1.0F / charCount;
		horizontalSpacingThreshold = NODE_HORIZONTAL_SPACING_FACTOR * width / charCount;
		verticalSpacingThreshold = NODE_VERICAL_SPACING_FACTOR * height;
	}

	private void setWordCount() {
		int count = 1;
		if (!TelrinexStringUtil.isNullOrEmpty(getData())) {
			// Splitting on one space counts empty pieces between doubled spaces, so "a  b" gives
			// 3, while trailing empty pieces are dropped.
			count = getData().split(" ").length;
		}
		wordCount = count;
	}

	public Collection<DataNode> getWestNodes() {
		return westNodes;
	}

	public void addNodeToWest(final DataNode west) {
		if (null != west) {
			if (null == westNodes) {
				westNodes = new TreeSet<DataNode>(DataNode::compareVertically);
			}
			westNodes.add(west);
		}
	}

	public Collection<DataNode> getEastNodes() {
		return eastNodes;
	}

	public void addNodeToEast(final DataNode east) {
		if (null != east) {
			if (null == eastNodes) {
				eastNodes = new TreeSet<DataNode>(DataNode::compareVertically);
			}
			eastNodes.add(east);
		}
	}

	public Collection<DataNode> getNorthNodes() {
		return northNodes;
	}

	public void addNodeToNorth(final DataNode north) {
		if (null != north) {
			if (null == northNodes) {
				northNodes = new TreeSet<DataNode>(DataNode::compareHorizontally);
			}
			northNodes.add(north);
		}
	}

	public Collection<DataNode> getSouthNodes() {
		return southNodes;
	}

	public void addNodeToSouth(final DataNode south) {
		if (null != south) {
			if (null == southNodes) {
				southNodes = new TreeSet<DataNode>(DataNode::compareHorizontally);
			}
			southNodes.add(south);
		}
	}

	public long getX0() {
		return X0;
	}

	public long getY0() {
		return Y0;
	}

	public long getX1() {
		return X1;
	}

	public long getY1() {
		return Y1;
	}

	public long getWidth() {
		return X1 - X0;
	}

	public long getHeight() {
		return Y1 - Y0;
	}

	public String getData() {
		return data;
	}

	public Region asRegion() {
		Region region = new Region();
		region.setX0((int) X0);
		region.setY0((int) Y0);
		region.setX1((int) X1);
		region.setY1((int) Y1);
		region.setData(data);
		return region;
	}

	public Span asSpan() {
		Span span = new Span();
		final Coordinates coordinate = new Coordinates();
		coordinate.setX0(BigInteger.valueOf(X0));
		coordinate.setY0(BigInteger.valueOf(Y0));
		coordinate.setX1(BigInteger.valueOf(X1));
		coordinate.setY1(BigInteger.valueOf(Y1));
		span.setCoordinates(coordinate);
		span.setValue(data);
		return span;
	}

	public DataNode copy() {
		// This goes through the coordinate constructor, so types, thresholds, block spans and
		// neighbours are not carried to the copy.
		return new DataNode(X0, Y0, X1, Y1, data);
	}

	public DataNode copyWithY0(final long y0) {
		return new DataNode(X0, y0, X1, Y1, data);
	}

	public DataNode copyWithX0(final long x0) {
		return new DataNode(x0, Y0, X1, Y1, data);
	}

	/**
	 * Compares this data node with the given object.
	 * 
	 * @param obj {@link Object} object to be compared.
	 * @return {@link Boolean} true or false.
	 * 
	 */
	@Override
	public boolean equals(final Object obj) {
		boolean equals = Boolean.FALSE;
		if (obj == this) {
			equals = true;
		} else if (obj instanceof DataNode) {
			DataNode nodeObject = (DataNode) obj;
			final String thisData = getData() == null ? "" : getData();
			final String nodeData = nodeObject.getData() == null ? "" : nodeObject.getData();
			// Both the datanodes will be considered equal if coordinates be same and one of the datanode data must be a substring of other
			equals = getX0() == nodeObject.getX0() && getX1() == nodeObject.getX1() && getY0() == nodeObject.getY0()
					&& getY1() == nodeObject.getY1() && (nodeData.contains(thisData) || thisData.contains(nodeData));
		}
		return equals;
	}

	/**
	 * Computes the hashcode from the node coordinates.
	 * 
	 * @return {@link Integer} hashcode
	 */
	@Override
	public int hashCode() {
		// Only the coordinates are hashed, so nodes that equals accepts despite differing text
		// still share a hash.
		int hash = 7;
		final int prime = 31;
		hash = prime * hash + (int) getX0();
		hash = prime * hash + (int) getY0();
		hash = prime * hash + (int) getX1();
		hash = prime * hash + (int) getY1();
		return hash;
	}

	@Override
	public String toString() {
		return getData();
	}

	/**
	 * Orders by X0, then X1, Y0 and Y1, and a null argument ranks below this node. The result is a
	 * long difference cast to int.
	 */
	public int compareHorizontally(final DataNode nodeToCheck) {
		int compareResult = 0;
		if (null == nodeToCheck) {
			compareResult = 1;
		} else {
			compareResult = (int) (this.getX0() - nodeToCheck.getX0());
			if (compareResult == 0) {
				compareResult = (int) (this.getX1() - nodeToCheck.getX1());
				if (compareResult == 0) {
					compareResult = (int) (this.getY0() - nodeToCheck.getY0());
					if (compareResult == 0) {
						compareResult = (int) (this.getY1() - nodeToCheck.getY1());
					}
				}
			}
		}
		return compareResult;
	}

	/**
	 * Orders by Y0, then Y1, X0 and X1, and serves as the comparator for the west and east sets.
	 */
	public int compareVertically(final DataNode nodeToCheck) {
		int compareResult = 0;
		if (null == nodeToCheck) {
			compareResult = 1;
		} else {
			compareResult = (int) (this.getY0() - nodeToCheck.getY0());
			if (compareResult == 0) {
				compareResult = (int) (this.getY1() - nodeToCheck.getY1());
				if (compareResult == 0) {
					compareResult = (int) (this.getX0() - nodeToCheck.getX0());
					if (compareResult == 0) {
						compareResult = (int) (this.getX1() - nodeToCheck.getX1());
					}
				}
			}
		}
		return compareResult;
	}

	public boolean isMultiWord() {
		return wordCount > 1;
	}

	public float getHorizontalSpacingThreshold() {
		return horizontalSpacingThreshold;
	}

	public long getVerticalSpacingThreshold() {
		return verticalSpacingThreshold;
	}

	public int getLineCount() {
		return lineCount;
	}

	public List<Span> getBlockSpans() {
		return blockSpans;
	}

	public Collection<String> getTypes() {
		return types;
	}

	/**
	 * @param type {@link String} a type name
	 * @return boolean true when the node carries the type
	 */
	public boolean hasType(final String type) {
		return null != types && types.contains(type);
	}

	public boolean isMultiLine() {
		// Only multi-word nodes can be multi-line, because lineCount is set only for them.
		return isMultiWord() ? lineCount > 1 : false;
	}

	public long getSingleLineHeight() {
		return singleLineHeight;
	}
	
	/**
	 * Cuts the box into lineCount horizontal strips of singleLineHeight each, and every strip
	 * carries the whole text. With height 95 and 3 lines, the strips end at Y0+31, Y0+62 and
	 * Y0+93. The list is empty when lineCount is zero.
	 */
	public List<Region> divideAndGetMultiLineRegions() {
		List<Region> regions = new ArrayList<Region>();
		int x0 = (int) getX0();
		int x1 = (int) getX1();
		int y0 = (int) getY0();
		for (int lineNumber = 1; lineNumber <= lineCount; lineNumber++) {
			int y1 = (int) (y0 + singleLineHeight);
			Region region = new Region();
			region.setX0(x0);
			region.setX1(x1);
			region.setY0(y0);
			region.setY1(y1);
			region.setData(getData());
			regions.add(region);
			y0 = y1;
		}
		return regions;
	}

	public boolean containsDataNode(final DataNode dataNodeToCheck) {
		boolean containsResult = false;
		if (null != dataNodeToCheck) {
			long nodeX0 = dataNodeToCheck.getX0();
			long nodeY0 = dataNodeToCheck.getY0();
			long nodeX1 = dataNodeToCheck.getX1();
			long nodeY1 = dataNodeToCheck.getY1();
			// Edges that touch count as contained, so a node contains itself.
			containsResult = X0 <= nodeX0 && X1 >= nodeX1 && Y0 <= nodeY0 && Y1 >= nodeY1;
		}
		return containsResult;
	}

	public float getSingleCharacterWidth() {
		return singleCharacterWidth;
	}
	
	public double getCenterPointX() {
		return (X0 + X1) / 2.0;
	}

	public double getCenterPointY() {
		return (Y0 + Y1) / 2.0;
	}
	
	public DataNode getFirstEastNode() {
		DataNode firstEastNode = null;
		if (!CollectionUtil.isEmpty(eastNodes)) {
			firstEastNode = eastNodes.first();
		}
		return firstEastNode;
	}
	
	/**
	 * The east set is walked in vertical order, so this returns the top-most east node carrying
	 * the type. When the type is null or empty, or no east node has it, the top-most east node is
	 * returned, or null if there are none.
	 */
	public DataNode getEastNodeOfTypeOtherwiseFirst(String type) {
		DataNode firstEastNode = null;
		eastSearch: {
			if (!TelrinexStringUtil.isNullOrEmpty(type) && !CollectionUtil.isEmpty(eastNodes)) {
				Collection<String> nodeTypes = null;
				for (final DataNode eastNode : eastNodes) {
					if (null != eastNode && !CollectionUtil.isEmpty(nodeTypes = eastNode.getTypes()) && nodeTypes.contains(type)) {
						firstEastNode = eastNode;
						break eastSearch;
					}
				}
			}
		}
		// If unable to find node on east of the specified type then get the first east node
		if (null == firstEastNode && ! CollectionUtil.isEmpty(eastNodes)) {
			firstEastNode = eastNodes.first();
		}
		return firstEastNode;
	}
	
	public DataNode getFirstWestNode() {
		DataNode firstWestNode = null;
		if (!CollectionUtil.isEmpty(westNodes)) {
			firstWestNode = westNodes.first();
		}
		return firstWestNode;
	}
	
	/**
	 * The strict comparison keeps the earlier, higher node when two west nodes share the smallest
	 * X0.
	 */
	public DataNode getMinX0WestNode() {
		DataNode minX0WestNode = null;
		long minX0 = Long.MAX_VALUE;
		if (!CollectionUtil.isEmpty(westNodes)) {
			long nodeX0;
			for (final DataNode dataNode : westNodes) {
				nodeX0 = dataNode.getX0();
				if (minX0 > nodeX0) {
					minX0WestNode = dataNode;
					minX0 = nodeX0;
				}
			}
		}
		return minX0WestNode;
	}
	
	/**
	 * When X1 values tie, the higher node in vertical order wins, because later nodes must be
	 * strictly greater to replace it.
	 */
	public DataNode getMaxX1EastNode() {
		DataNode maxX1EastNode = null;
		long maxX1 = Long.MIN_VALUE;
		if (!CollectionUtil.isEmpty(eastNodes)) {
			long nodeX1;
			for (final DataNode dataNode : eastNodes) {
				nodeX1 = dataNode.getX1();
				if (nodeX1 > maxX1) {
					maxX1EastNode = dataNode;
					maxX1 = nodeX1;
				}
			}
		}
		return maxX1EastNode;
	}

	public CoordinateDto getCoordinateDto() {
		final CoordinateDto coordinateDto = new CoordinateDto();
		coordinateDto.setX0(X0);
		coordinateDto.setY0(Y0);
		coordinateDto.setX1(X1);
		coordinateDto.setY1(Y1);
		return coordinateDto;
	}
}
