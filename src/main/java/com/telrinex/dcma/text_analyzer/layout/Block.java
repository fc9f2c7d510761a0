package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Class to define a block to hold a group of individual lines which are combined together.
 * 
 *
 */
public class Block implements Serializable {

	private static final long serialVersionUID = -2032488897756751270L;

	/**
	 * Set of Lines from which the Block is prepared.
	 */
	private List<Line> setOfLines;

	/**
	 * Text and bounding box of the whole block. Null until setNode, createSpan or setSpan sets it.
	 */
	private Span span;

	/**
	 * One span per node that createSpan accepted, in the order found. Null until createSpan accepts
	 * a node.
	 */
	private List<Span> blockSpans;

	/**
	 * This method adds an individual line to the Set of Lines.
	 * 
	 * @param lineToAdd {@link Line}
	 */
	public void add(Line lineToAdd) {
		if (null != lineToAdd) {
			if (null == setOfLines) {
				setOfLines = new ArrayList<Line>();
			}
			setOfLines.add(lineToAdd);
		}
	}

	/**
	 * This method returns a Collection of all the lines which are added to prepare a Block.
	 * 
	 * @return Collection<{@link Line}>
	 */
	public Collection<Line> getAllLines() {
		// Changes to the returned copy do not affect the block. Returns null, not an empty list,
		// when no line was added.
		return setOfLines == null ? null : new ArrayList<Line>(setOfLines);
	}

	/**
	 * This method removes a Line from the Block.
	 * 
	 * @param line - {@link Line}
	 */
	public void remove(Line line) {
		if (null != line && null != setOfLines) {
			setOfLines.remove(line);
		}
	}

	@Override
	public String toString() {
		return span == null ? null : span.getValue();
	}

	public int getWordsCount() {
		int wordCount = 0;
		if (null != span) {
			String value = span.getValue();
			if (null != value && !value.isEmpty()) {
				// Splits on single spaces. The trailing space left by createSpan is dropped by
				// split, but a double space counts an empty word: "a  b" gives 3.
				wordCount = value.split(" ").length;
			}
		}
		return wordCount;

	}

	/**
	 * Replaces the span of the block with one built from the given node's data and bounds.
	 * 
	 * @param node {@link Node}
	 */
	public void setNode(Node node) {
		if (null != node) {
			String data = node.getData();
			span = new Span();
			span.setValue(data);
			Coordinates spanCoordinate = new Coordinates();
			spanCoordinate.setX0(BigInteger.valueOf(node.getStartingXCoordinate()));
			// Widened to long before adding, so start plus width cannot overflow int. For example,
			// x 100 and width 50 give x1 150.
			spanCoordinate.setX1(BigInteger.valueOf(((long)node.getStartingXCoordinate() + node.getWidth())));
			spanCoordinate.setY0(BigInteger.valueOf(node.getStartingYCoordinate()));
			spanCoordinate.setY1(BigInteger.valueOf(((long)node.getStartingYCoordinate() + node.getHeight())));
			span.setCoordinates(spanCoordinate);
		}
	}

	/**
	 * This method appends the node's data to the block span and extends the span coordinates to cover the node.
	 * 
	 * @param node {@link Node}
	 */
	public void addNode(Node node) {
		// Does nothing until setNode, createSpan or setSpan has created a span.
		if (null != node && null != span) {
			String data = node.getData();
			// Values are joined by one space. A null data becomes the text "null".
			span.setValue(span.getValue() + " " + data);
			Coordinates coordinate = span.getCoordinates();
			if (null != coordinate) {
				// Grows the box to the union of the old box and the node's box. The old bounds are
				// read through intValue().
				coordinate.setX0(BigInteger.valueOf(Math.min(node.getStartingXCoordinate(), coordinate.getX0().intValue())));
				coordinate.setX1(BigInteger
						.valueOf(Math.max((node.getStartingXCoordinate() + node.getWidth()), coordinate.getX1().intValue())));
				coordinate.setY0(BigInteger.valueOf(Math.min(node.getStartingYCoordinate(), coordinate.getY0().intValue())));
				coordinate.setY1(BigInteger
						.valueOf(Math.max((node.getStartingYCoordinate() + node.getHeight()), coordinate.getY1().intValue())));
			}
		}
	}

	/**
	 * Method to get the total number of lines added to the Block.
	 * 
	 * @return the number of lines added to the block.
	 */
	public int getLines() {
		return setOfLines == null ? 0 : setOfLines.size();
	}

