package com.telrinex.dcma.core.common;

/**
 * Levels of reporting a licence grants, by the number the licence check reports: the standard reports (0), the
 * advanced reports (1), all reports (2), the advanced reporting switch on (3) or off (4).
 */
public enum ReportingType {

	/**
	 * Standard reports only.
	 */
	STANDARD(0),

	/**
	 * Standard and advanced reports.
	 */
	ADVANCED(1),

	/**
	 * All reports.
	 */
	ALL(2),

	/**
	 * Advanced reporting switched on.
	 */
	ON(3),

	/**
	 * Advanced reporting switched off.
	 */
	OFF(4);

	/**
	 * Number of the level.
	 */
	private final int id;

	ReportingType(final int id) {
		this.id = id;
	}

	/**
	 * @return int the number of the level, handed to the reporting jobs
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id int the number of a level
	 * @return {@link ReportingType} the level with that number, or null when there is none
	 */
	public static ReportingType valueOf(final int id) {
		ReportingType reportingType = null;
		for (final ReportingType type : values()) {
			if (type.id == id) {
				reportingType = type;
				break;
			}
		}
		return reportingType;
	}
}
