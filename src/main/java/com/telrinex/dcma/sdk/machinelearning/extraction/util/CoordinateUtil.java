package com.telrinex.dcma.sdk.machinelearning.extraction.util;

import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;

/**
 * Helpers on rectangles.
 */
public final class CoordinateUtil {

	private CoordinateUtil() {
	}

	/**
	 * @param outer {@link CoordinateDto}
	 * @param inner {@link CoordinateDto}
	 * @return boolean true when the inner rectangle lies wholly within the outer one, edges included
	 */
	public static boolean isEnclosed(final CoordinateDto outer, final CoordinateDto inner) {
		return null != outer && null != inner && outer.getX0() <= inner.getX0() && outer.getY0() <= inner.getY0()
				&& outer.getX1() >= inner.getX1() && outer.getY1() >= inner.getY1();
	}
}