	/**
	 * Equal when both blocks hold equal lines in the same order; spans are ignored. Two blocks
	 * without lines are equal. BlockCollection relies on this to skip duplicates.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj instanceof Block) {
			Block newObject = (Block) obj;
			int currentObjectTotalLines = getLines();
			int newObjectTotalLines = newObject.getLines();
			if (currentObjectTotalLines == newObjectTotalLines) {
				isEqual = true;
				for (int i = 0; i < currentObjectTotalLines; i++) {
					if (!(newObject.setOfLines.get(i).equals(setOfLines.get(i)))) {
						isEqual = false;
						break;
					}
				}
			}
		}
		return isEqual;
	}

	/**
	 * Rebuilds span and blockSpans from the tree nodes found at each line's top coordinate. A node
	 * is accepted only if it lies fully within the line's range x0 to x1.
	 */
	public void createSpan(QuadrantTree tree) {
		String text = "";
		Span span = new Span();
		List<Span> blockspanList = new ArrayList<Span>();
		boolean valueSet = false;
		// Bounds start at the extremes so that the first accepted node sets them.
		int minXCoordinate = Integer.MAX_VALUE;
		int maxXCoordinate = 0;
		int minYCoordinate = Integer.MAX_VALUE;
		int maxYCoordinate = 0;
		if (null != setOfLines && null != tree) {
			for (Line line : setOfLines) {
				if (null != line) {
					List<Node> nodes = tree.getNodesFromRegionTopCoordinate(line.getY0());
					int x0 = line.getX0();
					int x1 = line.getX1();
					if (null != nodes) {
						for (Node node : nodes) {
							int startingXCoordinate = node.getStartingXCoordinate();
							int endCoordinate = startingXCoordinate + node.getWidth();
							int startingYCoordinate = node.getStartingYCoordinate();
							int endYCoordinate = startingYCoordinate + node.getHeight();
							if (startingXCoordinate >= x0 && endCoordinate <= x1) {
								// Set once any node of a line falls inside its horizontal range.
								valueSet = true;
								// Every accepted node's data is followed by a space, so the text
								// ends with a trailing space.
								text = text + node.getData() + " ";
								blockspanList.add(node.toSpan());
								maxYCoordinate = Math.max(maxYCoordinate, endYCoordinate);
								minYCoordinate = Math.min(minYCoordinate, startingYCoordinate);
								minXCoordinate = Math.min(startingXCoordinate, minXCoordinate);
								maxXCoordinate = Math.max(endCoordinate, maxXCoordinate);
							}
						}
					}
				}
			}
		}
		// When no node was accepted, the previous span and blockSpans are kept.
		if (valueSet) {
			span.setValue(text);
			Coordinates coordinate = new Coordinates();
			coordinate.setX0(BigInteger.valueOf(minXCoordinate));
			coordinate.setX1(BigInteger.valueOf(maxXCoordinate));
			coordinate.setY0(BigInteger.valueOf(minYCoordinate));
			coordinate.setY1(BigInteger.valueOf(maxYCoordinate));
			span.setCoordinates(coordinate);
			this.span = span;
			this.blockSpans = blockspanList;
		}
	}

	public Span getSpan() {
		return span;
	}

	public List<Span> getBlockSpans() {
		return blockSpans;
	}

	public int getLineCount() {
		// Unlike getLines, reports 1 when no line list exists.
		return null == setOfLines ? 1 : setOfLines.size();
	}

	public CoordinateDto getSpanCoordinates() {
		CoordinateDto spanCoordinates = null;
		if (null != span) {
			Coordinates coordinate = span.getCoordinates();
			spanCoordinates = new CoordinateDto();
			// Narrowed with intValue(), which keeps only the low 32 bits of larger values.
			spanCoordinates.setX0(coordinate.getX0().intValue());
			spanCoordinates.setX1(coordinate.getX1().intValue());
			spanCoordinates.setY0(coordinate.getY0().intValue());
			spanCoordinates.setY1(coordinate.getY1().intValue());
		}
		return spanCoordinates;
	}

	/**
	 * True when every non-null line of this block is also in the given block. False when this
	 * block has no lines.
	 */
	public boolean isContained(Block block) {
		boolean isContained = false;
		if (null != block) {
			List<Line> currentBlockSetOfLines = setOfLines;
			List<Line> targetBlockSetOfLines = block.setOfLines;
			if (null != currentBlockSetOfLines && null != targetBlockSetOfLines && !currentBlockSetOfLines.isEmpty()) {
				isContained = true;
				for (Line line : currentBlockSetOfLines) {
					if (line != null && !targetBlockSetOfLines.contains(line)) {
						isContained = false;
						break;
					}
				}
			}
		}
		return isContained;
	}

	/**
	 * Gets the set of lines.
	 * 
	 * @return the set of lines
	 */
	public List<Line> getSetOfLines() {
		// Returns the live list, unlike the copy from getAllLines.
		return setOfLines;
	}

	/**
	 * Sets the set of lines.
	 * 
	 * @param setOfLines the new set of lines
	 */
	public void setSetOfLines(List<Line> setOfLines) {
		this.setOfLines = setOfLines;
	}

	/**
	 * Sets the span.
	 * 
	 * @param span the new span
	 */
	public void setSpan(Span span) {
		this.span = span;
	}

	/**
	 * Sets the block spans.
	 * 
	 * @param blockSpans the new block spans
	 */
	public void setBlockSpans(List<Span> blockSpans) {
		this.blockSpans = blockSpans;
	}
}
