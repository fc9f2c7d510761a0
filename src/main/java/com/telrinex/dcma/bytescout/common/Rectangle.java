package com.telrinex.dcma.bytescout.common;

/**
 * Rectangle is a POJO holding the X, Y, Height and Width of a rectangle that represents a region.
 */
public class Rectangle {

	/** The x. */
	private int x;

	/** The y. */
	private int y;

	/** The width. */
	private int width;

	/** The height. */
	private int height;

	/**
	 * All four fields stay zero.
	 */
	public Rectangle() {

	}

	/**
	 * To parse the String and get Rectangle object.
	 * 
	 * @param parseString {@link String}
	 */
	public Rectangle(final String parseString) {
		// Keys must appear in the order X, Y, Width, Height. E.g. "X=10,Y=20,Width=300,Height=40}"
		// gives 10, 20, 300, 40; after X is read, the builder holds "Y=20,Width=300,Height=40}".
		final StringBuilder builder = new StringBuilder(parseString);
		this.x = Integer.parseInt(fetchValueFromString(builder, ByteScoutConstants.X, ByteScoutConstants.COMMA));
		this.y = Integer.parseInt(fetchValueFromString(builder, ByteScoutConstants.Y, ByteScoutConstants.COMMA));
		this.width = Integer.parseInt(fetchValueFromString(builder, ByteScoutConstants.WIDTH, ByteScoutConstants.COMMA));
		this.height = Integer.parseInt(fetchValueFromString(builder, ByteScoutConstants.HEIGHT, ByteScoutConstants.CLOSING_BRACES));
	}

	public int getX() {
		return x;
	}

	public void setX(final int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(final int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(final int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	/**
	 * To fetch Value of X, Y, Width and Height from the String.
	 * 
	 * @param builder {@link StringBuilder}
	 * @param regex {@link String}
	 * @param termChar {@link String}
	 * @return {@link String}
	 */
	private String fetchValueFromString(final StringBuilder builder, final String regex, final String termChar) {
		// Takes the text between the prefix and the first terminator, then deletes through that
		// terminator so the next search starts after it. A missing prefix or terminator is not
		// detected; the slice comes out wrong or substring throws.
		final int indexOfRegex = builder.indexOf(regex);
		final int indexOfTerm = builder.indexOf(termChar);
		final String value = builder.substring(indexOfRegex + regex.length(), indexOfTerm);
		builder.delete(0, indexOfTerm + 1);
		return value;
	}

	/**
	 * Output such as "(X, Y, Width, Height)=10,20,300,40" differs from the parsed format, so it
	 * cannot be passed back to the String constructor.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("(X, Y, Width, Height)=").append(x).append(",").append(y).append(",").append(width).append(",").append(height);
		return builder.toString();
	}
}
