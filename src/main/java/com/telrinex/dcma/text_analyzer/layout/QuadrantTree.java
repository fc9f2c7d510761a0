package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.Direction;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class represents a quadrant tree which can be used for performing a subset of operations on word coordinates. The coordinates
 * are set and are not updated while adding Nodes. This tree is not valid. Neither is this consistent, Basically, if a node is added, it
 * does its best to assign North. South, West and East spans to it and its adjacent, but if a node is added to North, the South row is
 * not updated for that node.
 */
public class QuadrantTree implements Serializable {

	/**
	 * Constant for serialVersionUID variable
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Root node of the tree.
	 */
	private Node rootNode;

	/**
	 * This maintains the set of rows in increasing order of their y0 coordinate.
	 */
	private TreeSet<Region> rowSet;

	/**
	 * This maintains the order in which elemnts should presented in each row. The value for each row is the list of its nodes.
	 */
	private Map<Region, List<Node>> rowMap;

	/**
	 * Map from span to row.
	 */
	private Map<Region, Region> spanRowMap;

	/**
	 * Number of nodes to be traversed in NORTH direction.
	 */
	private static int NORTH_LOOKUP = 3;

	/**
	 * Number of nodes to be traversed in SOUTH direction.
	 */
	private static int SOUTH_LOOKUP = 3;

	/**
	 * Number of nodes to be traversed in EAST direction.
	 */
	private static int EAST_LOOKUP = 3;

	/**
	 * Number of nodes to be traversed in WEST direction.
	 */
	private static int WEST_LOOKUP = 3;

	/**
	 * Locale for tree.
	 */
	private LocaleCode localeCode;
	
	/**
	 * Coordinates of the spans passed while creating the tree.
	 */
	private List<Coordinates> coordinatesList = new ArrayList<Coordinates>();

	/**
	 * This creates the instance of a quad-registration tree and initializes the structure with the root node passed in parameter.
	 * 
	 * @param spanList {@link List<Span>} spans whose coordinates are collected.
	 * @param rootNode {@link Node}
	 */
	public QuadrantTree(final List<Span> spanList, final Node rootNode) {
		if (null == rootNode) {
			throw new UnsupportedOperationException("Root node cannot be null");
		}
		if(!CollectionUtil.isEmpty(spanList))
		{
			// Null spans are skipped, and the coordinates of the rest are kept in list order.
			for (Span span : spanList) {
				if(null != span)
				{
					this.coordinatesList.add(span.getCoordinates());
				}
			}
		}
		this.rowSet = new TreeSet<Region>(new Comparator<Region>() {

			/**
			 * Compare the rows using their y0 coordinates.
			 */
			public int compare(Region o1, Region o2) {
				// Rows are ordered and told apart by y0 alone, so two regions with the same y0
				// count as one entry in rowSet. The floor and ceiling lookups for the previous and
				// next row rely on this ordering.
				return o1.getY0() - o2.getY0();
			}
		});
		this.rootNode = rootNode;
		this.rowMap = new HashMap<Region, List<Node>>();
		this.spanRowMap = new HashMap<Region, Region>();
		Region rowSpan = new Region();
		rowSpan.setX0(rootNode.getStartingXCoordinate());
		rowSpan.setY0(rootNode.getStartingYCoordinate());
		rowSpan.setX1(rootNode.getStartingXCoordinate() + rootNode.getWidth());
		rowSpan.setY1(rootNode.getStartingYCoordinate() + rootNode.getHeight());
		// The root becomes the first node and forms the first row.
		add(this.rootNode);
	}

	/**
	 * This function add node to the quadran tree. The coordinates are not updated.
	 * 
	 * @param nodeToAdd {@link Node}
	 */
	public void add(Node nodeToAdd) {
		if (null != nodeToAdd) {
			Region rowSpan = getRowCoordinate(nodeToAdd);
			if (null != rowSpan) {
				List<Node> rowNodes = rowMap.get(rowSpan);
				if (null == rowNodes) {
					rowNodes = new ArrayList<Node>();
					rowMap.put(rowSpan, rowNodes);
				}
				spanRowMap.put(nodeToAdd.asSpan(), rowSpan);
				insertInRow(rowNodes, nodeToAdd);
			}
			// The row above (smaller y0) gets the node as a south neighbour and the row below gets
			// it as a north neighbour. add only links the node to these two adjacent rows.
			List<Node> previousRow = getPreviousRow(rowSpan);
			addToSouth(previousRow, nodeToAdd);
			List<Node> nextRow = getNextRow(rowSpan);
			addToNorth(nextRow, nodeToAdd);
		}
	}

	/**
	 * This method prints the tree as text for debugging.
	 */
	public void printText() {
		// Rows are printed in y0 order, with the nodes of each row left to right on one line.
		for (Region span : rowSet) {
			List<Node> row = this.rowMap.get(span);
			for (Node node : row) {
				System.out.print(node.getData() + " ");
			}
			System.out.println();
		}
	}

