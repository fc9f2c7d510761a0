package com.telrinex.dcma.text_analyzer.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class BlockSet, designed to hold a set of lines around a mandatory line, where each line is
 * created with the connected nodes arranged in Y direction.
 * <p>
 * A line will hold the nodes which fall on the same line and form a line.<br/>
 * This class will hold a set of lines where each line holds a set of different nodes.
 * </p>.
 *
 */
public class BlockSet implements Serializable {

	/**
	 * SerialVersionUID for the purpose of serialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Mandatory line which would be combined with the target next lines to form an individual line.
	 */
	private Line mandatoryLine;

	/**
	 * List of all the lines added.
	 */
	private List<Line> allLinesList;

	/**
	 * Unit for the gaps sortAndClean allows. It stays 0 until set, and then only lines with the
	 * same y0 as their neighbour are kept.
	 */
	private int lineHeight;

	/**
	 * Parameterized Constructor to initialize the mandatoryLine and the allLinesLists. Also adds the mandatory line to intermediate list
	 * of all the lines.
	 * 
	 * @param mandatoryLine
	 */
	public BlockSet(Line mandatoryLine) {
		this.mandatoryLine = mandatoryLine;
		allLinesList = new ArrayList<Line>();
		// The mandatory line is always part of the set, even if null.
		allLinesList.add(mandatoryLine);
	}

	/**
	 * This method adds an individual line to the intermediate list of all the lines.
	 * 
	 * @param line {@link Line}.
	 */
	public void add(Line line) {
		// Duplicates are detected with Line.equals and skipped, and null is ignored.
		if (null != line && (!allLinesList.contains(line))) {
			allLinesList.add(line);
		}
	}

	/**
	 * @return the mandatoryLine
	 */
	public Line getMandatoryLine() {
		return mandatoryLine;
	}

	/**
	 * @return the allLinesList
	 */
	public List<Line> getAllLinesList() {
		return allLinesList;
	}

	/**
	 * This method returns an array of all the Lines in the BlockSet and i.e. a list of all the lines added to the Block.
	 * 
	 * @return Line[]
	 */
	public Line[] getLines() {
		Line[] linesArray = new Line[allLinesList.size()];
		return getAllLinesList().toArray(linesArray);
	}

	/**
	 * This method sorts the BlockSet in an ascending order.
	 */
	public void sort() {
		Collections.sort(allLinesList, new Comparator<Line>() {
			@Override
			public int compare(Line o1, Line o2) {
				// Ascending by top edge. Collections.sort is stable, so lines with equal y0 keep
				// the order they were added in.
				return (o1.y0 - o2.y0);
			}
		});
	}

	/**
	 * Sorts the lines and keeps only the contiguous run around the mandatory line whose vertical gaps do not exceed ratio times the
	 * line height.
	 * 
	 * @param ratio allowed gap as a multiple of the line height
	 */
	public void sortAndClean(float ratio) {
		sort();
		Line[] linesArray = getLines();
		int mandatoryLineIndex = indexOfMandatoryLine();
		if (mandatoryLineIndex >= 0) {
			int prevIndex = -1;
			int lastIndex = linesArray.length;
			// Walks outward from the mandatory line. Each gap is measured between neighbouring
			// lines, not to the mandatory line, so a chain of small gaps can reach far.
			Line nextLine = linesArray[mandatoryLineIndex];
			Line previousLine = nextLine;
			int mandatoryRowHeight = lineHeight;
			for (int i = mandatoryLineIndex - 1; i >= 0; i--) {
				int mandatoryRowY0 = nextLine.y0;
				Line currentLine = linesArray[i];
				int currentRowY0 = currentLine.y0;
				double distance = Math.abs(currentRowY0 - mandatoryRowY0);
				// checking the distance for next lines
				if (distance > (ratio * mandatoryRowHeight)) {
					// prevIndex and lastIndex are exclusive bounds of the kept run. Their
					// defaults, -1 and length, keep everything on that side.
					prevIndex = i;
					break;
				}
				nextLine = currentLine;
			}
			for (int i = mandatoryLineIndex + 1; i < linesArray.length; i++) {
				int mandatoryRowY0 = previousLine.y0;
				Line currentLine = linesArray[i];
				int currentRowY0 = currentLine.y0;
				double distance = Math.abs(currentRowY0 - mandatoryRowY0);
				// checking the distance for previous lines
				if (distance > (ratio * mandatoryRowHeight)) {
					lastIndex = i;
					break;
				}
				previousLine = currentLine;
			}
			// Example: y0 values 10, 40, 50, 60, 200, mandatory line at 50, lineHeight 15, ratio
			// 1. Gaps of 10 are kept, while 30 above and 140 below cut, leaving 40, 50, 60.
			List<Line> newList = new LinkedList<Line>();
			for (int i = prevIndex + 1; i < lastIndex; i++) {
				newList.add(linesArray[i]);
			}
			// Replaces the list, so a list obtained earlier from getAllLinesList no longer
			// reflects this set.
			allLinesList = newList;
		}
	}

	/**
	 * Returns -1 when the mandatory line is not in the list.
	 */
	public int indexOfMandatoryLine() {
		return allLinesList.indexOf(mandatoryLine);
	}

	/**
	 * @return the line height
	 */
	public int getLineHeight() {
		return lineHeight;
	}

	/**
	 * @param rowHeight the line height to set
	 */
	public void setLineHeight(int rowHeight) {
		this.lineHeight = rowHeight;
	}
}
