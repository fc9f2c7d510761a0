package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;

import java.io.Serializable;

/**
 * A word of a {@link QuadrantTree}: its box and text, and its nearest neighbours to the north, south, east and west.
 */
public class Node implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int startingXCoordinate;

	private final int startingYCoordinate;

	private final int width;

	private final int height;

	private String data;

	private Node north;

	private Node south;

	private Node east;

	private Node west;

	/**
	 * @param region {@link Region} the box and text of the word; they are copied
	 */
	public Node(final Region region) {
		this.startingXCoordinate = region.getX0();
		this.startingYCoordinate = region.getY0();
		this.width = region.getWidth();
		this.height = region.getHeight();
		this.data = region.getData();
	}

	/**
	 * @return int left edge
	 */
	public int getStartingXCoordinate() {
		return startingXCoordinate;
	}

	/**
	 * @return int top edge
	 */
	public int getStartingYCoordinate() {
		return startingYCoordinate;
	}

	/**
	 * @return int width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return int height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return {@link String} the text of the word
	 */
	public String getData() {
		return data;
	}

	/**
	 * @param data {@link String} the text of the word
	 */
	public void setData(final String data) {
		this.data = data;
	}

	/**
	 * @return {@link Node} the neighbour above, or null
	 */
	public Node getNorth() {
		return north;
	}

	/**
	 * @param north {@link Node}
	 */
	public void setNorth(final Node north) {
		this.north = north;
	}

	/**
	 * @return {@link Node} the neighbour below, or null
	 */
	public Node getSouth() {
		return south;
	}

	/**
	 * @param south {@link Node}
	 */
	public void setSouth(final Node south) {
		this.south = south;
	}

	/**
	 * @return {@link Node} the next word to the right, or null
	 */
	public Node getEast() {
		return east;
	}

	/**
	 * @param east {@link Node}
	 */
	public void setEast(final Node east) {
		this.east = east;
	}

	/**
	 * @return {@link Node} the previous word to the left, or null
	 */
	public Node getWest() {
		return west;
	}

	/**
	 * @param west {@link Node}
	 */
	public void setWest(final Node west) {
		this.west = west;
	}

	/**
	 * A new region on each call, so the caller may change it; regions of the same node are equal.
	 * 
	 * @return {@link Region} the box and text of the word
	 */
	public Region asSpan() {
		final Region region = new Region();
		region.setX0(startingXCoordinate);
		region.setY0(startingYCoordinate);
		region.setX1(startingXCoordinate + width);
		region.setY1(startingYCoordinate + height);
		region.setData(data);
		return region;
	}

	/**
	 * @return {@link Span} the box and text of the word as an HOCR span
	 */
	public Span toSpan() {
		return asSpan().asSpan();
	}

	@Override
	public String toString() {
		return data;
	}
}