	/**
	 * This adds a node to north of the nodes of a given row.
	 * 
	 * @param southRow Row on which is used to traverse.
	 * @param nodeToAdd Node which has to be added in north to the row.
	 */
	private void addToNorth(List<Node> southRow, Node nodeToAdd) {
		if (null != southRow) {
			Region newNodeSpan = nodeToAdd.asSpan();
			float enclosingRatio;
			float lastCalculatedEnclosingRatio = 0F;
			for (Node node : southRow) {
				enclosingRatio = getEnclosingRatio(node.asSpan(), newNodeSpan);
				// Row nodes are visited left to right. A row node repoints its north only when the
				// new node overlaps it more than its current north does. The new node keeps as
				// south the row node with the highest ratio seen before the ratio first stops
				// rising. Example: ratios 0.4, 0.9, 0.6 give the second node as south. The third
				// node may still take the new node as north before the break, but nodes after it
				// are not visited. Non-overlapping nodes (ratio 0) are skipped and do not stop the
				// walk.
				if (enclosingRatio > 0F) {
					Node northNode = node.getNorth();
					float oldNodeEnclosingRatio = northNode == null ? 0F : getEnclosingRatio(node.asSpan(), northNode.asSpan());
					if (enclosingRatio > oldNodeEnclosingRatio) {
						node.setNorth(nodeToAdd);
					}
					if (lastCalculatedEnclosingRatio < enclosingRatio) {
						nodeToAdd.setSouth(node);
					} else {
						break;
					}
					lastCalculatedEnclosingRatio = enclosingRatio;
				}
			}
		}
	}

