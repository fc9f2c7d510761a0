package com.telrinex.dcma.text_analyzer.util;

import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;

import java.util.Collection;

/**
 * Helpers on span rectangles.
 */
public final class SpanUtil {

	private SpanUtil() {
	}

	/**
	 * @param coordinates {@link Collection} of {@link CoordinateDto}
	 * @param coordinate {@link CoordinateDto} the rectangle looked for
	 * @return boolean true when the collection holds a rectangle with the same four edges
	 */
	public static boolean isCoordinateExist(final Collection<CoordinateDto> coordinates, final CoordinateDto coordinate) {
		boolean exists = false;
		if (null != coordinates && null != coordinate) {
			for (final CoordinateDto existing : coordinates) {
				if (existing.getX0() == coordinate.getX0() && existing.getY0() == coordinate.getY0() && existing.getX1() == coordinate.getX1()
						&& existing.getY1() == coordinate.getY1()) {
					exists = true;
					break;
				}
			}
		}
		return exists;
	}
}
