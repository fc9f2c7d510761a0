package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.BlockCollection;
import com.telrinex.dcma.text_analyzer.layout.BlockSet;
import com.telrinex.dcma.text_analyzer.layout.HorizontalLine;
import com.telrinex.dcma.text_analyzer.layout.Line;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.service.block.BlockExtractor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class AbstractBlockExtractor implements BlockExtractor {

	private static final long serialVersionUID = 1L;

	/**
	 * Defines the allowance of region overlap to span.
	 */

	private final float overlapRegion;

	/**
	 * Defines the allowance of anglular slope between two lines.
	 */

	private final float maxAngleDeviation;

	/**
	 * Defines the vertical distance tolerance that is allowed in between two lines. <br>
	 * e.g. If current line's Y0 doesn't lines in range [Y0 - verticalDistanceTolerance * Height(curren line), Y0 +
	 * verticalDistanceTolerance * Height(curren line)] then the line is not considered for any block.<br>
	 * The lines above the current line to be scanned is decided <b>topLineCounter.</b><br>
	 * The lines below the current line to be scanned is decided <b>bottomLineCounter.</b>
	 */
	private final float verticalDistanceTolerance;

	/**
	 * Defines the ratio of deviation between two consecutive word coordinates in same line. <br>
	 * Initial x1 = Node[first].x0 + Node[first]Width. <br>
	 * Node[second].x0 - Initial x1 <= Node[first]Width * horizontalLineMergeTolerance / data length.
	 */
	protected final float horizontalLineMergeTolerance;

	/**
	 * Scan lines below the current line. <br>
	 * Decides the number of lines below the current line should be scanned. <br>
	 * Default value is -1.
	 */
	private int bottomLineCounter = -1;

	/**
	 * Scan lines above the current line. <br>
	 * Decides the number of lines above the current line should be scanned. <br>
	 * Default value is -1.
	 */
	private int topLineCounter = -1;

	/**
	 * Boolean to allow or remove garbage blocks.
	 */
	private boolean removeUnwantedBlocks = true;

	/**
	 * Constant to scale down overlap region threshold.
	 */
	private static final float LINE_OVERLAP_THRESHOLD_FACTOR = 0.9f;

	/**
	 * Overlap above which a non-matching line ends the block set.
	 */
	private float overlapRegionThreshold;

	/**
	 * This flag denotes whether the rows in north of current row should be considered while getting the block set list.
	 */
	private final boolean searchNorth;

	public AbstractBlockExtractor(float overlapRegion, float maxAngle, float verticalDistanceRatio, float horizontalLineMergeTolerance) {
		this(overlapRegion, maxAngle, verticalDistanceRatio, horizontalLineMergeTolerance, true);
	}

	public AbstractBlockExtractor(float overlapRegion, float maxAngle, float verticalDistanceRatio, float horizontalLineMergeTolerance,
			boolean searchNorth) {
		super();
		this.overlapRegion = overlapRegion;
		maxAngleDeviation = maxAngle;
		verticalDistanceTolerance = verticalDistanceRatio;
		this.horizontalLineMergeTolerance = horizontalLineMergeTolerance;
		// For example, an overlapRegion of 0.25 gives a threshold of 0.225.
		overlapRegionThreshold = LINE_OVERLAP_THRESHOLD_FACTOR * this.overlapRegion;
		this.searchNorth = searchNorth;
	}

	/**
	 * <b>getBlocks</b> API method is implemented from {@link BlockExtractor} interface.<br>
	 * On execution it fetches all the lines corresponding to each span block and performs a series of merge and set operations on
	 * them to create the desired set.
	 * 
	 * @see {@link BlockExtractor#getBlocks(QuadrantTree, Set)}
	 */
	@Override
	public List<Block> getBlocks(QuadrantTree tree, Set<Span> spans) {
		List<Block> block = null;
		// Returns null, not an empty list, when spans are null or empty or the tree is null.
		if (spans != null && !spans.isEmpty() && null != tree) {
			Map<Region, List<HorizontalLine>> linesMap = new HashMap<Region, List<HorizontalLine>>();
			Map<Region, List<HorizontalLine>> nodeLines = getLines(spans, tree);
			List<BlockSet> blockSetList = getBlockSetList(tree, linesMap, nodeLines, spans);
			final BlockCollection blockCollection = new BlockCollection(verticalDistanceTolerance, removeUnwantedBlocks);
			for (BlockSet blockSet : blockSetList) {
				blockCollection.add(blockSet);
			}
			block = blockCollection.getAllBlocks();
			for (Block aBlock : block) {
				// Spans are created only after the BlockCollection has received every set.
				aBlock.createSpan(tree);
			}
		}
		return block;
	}

	/**
	 * Checks corresponding block lines set by looping through each horizontal line and matching from other rows lines with respect to
	 * overlap region and angle deviation tolerance.
	 * 
	 * @param tree
	 * @param linesMap
	 * @param nodeLines
	 * @param spans
	 * @return
	 */
	private List<BlockSet> getBlockSetList(QuadrantTree tree, Map<Region, List<HorizontalLine>> linesMap,
			Map<Region, List<HorizontalLine>> nodeLines, Collection<Span> spans) {
		List<BlockSet> blockSetList = new ArrayList<BlockSet>();
		for (Entry<Region, List<HorizontalLine>> aNodeLine : nodeLines.entrySet()) {
			if (null != aNodeLine) {
				List<HorizontalLine> lines = aNodeLine.getValue();
				Region region = aNodeLine.getKey();
				if (null != region) {
					List<Region> regions = new ArrayList<Region>();
					if (searchNorth) {
						addPreviousRowRegion(tree, region, regions);
					}
					addNextRowRegion(tree, region, regions);

					// linesMap is shared across all rows, so a row's lines are built only once
					// even when neighbour windows overlap.
					extractRegionLines(tree, linesMap, regions, spans);

					for (HorizontalLine line : lines) {
						if (null != line) {
							BlockSet blockSet = getBlockSet(linesMap, regions, line);
							blockSetList.add(blockSet);
						}
					}
				}
			}
		}
		return blockSetList;
	}

	/**
	 * Seeds the set with line and adds at most one best-scoring line per region, in the order of
	 * regions: the start row and rows above first, then rows below.
	 */
	private BlockSet getBlockSet(Map<Region, List<HorizontalLine>> linesMap, List<Region> regions, HorizontalLine line) {
		BlockSet blockSet = new BlockSet(line);
		int maxRegionHeight = 0;
		for (Region region : regions) {
			double score = 0.0d;
			int regionHeight = region.getY1() - region.getY0();
			// Line height is the tallest region visited, including the one at which the set ends
			// early.
			maxRegionHeight = Math.max(regionHeight, maxRegionHeight);
			HorizontalLine maxOverlappingLine = null;
			List<HorizontalLine> ls = linesMap.get(region);
			if (null != ls) {
				for (HorizontalLine aLine : ls) {
					float overlap = line.overlap(aLine);
					double angle = line.getAngle(aLine);
					if (overlap >= overlapRegion && angle <= maxAngleDeviation) {
						// Keeps overlap positive, so a zero overlap that passes a zero
						// overlapRegion still yields a positive score.
						overlap = Math.max(overlap, 0.0001f);
						// The score favours overlap and small angles: overlap 0.5, angle 15 and
						// max 75 give 0.5*60=30. The strict < keeps the first of equal scores, and
						// a line at exactly the max angle scores 0 and is never picked.
						double tempScore = overlap * (maxAngleDeviation - angle);
						if (score < tempScore) {
							/* Replace maxOverlappingLine with aLine */
							score = tempScore;
							maxOverlappingLine = aLine;
						}
					} else if (overlap > overlapRegionThreshold) {
						/* A nearly overlapping line that does not qualify ends the block set. */
						blockSet.setLineHeight(maxRegionHeight);
						return blockSet;
					}
				}

			}
			if (null != maxOverlappingLine) {
				blockSet.add(maxOverlappingLine);
			}
		}
		blockSet.setLineHeight(maxRegionHeight);
		return blockSet;
	}

	private void extractRegionLines(QuadrantTree tree, Map<Region, List<HorizontalLine>> linesMap, List<Region> regions,
			Collection<Span> spans) {
		for (Region r : regions) {
			if (linesMap.get(r) == null) {
				List<Node> rowNodes = tree.getRowNodes(r);
				linesMap.put(r, getAllLines(r.getY0(), rowNodes, spans, tree.getLocaleCode()));
			}
		}
	}

	/**
	 * Scans the regions above the row in which the associated node spans are present.
	 * 
	 * @param tree
	 * @param region
	 * @param regions
	 */
	private void addPreviousRowRegion(QuadrantTree tree, Region region, List<Region> regions) {
		int nextRowY0 = 0;
		int nextRowHeight = 0;
		// A count n adds the start row plus at most n rows above, so 4 gives 5 regions and 0 only
		// the start row. The default -1 is decremented to -2 and never returns to -1, so only the
		// distance test stops the scan.
		int counter = topLineCounter;
		Region r = region;
		do {
			int tempY = r.getY0();
			List<Node> previousRow = tree.getPreviousRow(r);
			counter--;
			// The start row is added even when it has no neighbour.
			regions.add(r);
			Region previousRowRegion = tree.getPreviousRowRegion(r);
			if (null == previousRow || null == previousRowRegion) {
				break;
			}
			nextRowY0 = previousRowRegion.getY0();
			nextRowHeight = previousRowRegion.getY1() - previousRowRegion.getY0();
			r = previousRowRegion;
			// The scan continues only while consecutive rows' Y0 values differ by less than the
			// next row's height times verticalDistanceTolerance; height 20 and tolerance 3 allow
			// under 60. A row that fails is not added.
			if (!((Math.abs(tempY - nextRowY0) < nextRowHeight * verticalDistanceTolerance) && (counter != -1))) {
				break;
			}
		} while (true);
	}

	/**
	 * Scans the regions below the row in which the associated node spans are present.
	 * 
	 * @param tree
	 * @param region
	 * @param regions
	 */
	private void addNextRowRegion(QuadrantTree tree, Region region, List<Region> regions) {
		int nextRowY0 = 0;
		int nextRowHeight = 0;
		// Same counter rule as the upward scan, using bottomLineCounter.
		int counter = bottomLineCounter;
		Region r = region;
		do {
			int tempY = r.getY0();
			List<Node> nextRow = tree.getNextRow(r);
			counter--;
			// The start row is already present when the north scan ran.
			if (!regions.contains(r)) {
				regions.add(r);
			}
			Region nextRowRegion = tree.getNextRowRegion(r);
			if (null == nextRow || null == nextRowRegion) {
				break;
			}
			nextRowY0 = nextRowRegion.getY0();
			nextRowHeight = nextRowRegion.getY1() - nextRowRegion.getY0();
			r = nextRowRegion;
			if (!((Math.abs(tempY - nextRowY0) < nextRowHeight * verticalDistanceTolerance) && (counter != -1))) {
				break;
			}
		} while (true);
	}

	/**
	 * Gets line of each span for which block needs to be built.
	 * 
	 * @param spans
	 * @param tree
	 * @return
	 */
	private Map<Region, List<HorizontalLine>> getLines(Set<Span> spans, QuadrantTree tree) {
		Map<Region, List<HorizontalLine>> nodeLines = new HashMap<Region, List<HorizontalLine>>();
		for (Span span : spans) {
			if (null != span) {
				Region region = createRegion(span);
				Region row = tree.getRow(region);
				// Spans with no row or no row nodes contribute no line.
				if (null != row) {
					int y = row.getY0();
					List<Node> rowNodes = tree.getRowNodes(row);
					if (null != rowNodes) {
						// Null when no line covers the span's x0. The null is stored once and
						// skipped in getBlockSetList.
						HorizontalLine line = getHorizontalLines(y, rowNodes, span, spans, tree.getLocaleCode());
						List<HorizontalLine> lineList = nodeLines.get(row);
						if (null == lineList) {
							lineList = new LinkedList<HorizontalLine>();
							nodeLines.put(row, lineList);
						}
						// A line already listed for this row is not added again.
						if (!lineList.contains(line)) {
							lineList.add(line);
						}
					}
				}
			}
		}
		return nodeLines;
	}

	/**
	 * Retrieves corresponding line of the span by looping through the lines of all the nodes falling in the row in which span
	 * belongs to and comparing with span coordinates.
	 * 
	 * @param y
	 * @param rowNodes
	 * @param span
	 * @param spans
	 * @return
	 */
	private HorizontalLine getHorizontalLines(int y, List<Node> rowNodes, Span span, Collection<Span> spans, LocaleCode locale) {
		List<HorizontalLine> lines = getAllLines(y, rowNodes, spans, locale);
		HorizontalLine spanLine = null;
		for (HorizontalLine line : lines) {
			long x0 = span.getCoordinates().getX0().longValue();
			if (null != line) {
				// Both ends are inclusive, and the first line containing the span's left edge
				// wins.
				if (x0 >= line.getX0() && x0 <= line.getX1()) {
					/* Line found */
					spanLine = line;
					break;
				}
			}

		}
		return spanLine;
	}

	/**
	 * Generates all the Horizontal Line block from list of nodes falling in a same row.<br>
	 * Note:
	 * <ul>
	 * <li>Merge adjacent nodes to form a Line based on the coordinates and horizontalLineMergeTolerance</li>
	 * <li>Separate adjacent nodes based on the coordinates, horizontalLineMergeTolerance and by using additional parameters
	 * (splitFromNode, splitFromCurrentText, preTextSplitOperation, splitLineCreationFromText, forceAdd, isValidForMaxTolerance)</li>
	 * <li>AbstractBlockExtractor will automatically create a separate LineBlock if the x-coorinate spacing between the adjacent
	 * nodes exceeds the tolerance</li>
	 * <li>Subclass can provide additional parameters to create separate LineBlocks</li>
	 * </ul>
	 * 
	 * @param y
	 * @param rowNodes
	 * @param allSpans
	 * @return
	 */
	protected List<HorizontalLine> getAllLines(int y, List<Node> rowNodes, Collection<Span> allSpans, LocaleCode locale) {
		List<HorizontalLine> horizontalLines = new ArrayList<HorizontalLine>();
		// spx1 is x1-coordinate of the previous block
		long spx1 = 0;
		// line is current block
		Line line = null;
		// nodeLength is used to identify length of the current node text data
		int nodeLength = 1;
		// ratio is the maximum space allowed between nodes belonging to the same block
		double ratio = 0.0;
		// forceSplit is a boolean value to enforce the creation of a new block
		boolean forceSplit = false;
		// forceAdd is a boolean value to check for unwanted white-space and merge neighboring nodes
		boolean forceAdd = false;
		// text is current node text value
		String text = null;
		// previousText is previously processed node text value
		String previousText = null;
		for (Node node : rowNodes) {
			// A fresh line is built for every node but kept only when this node starts a new line;
			// on a merge it is dropped.
			final HorizontalLine aLine = new HorizontalLine(y);
			int x0 = node.getStartingXCoordinate();
			int w = node.getWidth();
			int x1 = x0 + w;
			// set previous text and current text
			previousText = text;
			text = node.getData();
			/*
			 * Check if to filter unwanted white-spaces and merge neighboring nodes i.e. ignore nodes between previousText and text
			 * text.
			 */
			forceAdd = forceAdd && forceAdd(previousText, text, allSpans);
			/* Check if to split after the current node */
			boolean splitPreviousNode = false;
			// Checked before the merge decision but only acts after it, through splitPreviousNode.
			if (null != text && preTextSplitOperation(text, locale)) {
				splitPreviousNode = true;
			}
			/*
			 * Enforce the creation of a new block if one of the below 2 conditions are true. i.e.
			 * 
			 * 1. Split from current node
			 * 
			 * 2. Split from current text node text data
			 */
			if (null != text && (splitFromCurrentText(text, locale) || splitFromNode(node))) {
				forceSplit = true;
			}

			/* Did we moved to new Line ? */
			if (null == line || forceSplit) {
				addLine(horizontalLines, aLine, x0, x1);

				// Reset so that a split affects one node only.
				forceSplit = false;
				line = aLine;
			} else {
				/*
				 * Merge if
				 * 
				 * 1. Not enough whitespace between neighboring nodes.
				 * 
				 * 2. forceAdd is true and the space is within the maximum tolerance
				 */
				if ((x0 - spx1 <= ratio)
						|| (forceAdd && isValidForMaxTolerance(x0 - spx1, ratio))) {
					// Merge
					line.setX1(x1);
				} else {
					// Avoid Merge by creating a new Line block
					/*
					 * Create new block. Add aLine to the horizontalLines list. Instantiate aLine with y coordinate value. Set the
					 * x0 and x1 coordinates of theline. Update line to aLine.
					 */
					addLine(horizontalLines, aLine, x0, x1);

					line = aLine;
				}
			}

			/* Enforce the creation of a new block for next node, if required. */
			if (splitLineCreationFromText(text, locale) || splitPreviousNode) {
				forceSplit = true;
			}

			String data = node.getData();
			// Null or empty text counts as length 1, so the ratio never divides by zero.
			nodeLength = (data != null && !data.isEmpty()) ? data.length() : 1;
			float tempRatio = (nodeLength <= 2) ? 1.25f : 1.0f;
			// Sets the allowed gap for the next node from this node's width per character. With
			// w=40, tolerance 2 and "INC" (3 chars) it is ceil(40*2*1.0/3)=27. Texts of 1 or 2
			// chars get 1.25 more, so w=20 and "To" give ceil(20*2*1.25/2)=25.
			ratio = Math.ceil(w * horizontalLineMergeTolerance * tempRatio / nodeLength);
			spx1 = x1;
			// Evaluated on the same (previous, current) pair checked at the top; the next node
			// ANDs it with the following pair.
			forceAdd = forceAdd(previousText, text, allSpans);
		}
		return horizontalLines;
	}

	/**
	 * Adds the line to the horizontalLines list.
	 * 
	 * @param horizontalLines
	 * @param line
	 * @param x0
	 * @param x1
	 */
	private void addLine(List<HorizontalLine> horizontalLines, final HorizontalLine line, int x0, int x1) {
		line.setX0(x0);
		line.setX1(x1);
		horizontalLines.add(line);
	}

	/**
	 * Returns a boolean flag to split line creation after the current node has been added to the line.
	 * 
	 * @param text
	 * @param locale
	 * @return
	 */
	protected boolean splitLineCreationFromText(String text, LocaleCode locale) {
		return false;
	}

	/**
	 * Checked before the current node is added to the line; returns a boolean flag to split line creation after the current node.
	 * 
	 * @param previousAddedText
	 * @param locale
	 * @return
	 */
	protected boolean preTextSplitOperation(String previousAddedText, LocaleCode locale) {
		return false;
	}

	public Node createNode(Span span) {
		return new Node(createRegion(span));
	}

	protected Region createRegion(Span span) {
		Region r = new Region();
		r.setData(span.getValue());
		Coordinates coordinates = span.getCoordinates();

		// Without coordinates, only the text is set on the region.
		if (null != coordinates) {
			r.setX0(coordinates.getX0().intValue());
			r.setY0(coordinates.getY0().intValue());
			r.setX1(coordinates.getX1().intValue());
			r.setY1(coordinates.getY1().intValue());
		}
		return r;
	}

	public void setBottomLineCounter(int bottomLineCounter) {
		this.bottomLineCounter = bottomLineCounter;
	}

	public void setTopLineCounter(int topLineCounter) {
		this.topLineCounter = topLineCounter;
	}

	public void setRemoveUnwantedBlocks(boolean removeUnwantedBlocks) {
		this.removeUnwantedBlocks = removeUnwantedBlocks;
	}

	/**
	 * Override this method to split lines before a particular keyword <br>
	 * 
	 * e.g. For Invoice "Address".. <br>
	 * 
	 * For data:<br>
	 * <ul>
	 * <li>Bill To Ship To.<br>
	 * Amazon.com Corporation CA, USA..</li>
	 * <li>Sold To<br>
	 * Amazon.com INC CA, USA..</li>
	 * </ul>
	 * 
	 * Bill and Sold are not on block itself as separate lines need to be separated.<br>
	 * e.g. Address block would be:- <br>
	 * 
	 * <b>Bill To Amazon.com Corporation CA, USA..</b><br>
	 * <b>Sold To Amazon.com Inc CA, USA..</b>
	 * 
	 * @param text
	 * @return
	 */
	protected boolean splitFromCurrentText(String text, LocaleCode locale) {
		return false;
	}

	/**
	 * Override this method to remove extra whitespace between two keywords.<br>
	 * 
	 * e.g. For Invoice "Address".. <br>
	 * 
	 * For Data:<br>
	 * 
	 * <ul>
	 * <li>Bill To Ship To.<br>
	 * Amazon.com Corporation CA, USA..</li>
	 * <li>Sold To<br>
	 * . Amazon.com INC CA, USA..</li>
	 * </ul>
	 * 
	 * Whitespace after Bill To need to be removed.<br>
	 * E.g. Address block would be:- <br>
	 * 
	 * <b>Bill To Ship To Amazon.com Corporation CA, USA..</b><br>
	 * <b>Sold To Amazon.com Inc CA, USA..</b>
	 * 
	 * @param previousNodeData
	 * @param text
	 * @param spanCollection
	 * @return
	 */
	protected boolean forceAdd(String previousNodeData, String text, Collection<Span> spanCollection) {
		return false;
	}

	/**
	 * Override this method to change the maximum tolerance allowed in between adjacent and neighboring block nodes.
	 * 
	 * @param currentSpace
	 * @param maxTolerance
	 * @return
	 */
	protected boolean isValidForMaxTolerance(double currentSpace, double maxTolerance) {
		// The default accepts any gap, so whenever forceAdd holds, adjacent nodes merge.
		return true;
	}

	/**
	 * Override this method to split lines after a node.
	 * 
	 * @param node
	 * @return
	 */
	protected boolean splitFromNode(Node node) {
		return false;
	}
}