	/**
	 * This adds a node to south of the nodes of a given row.
	 * 
	 * @param northRow Row on which is used to traverse.
	 * @param nodeToAdd Node which has to be added in south to the row.
	 */
	private void addToSouth(List<Node> northRow, Node nodeToAdd) {
		if (null != northRow) {
			Region newNodeSpan = nodeToAdd.asSpan();
			float enclosingRatio;
			float lastCalculatedEnclosingRatio = 0F;
			for (Node node : northRow) {
				enclosingRatio = getEnclosingRatio(node.asSpan(), newNodeSpan);
				// This mirrors addToNorth for the row above, with north and south swapped.
				if (enclosingRatio > 0F) {
					Node southNode = node.getSouth();
					float oldNodeEnclosingRatio = southNode == null ? 0F : getEnclosingRatio(node.asSpan(), southNode.asSpan());
					if (enclosingRatio > oldNodeEnclosingRatio) {
						node.setSouth(nodeToAdd);
					}
					if (lastCalculatedEnclosingRatio < enclosingRatio) {
						nodeToAdd.setNorth(node);
						lastCalculatedEnclosingRatio = enclosingRatio;
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 * This function returns the node founf at the given coordinates. It returns the nearest word if the word not found exact word.
	 * 
	 * @param x0 X0 coordinate of a span.
	 * @param y0 Y0 coordinate of a span.
	 * @return {@link Node} at the given coordinate.
	 */
	public Node getSpan(long x0, long y0) {
		Node nodeToLearn = null;
		Collection<List<Node>> treeNodeValues = rowMap.values();
		double minDistanceNode = Double.MAX_VALUE;
		if (!CollectionUtil.isEmpty(treeNodeValues)) {
			for (List<Node> line : treeNodeValues) {
				if (!CollectionUtil.isEmpty(line)) {
					for (Node spanNode : line) {
						if (null != spanNode) {
							long horizontalNodeDistance = spanNode.getStartingXCoordinate() - x0;
							long verticalNodeDistance = spanNode.getStartingYCoordinate() - y0;
							double distance = horizontalNodeDistance * horizontalNodeDistance + verticalNodeDistance
									* verticalNodeDistance;
							// The distance is squared and measured from each node's top-left
							// corner. The strict > keeps the first of equal distances, and rowMap
							// is a HashMap, so which of several tied nodes wins is not fixed.
							if (minDistanceNode > distance) {
								nodeToLearn = spanNode;
								minDistanceNode = distance;
							}
						}
					}
				}
			}
		}
		return nodeToLearn;
	}

	/**
	 * This adds a node to the given row maintaining the known orders.
	 * 
	 * @param rowNodes Nodes to which the Node is added.
	 * @param nodeToAdd Node which has to be added to the row.
	 */
	private void insertInRow(List<Node> rowNodes, Node nodeToAdd) {
		Node currentNode = null;
		boolean nodeAdded = false;
		for (Node node : rowNodes) {
			currentNode = node;
			// The strict < keeps the row sorted by x0 ascending and places a node whose x0 equals
			// existing ones after them.
			if (nodeToAdd.getStartingXCoordinate() < currentNode.getStartingXCoordinate()) {
				// NODE FOUND ON THE RIGHT, INSERT BEFORE IT
				Node previousNode = currentNode.getWest();
				if (null != previousNode) {
					previousNode.setEast(nodeToAdd);
				}
				nodeToAdd.setWest(previousNode);
				currentNode.setWest(nodeToAdd);
				nodeToAdd.setEast(currentNode);
				nodeAdded = true;
				break;
			}
		}

		// When no node lies to the right, the node is appended at the end. In an empty row it gets
		// no west neighbour.
		if (!nodeAdded) {
			if (null != currentNode) {
				currentNode.setEast(nodeToAdd);
			}
			nodeToAdd.setWest(currentNode);
			nodeToAdd.setEast(null);
			rowNodes.add(nodeToAdd);
		} else {
			// The node is inserted in the list just before the node it was linked in front of, so
			// list order matches the west/east chain.
			int currentNodeIndex = rowNodes.indexOf(currentNode);
			rowNodes.add(currentNodeIndex, nodeToAdd);
		}
	}

	/**
	 * This function returns the row coordinate to which the new node belongs. The row coordinate will contain the boundaries of all the
	 * coordinates in the row
	 * 
	 * @param newNode {@link Node} to be added.
	 * @return {@link Region} to which the new node belongs.
	 */
	private Region getRowCoordinate(Node newNode) {
		Region rowSpan = null;
		if (null != newNode) {
			Region span = newNode.asSpan();
			Iterator<Region> iterator = rowSet.iterator();
			List<Region> claimingRowRegions = null;
			while (iterator.hasNext()) {
				Region rowCoordinateSpan = iterator.next();
				if (rowCoordinateSpan != null && isInSameRow(rowCoordinateSpan, span)) {
					// The first row in y0 order that accepts the span claims it and grows to the
					// union of both boxes. Later rows are not checked, even if they would match
					// too.
					rowSet.remove(rowCoordinateSpan);
					rowCoordinateSpan.setX0(Math.min(span.getX0(), rowCoordinateSpan.getX0()));
					rowCoordinateSpan.setX1(Math.max(span.getX1(), rowCoordinateSpan.getX1()));
					// Only this line can move the row within the y0 order, which is why the row is
					// taken out before the change and put back after it.
					rowCoordinateSpan.setY0(Math.min(span.getY0(), rowCoordinateSpan.getY0()));
					rowCoordinateSpan.setY1(Math.max(span.getY1(), rowCoordinateSpan.getY1()));
					rowSpan = rowCoordinateSpan;
					if (null == claimingRowRegions) {
						claimingRowRegions = new ArrayList<Region>();
					}
					claimingRowRegions.add(rowSpan);
					// REMOVE AND ADD TO ENSURE THAT ELEMENTS ARE ADDED TO CORRECT PLACES
					rowSet.add(rowCoordinateSpan);
					break;
				}
			}
			if (null == rowSpan) {
				// No row matched, so the node's own span becomes a new row and is also the key
				// used for it in rowMap.
				rowSpan = span;
				rowSet.add(rowSpan);
			}
		}
		return rowSpan;
	}

	/**
	 * This function returns true if the coordinates are located in the same row. The algorithm used to determine whether a node exists
	 * in the row or not, is as follows - 1) Calculate y0 and y1 for the row coordinate and input() coordinate which is to be checked. 2)
	 * Calculate the overall highest y1 and lowest y0 of all the input_coordinates and y0 and y1 of row to determine the span of all the
	 * elements combined. 3) Calculate the total height of the row as[y1(row) - (row)y0 + y1(input)-y0(input)] and compare with that
	 * calculated in #1.
	 * 
	 * @param rowCoordinate Row coordinate.
	 * @param nodeToCheck input coordinate.
	 * @return <code>true</code> if input belongs to same row, <code>false</code> otherwise.
	 */
	private boolean isInSameRow(Region rowCoordinate, Region nodeToCheck) {
		boolean isInSameRow = false;
		if (isEnclosedVertically(rowCoordinate, nodeToCheck) || isEnclosedVertically(nodeToCheck, rowCoordinate)) {
			int totalHeight = Math.max(rowCoordinate.getY1(), nodeToCheck.getY1())
					- Math.min(rowCoordinate.getY0(), nodeToCheck.getY0());
			int actualHeight = (rowCoordinate.getY1() - rowCoordinate.getY0()) + (nodeToCheck.getY1() - nodeToCheck.getY0());
			float difference = (actualHeight - totalHeight);
			// The numerator is the vertical overlap and the denominator is the combined height.
			// Example: row 100..120 and node 110..130 give total 30, actual 40 and overlap 10, and
			// 10 / 30 = 0.33, so the node joins the row. Node 115..135 gives 5 / 35 = 0.14 and
			// falls through to the containment test.
			if ((difference / totalHeight) > 0.25F) {
				isInSameRow = true;
			} else {
				// ALLOW ONE UNIT DIFFERENCE IN RELATING THE NODE TO A ROW
				if (rowCoordinate.getY0() - 1 <= nodeToCheck.getY0() && rowCoordinate.getY1() + 1 >= nodeToCheck.getY1()) {
					isInSameRow = true;
				}
			}
		}

		return isInSameRow;
	}

	/**
	 * This function checks whether the startX coordinate of coordinate to be checked lies in the range of enclosing span. This checks
	 * for horizontal enclosure.
	 * 
	 * @param enclosingSpan Enclosing span.
	 * @param spanToCheck Span to be checked for enclosure.
	 * @return <code>true</code> if x0 of span to check lies between x0 and x1 of enclosing span, <code>false</code> otherwise.
	 */
	private boolean isEnclosedHorizontally(Region enclosingSpan, Region spanToCheck) {
		boolean isEnclosed = false;
		if (enclosingSpan != null && spanToCheck != null) {
			int newNodeXCordinate = spanToCheck.getX0();
			int rowXCoordinate = enclosingSpan.getX0();
			int rowXEndCoordinate = enclosingSpan.getX1();
			isEnclosed = (newNodeXCordinate >= rowXCoordinate && newNodeXCordinate <= rowXEndCoordinate);
		}
		return isEnclosed;
	}

	/**
	 * This returns the enclosure ratio between the row coordinate and node coordinate.
	 * 
	 * @param rowSpan Row span.
	 * @param nodeSpan Node coordinate.
	 * @return Horizontal enclosure ratio calculated.
	 */
	public float getEnclosingRatio(Region rowSpan, Region nodeSpan) {
		float enclosingRatio = 0F;
		if (null != rowSpan && null != nodeSpan) {
			if (isEnclosedHorizontally(rowSpan, nodeSpan) || isEnclosedHorizontally(nodeSpan, rowSpan)) {
				int actualWidth = Math.abs(Math.max(rowSpan.getX1(), nodeSpan.getX1()) - Math.min(rowSpan.getX0(), nodeSpan.getX0()));
				int firstWordWidth = rowSpan.getX1() - rowSpan.getX0();
				int secondWordWidth = nodeSpan.getX1() - nodeSpan.getX0();
				int largerWord = Math.max(firstWordWidth, secondWordWidth);
				// The width of the wider span is divided by the width of both together, giving a
				// value in (0, 1], where 1 means one span covers the other. Example: 0..100 and
				// 50..120 give 100 / 120 = 0.83. The ratio is only computed when the x0 of one
				// span lies within the other; otherwise it stays 0. Two zero-width spans at the
				// same x give 0 / 0 = NaN, which fails every > test in the callers.
				enclosingRatio = largerWord * 1F / actualWidth;
			}
		}
		return enclosingRatio;
	}

	/**
	 * This function checks whether the startY coordinate of coordinate to be checked lies in the range of row coordinate. This checks
	 * for vertical enclosure.
	 * 
	 * @param enclosingSpan Enclosing span.
	 * @param nodeToCheck Span to be checked for enclosure.
	 * @return <code>true</code> if y0 of span to check lies between y0 and y1 of row coordinate, <code>false</code> otherwise.
	 */
	private boolean isEnclosedVertically(Region enclosingSpan, Region nodeToCheck) {
		boolean isEnclosed = false;
		if (enclosingSpan != null && nodeToCheck != null) {
			int newNodeYCordinate = nodeToCheck.getY0();
			int rowYCoordinate = enclosingSpan.getY0();
			int rowYEndCoordinate = enclosingSpan.getY1();
			isEnclosed = (newNodeYCordinate >= rowYCoordinate && newNodeYCordinate <= rowYEndCoordinate);
		}
		return isEnclosed;
	}

	/**
	 * This returns the previous row to the given span.
	 * 
	 * @param span {@link Region} for which previous row is to be found.
	 * @return {@link List<Node>} The list of nodes in previous row.
	 */
	public List<Node> getPreviousRow(Region span) {
		List<Node> previousRowNodes = null;
		if (null != span) {
			Region previousRow = getPreviousRowRegion(span);
			if (null != previousRow) {
				previousRowNodes = rowMap.get(previousRow);
			}
		}
		return previousRowNodes;
	}

	/**
	 * This returns the previous row to the Region.
	 * 
	 * @param span {@link Region} for which previous row Region is to be found.
	 * @return {@link Region} The previous row region.
	 */
	public Region getPreviousRowRegion(Region span) {
		Region previousRow = null;
		if (null != span) {
			Region newSpan = span.clone();
			int y0 = newSpan.getY0();
			newSpan.setY0(y0 - 1);
			// The floor of y0 - 1 is the nearest row whose y0 is strictly smaller, e.g. rows at
			// 100 and 130 and a span at 130 give 100. The clone keeps the region stored in rowSet
			// from being changed.
			previousRow = rowSet.floor(newSpan);
		}
		return previousRow;
	}

	/**
	 * This returns the next row to the given span.
	 * 
	 * @param span {@link Region} for which next row is to be found.
	 * @return {@link List<Node>} The list of nodes in next row.
	 */
	public List<Node> getNextRow(Region span) {
		List<Node> nextRowNodes = null;
		if (null != span) {
			Region nextRow = getNextRowRegion(span);
			if (null != nextRow) {
				nextRowNodes = rowMap.get(nextRow);
			}
		}
		return nextRowNodes;
	}

	/**
	 * This returns the next row to the Region.
	 * 
	 * @param span {@link Region} for which next row Region is to be found.
	 * @return {@link Region} The next row region.
	 */
	public Region getNextRowRegion(Region span) {
		Region nextRow = null;
		if (null != span) {
			Region newSpan = span.clone();
			int y0 = newSpan.getY0();
			newSpan.setY0(y0 + 1);
			// This gives the nearest row whose y0 is strictly greater, or null past the last row.
			nextRow = rowSet.ceiling(newSpan);
		}
		return nextRow;
	}

	/**
	 * This function makes tree dense by adding the nodes to North and South.
	 */
	public void makeDense() {
		for (Region span : new ArrayList<Region>(rowSet)) {
			if (null != span) {
				List<Node> nodeList = rowMap.get(span);
				List<Node> previousRow = getPreviousRow(span);
				Node previousRowFirstElement = previousRow == null ? null : previousRow.get(0);
				List<Node> nextRow = getNextRow(span);
				Node nextRowFirstElement = nextRow == null ? null : nextRow.get(0);
				// The size is read once, so only nodes already in the row when the loop starts are
				// checked. Each one lacking a north or south link gets a blank node placed in the
				// adjacent row, which add then links.
				for (int i = 0, size = nodeList.size(); i < size; i++) {
					Node node = nodeList.get(i);
					if (null != previousRowFirstElement && node.getNorth() == null) {
						addEmptyNode(previousRowFirstElement, node);
					}
					if (null != nextRowFirstElement && node.getSouth() == null) {
						addEmptyNode(nextRowFirstElement, node);
					}
				}
			}
		}
	}

	/**
	 * This adds an empty node to the correct position.
	 * 
	 * @param previousRowFirstElement {@link Node} First node of the row in which the empty node is added.
	 * @param node {@link Node} deciding the column of the empty node.
	 */
	private void addEmptyNode(Node previousRowFirstElement, Node node) {
		Region newSpan = new Region();
		prepareEmptySpan(previousRowFirstElement, node, newSpan);
		Node nodeToAdd = new Node(newSpan);
		// The data is a single space. The north, south, east and west lookups trim data and skip
		// empty values, so these blanks fill links but are never returned by them.
		nodeToAdd.setData(" ");
		add(nodeToAdd);
	}

	/**
	 * Prepares an empty span for a given node and an empty node.
	 * 
	 * @param rowDecidingNode {@link Node} deciding the vertical position of the span.
	 * @param columnDecidingNode {@link Node} deciding the horizontal position of the span.
	 * @param newSpan New span.
	 */
	private void prepareEmptySpan(Node rowDecidingNode, Node columnDecidingNode, Region newSpan) {
		int startingXCoordinate = columnDecidingNode.getStartingXCoordinate();
		newSpan.setX0(startingXCoordinate);
		// Example: a column node with x0 200 and width 60 and a row node with y0 300 and height 20
		// give a blank at x 200..230, y 300..320.
		newSpan.setX1(startingXCoordinate + (columnDecidingNode.getWidth() / 2));
		int startingYCoordinate = rowDecidingNode.getStartingYCoordinate();
		newSpan.setY0(startingYCoordinate);
		newSpan.setY1(startingYCoordinate + rowDecidingNode.getHeight());
	}

	/**
	 * This function returns the nodes for this span near which the boundaries can be empty.
	 * 
	 * @param spanToCheck Span for which boundary nodes have to be found out.
	 * @return {@link Set<Node>} The nodes near which boundaries can be found out.
	 */
	public Set<Node> getBoundarySpans(Region spanToCheck) {
		Set<Node> nearestSpans = null;
		if (null != spanToCheck) {
			// The result is null when the span was never added, or when no node of its row starts
			// at its x0 and y0.
			Region row = spanRowMap.get(spanToCheck);
			if (null != row) {
				List<Node> listOfNode = this.rowMap.get(row);
				Node exactNode = getNodeForSpan(spanToCheck, listOfNode);
				if (null != exactNode) {

					// XXXXX NWXXXXX C XXXNEXXX
					// XXXXXXXXXXXXXXXXXXXXXXXX
					// WWWWWWWWWWWWWWWWWWWWEEEE
					// WW SSSSSSSSSSSSSSS EEEE
					// WW SSSSSSSSSSSSSSS EEEE
					// WWWWWWWWWWWWWWWWWWWWEEEE
					// XXXXX XXXXXXXXXXXXXXXXXX
					// XXXXX UNUSED XXXXXXXXXX

					List<Node> northEastNodes = getNearbyNENodes(exactNode);
					List<Node> northWestNodes = getNearbyNWNodes(exactNode);
					List<Node> southEastNodes = getNearbySENodes(exactNode);
					List<Node> southWestNodes = getNearbySWNodes(exactNode);
					List<Node> eastNodes = getEastNodes(exactNode);
					List<Node> westNodes = getWestNodes(exactNode);
					List<Node> southNodes = getSouthNodes(exactNode);
					List<Node> northNodes = getNorthNodes(exactNode);
					List<Node> northWestNodesNearByWest = getNorthNodes(exactNode.getWest());
					List<Node> westNodesToNorth = getWestNodes(exactNode.getNorth());
					nearestSpans = new HashSet<Node>();
					CollectionUtil.add(nearestSpans, northEastNodes, northWestNodes, southEastNodes, southWestNodes, eastNodes,
							westNodes, southNodes, northNodes, northWestNodesNearByWest, westNodesToNorth);
				}
			}
		}
		return nearestSpans;
	}

	/**
	 * This gets the north west nodes of the given node.
	 * 
	 * @param nodeToCheck Node to be checked.
	 * @return The north west nodes.
	 */
	private List<Node> getNearbyNWNodes(Node nodeToCheck) {
		List<Node> northWestNodes = null;
		if (null != nodeToCheck) {
			Node northNode = nodeToCheck.getNorth();
			if (null == northNode) {
				// CHECK FOR WEST NODES ON A PREVIOUS LINE.
				Node westNode = nodeToCheck.getWest();
				northWestNodes = getNorthNodes(westNode);
			} else {
				// ADD WEST NODES
				northWestNodes = getWestNodes(northNode);
			}
		}
		return northWestNodes;
	}

	/**
	 * This gets the south west nodes of the given node.
	 * 
	 * @param nodeToCheck Node to be checked.
	 * @return The south west nodes.
	 */
	private List<Node> getNearbySWNodes(Node nodeToCheck) {
		List<Node> southWestNodes = null;
		if (null != nodeToCheck) {
			Node southNode = nodeToCheck.getSouth();
			if (null == southNode) {
				// CHECK FOR WEST NODES ON A NEXT LINE.
				Node westNode = nodeToCheck.getWest();
				southWestNodes = getSouthNodes(westNode);
			} else {
				// ADD WEST NODES
				southWestNodes = getWestNodes(southNode);
			}
		}
		return southWestNodes;
	}

	/**
	 * This gets the south east nodes of the given node.
	 * 
	 * @param nodeToCheck Node to be checked.
	 * @return The south east nodes.
	 */
	private List<Node> getNearbySENodes(Node nodeToCheck) {
		List<Node> southEastNodes = null;
		if (null != nodeToCheck) {
			Node southNode = nodeToCheck.getSouth();
			if (null == southNode) {
				// CHECK FOR EAST NODES ON A NEXT LINE.
				Node eastNode = nodeToCheck.getEast();
				southEastNodes = getSouthNodes(eastNode);
			} else {
				// ADD EAST NODES
				southEastNodes = getEastNodes(southNode);
			}

		}
		return southEastNodes;
	}

	/**
	 * This gets the north east nodes of the given node.
	 * 
	 * @param nodeToCheck Node to be checked.
	 * @return The north east nodes.
	 */
	private List<Node> getNearbyNENodes(Node nodeToCheck) {
		List<Node> northEastNodes = null;
		if (null != nodeToCheck) {
			Node northNode = nodeToCheck.getNorth();
			if (null == northNode) {
				// CHECK FOR EAST NODES ON A PREVIOUS LINE.
				Node eastNode = nodeToCheck.getEast();
				northEastNodes = getNorthNodes(eastNode);
			} else {
				// ADD EAST NODES
				northEastNodes = getEastNodes(northNode);
			}

		}
		return northEastNodes;
	}

	/**
	 * This returns the non-empty north nodes of the given node.
	 * 
	 * @param node Node whose north node is to be added.
	 * @return The north nodes for the given node.
	 */
	private List<Node> getNorthNodes(Node node) {
		List<Node> northNodes = null;
		if (null != node) {
			northNodes = new ArrayList<Node>();
			Node lookupNode = node.getNorth();
			String nodeData;
			// This takes at most NORTH_LOOKUP steps. Blank or null-data nodes use up a step but
			// are not returned. The result is null for a null node and an empty list when nothing
			// qualifies.
			for (int traversalIndex = 0; traversalIndex < NORTH_LOOKUP && lookupNode != null; lookupNode = lookupNode.getNorth()) {
				traversalIndex++;
				nodeData = lookupNode.getData();
				if (null != nodeData && !"".equalsIgnoreCase(nodeData.trim())) {
					northNodes.add(lookupNode);
				}
			}
		}
		return northNodes;
	}

	/**
	 * This returns the non-empty south nodes of the given node.
	 * 
	 * @param node Node whose south node is to be added.
	 * @return The south nodes for the given node.
	 */
	private List<Node> getSouthNodes(Node node) {
		List<Node> southNodes = null;
		if (null != node) {
			southNodes = new ArrayList<Node>();
			Node lookupNode = node.getSouth();
			String nodeData;
			// This takes at most SOUTH_LOOKUP steps, and blank nodes use up a step without being
			// returned.
			for (int traversalIndex = 0; traversalIndex < SOUTH_LOOKUP && lookupNode != null; lookupNode = lookupNode.getSouth()) {
				traversalIndex++;
				nodeData = lookupNode.getData();
				if (null != nodeData && !"".equalsIgnoreCase(nodeData.trim())) {
					southNodes.add(lookupNode);
				}
			}
		}
		return southNodes;
	}

	/**
	 * This returns the non-empty east nodes of the given node.
	 * 
	 * @param node Node whose east node is to be added.
	 * @return The east nodes for the given node.
	 */
	private List<Node> getEastNodes(Node node) {
		List<Node> eastNodes = null;
		if (null != node) {
			eastNodes = new ArrayList<Node>();
			Node lookupNode = node.getEast();
			String nodeData;
			// This takes at most EAST_LOOKUP steps, and blank nodes use up a step without being
			// returned.
			for (int traversalIndex = 0; traversalIndex < EAST_LOOKUP && lookupNode != null; lookupNode = lookupNode.getEast()) {
				traversalIndex++;
				nodeData = lookupNode.getData();
				if (null != nodeData && !"".equalsIgnoreCase(nodeData.trim())) {
					eastNodes.add(lookupNode);
				}
			}
		}
		return eastNodes;
	}

	/**
	 * This returns the non-empty west nodes of the given node.
	 * 
	 * @param node Node whose west node is to be added.
	 * @return The west nodes for the given node.
	 */
	private List<Node> getWestNodes(Node node) {
		List<Node> westNodes = null;
		if (null != node) {
			westNodes = new ArrayList<Node>();
			Node lookupNode = node.getWest();
			String nodeData;
			// This takes at most WEST_LOOKUP steps, and blank nodes use up a step without being
			// returned.
			for (int traversalIndex = 0; traversalIndex < WEST_LOOKUP && lookupNode != null; lookupNode = lookupNode.getWest()) {
				traversalIndex++;
				nodeData = lookupNode.getData();
				if (null != nodeData && !"".equalsIgnoreCase(nodeData.trim())) {
					westNodes.add(lookupNode);
				}
			}
		}
		return westNodes;
	}

	/**
	 * This function returns the node for the given span.
	 * 
	 * @param spanToCheck Span whose node is to be found out.
	 * @param listOfNode List of nodes in which to search node for span.
	 * @return {@link Node} Node for the span.
	 */

	private Node getNodeForSpan(Region spanToCheck, List<Node> listOfNode) {
		Node exactNode = null;
		if (null != listOfNode) {
			for (Node traversedNode : listOfNode) {
				// Nodes match on x0 and y0 only, and the first such node in x order wins.
				if (traversedNode != null && traversedNode.getStartingXCoordinate() == spanToCheck.getX0()
						&& traversedNode.getStartingYCoordinate() == spanToCheck.getY0()) {
					exactNode = traversedNode;
					break;
				}
			}
		}
		return exactNode;
	}

	/**
	 * This function returns the nodes of a gievn row.
	 * 
	 * @param rowRegion Row region.
	 * @return {@link List<Node>} List of nodes for the span.
	 */
	public List<Node> getRowNodes(Region rowRegion) {
		List<Node> listOfNodes = null;
		if (null != rowRegion) {
			listOfNodes = this.rowMap.get(rowRegion);
		}
		return listOfNodes;
	}

	/**
	 * This function returns the node for the given span.
	 * 
	 * @param spanToCheck Span whose node is to be found out.
	 * @return {@link Node} Node for the span.
	 */
	public Node getNodeForSpan(Region spanToCheck) {
		Node node = null;
		if (null != spanToCheck) {
			Region row = spanRowMap.get(spanToCheck);
			if (null != row) {
				List<Node> listOfNode = this.rowMap.get(row);
				node = getNodeForSpan(spanToCheck, listOfNode);
			}
		}
		return node;
	}

	/**
	 * This function returns the path to reach to the target span. The returned list will contain the Direction list to be followed to
	 * reach the destination. If the destination can't be reached, then an empty List will be returned. <biggest disadvantage is that it
	 * does not follows diagonal path.
	 * 
	 * @param targetSpan Target {@link Region} to be reached.
	 * @param startingNode {@link Node} from where the traversal starts.
	 * @return List<Direction> The path to reach to the target.
	 */
	public List<Direction> getPath(Region targetSpan, Node startingNode) {
		List<Direction> directions = new ArrayList<Direction>();
		Set<Node> nodeSet = new HashSet<Node>();
		Queue<Node> queue = new LinkedList<Node>();
		queue.add(startingNode);
		nodeSet.add(startingNode);
		// When the start node is itself the target, the path is empty, the same result as when the
		// target cannot be reached.
		getPath(targetSpan, directions, null, nodeSet, queue);
		return directions;
	}

	/**
	 * This function finds the path to reach to the target span by a breadth first search. The found directions are added to the path
	 * list. <biggest disadvantage is that it does not follows diagonal path.
	 * 
	 * @param targetSpan Target {@link Region} to be reached.
	 * @param path List to which the directions to be followed are added.
	 * @param currentDirection Direction of the current traversal.
	 * @param nodeSet Set of nodes which have been traversed.
	 * @param queue Queue of nodes to be traversed.
	 * @return <code>true</code> if the target has been reached, <code>false</code> otherwise.
	 */
	private boolean getPath(Region targetSpan, List<Direction> path, Direction currentDirection, Set<Node> nodeSet, Queue<Node> queue) {
		boolean nodeFound = false;
		Map<Node, Direction> directionsMap = new HashMap<Node, Direction>();
		Map<Node, Node> addedByMap = new HashMap<Node, Node>();
		Node north;
		Node south;
		Node west;
		Node east;
		Node firstNode = null;
		// The search is breadth-first, expanding north, south, east, then west, so the first path
		// found has the fewest steps, with no diagonal moves. nodeSet ensures each node is queued
		// at most once.
		while (!queue.isEmpty()) {
			firstNode = queue.remove();
			if (null != firstNode) {
				if (firstNode.asSpan().equals(targetSpan)) {

					// WORD REACHED
					nodeFound = true;
					break;
				} else {
					north = firstNode.getNorth();
					south = firstNode.getSouth();
					west = firstNode.getWest();
					east = firstNode.getEast();
					if (null != north && !nodeSet.contains(north)) {
						addedByMap.put(north, firstNode);
						directionsMap.put(north, Direction.NORTH);
						nodeSet.add(north);
						queue.add(north);
					}
					if (null != south && !nodeSet.contains(south)) {
						addedByMap.put(south, firstNode);
						directionsMap.put(south, Direction.SOUTH);
						nodeSet.add(south);
						queue.add(south);
					}
					if (null != east && !nodeSet.contains(east)) {
						addedByMap.put(east, firstNode);
						directionsMap.put(east, Direction.EAST);
						nodeSet.add(east);
						queue.add(east);
					}
					if (null != west && !nodeSet.contains(west)) {
						addedByMap.put(west, firstNode);
						directionsMap.put(west, Direction.WEST);
						nodeSet.add(west);
						queue.add(west);
					}
				}
			}
		}
		if (nodeFound) {
			// The walk goes back through addedByMap to the start node, which has no entry, and
			// each step is prepended so the path reads from start to target.
			while (null != firstNode) {
				Direction directionsTaken = directionsMap.get(firstNode);
				firstNode = addedByMap.get(firstNode);
				if (null != directionsTaken) {
					path.add(0, directionsTaken);
				}
			}
		}
		return nodeFound;
	}

	public Map<Region, List<Node>> getRowMap() {
		// The live map is returned, so changes made through it change the tree.
		return rowMap;
	}
	
	/**
	 * This method returns the raw row coordinate for the provided span if present.
	 * 
	 * @param span to be checked.
	 * @return {@link Region} containing row coordinate if present , else null.
	 */
	public Region getRow(final Region span) {
		Region rowRegion = null;
		if(null != span) {
			rowRegion = this.spanRowMap.get(span);
		}
		return rowRegion;
	}
	/**
	 * This method provides the nodes in the row which starts from the specified y0.
	 * @param y0
	 * @return {@link List<Node>}
	 */
	public List<Node> getNodesFromRegionTopCoordinate(final int y0)
	{
		Set<Map.Entry<Region, List<Node>>> entrySet = rowMap.entrySet();
		List<Node> nodesList = null;
		for (Map.Entry<Region, List<Node>> entry : entrySet) {
			if(null == entry)
			{
				continue;
			}
			Region region = entry.getKey();
			// The first row in rowMap iteration order whose y0 matches exactly is used. The result
			// is null when none matches.
			if(region.getY0() == y0)
			{
				nodesList = entry.getValue();
				break;
			}
		}
		
		return nodesList;
	}

	/**
	 * This method returns the regions of the row nodes intersecting the given span.
	 * @param span
	 * @return {@link List<Region>}
	 */
	public List<Region> getVirtualRegions(final Span span)
	{
		List<Region> rowRegions = new ArrayList<Region>();
		if(!CollectionUtil.isEmpty(rowMap))
		{
			List<List<Node>> lineNodes = getEnclosedNodes(span);
			if(!CollectionUtil.isEmpty(lineNodes))
			{
				for (List<Node> nodesList : lineNodes) {
					// Each box covers only the nodes of one row that meet the span, not the whole
					// row.
					Region region = getRegion(nodesList);
					if(null != region)
					{
						rowRegions.add(region);
					}
				}
			}
		}
		return rowRegions;
	}
	
	public List<List<Node>> getEnclosedNodes( final Span span) {

		List<List<Node>> lineNodes = new ArrayList<List<Node>>();
		if(null != span)
		{
			List<Node> requiredNodes;
			// Rows come out in y0 order, and within each row the nodes keep their x order. Rows
			// with no hit are left out.
			for (Region region : rowSet) {
				requiredNodes = null;
				List<Node> nodes = rowMap.get(region);
				for (Node node : nodes) {
					if(doInntersect(span, node))
					{
						if(null == requiredNodes)
						{
							requiredNodes = new ArrayList<Node>();
						}
						requiredNodes.add(node);
					}
				}
				if(null != requiredNodes)
				{
					lineNodes.add(requiredNodes);
				}
			}
		}
		return lineNodes;
	}

	private static Region getRegion(final List<Node> nodesList) {

		int nodeX0;
		int nodeY0;
		// This builds the bounding box of the nodes, or returns null for an empty list.
		Region region = null;
		for (Node node : nodesList) {
			nodeX0 = node.getStartingXCoordinate();
			nodeY0 = node.getStartingYCoordinate();
			if(null == region)
			{
				region = new Region();
				region.setX0(nodeX0);
				region.setX1(nodeX0 + node.getWidth());
				region.setY0(nodeY0);
				region.setY1(nodeY0 + node.getHeight());
			}else{
				region.setX0(Math.min(region.getX0(), nodeX0));
				region.setX1(Math.max(region.getX1(), nodeX0 + node.getWidth()));
				region.setY0(Math.min(region.getY0(), nodeY0));
				region.setY1(Math.max(region.getY1(), nodeY0 + node.getHeight()));
			}
		}
		return region;
	}

	public LocaleCode getLocaleCode() {
		return localeCode;
	}

	public void setLocaleCode(final LocaleCode localeCode) {
		this.localeCode = localeCode;
	}
	
	private static boolean doInntersect(final Span span, final Node node)
	{
		int x0 = node.getStartingXCoordinate();
		int x1 = node.getWidth() + x0;
		int y0 = node.getStartingYCoordinate();
		int y1 = node.getHeight() + y0;
		Coordinates coordinates = span.getCoordinates();
		// A node counts when any of its four corners lies inside the span, with inclusive bounds.
		// A node that covers the span without having a corner inside it is not returned.
		return isEnclosed(coordinates,x0,y0) || isEnclosed(coordinates,x0, y1)|| isEnclosed(coordinates,x1, y0)
				|| isEnclosed(coordinates,x1, y1);
	}
	
	private static boolean isEnclosed(final Coordinates coordinate, final long x, final long y)
	{
		boolean isEnclosed = false;
		if(null != coordinate)
		{
			long x0 = coordinate.getX0().longValue();
			long y0 = coordinate.getY0().longValue();
			long x1 = coordinate.getX1().longValue();
			long y1 = coordinate.getY1().longValue();
			isEnclosed = x >= x0 && x <= x1 && y >= y0 && y <= y1;
		}
		return isEnclosed;
	}
}
