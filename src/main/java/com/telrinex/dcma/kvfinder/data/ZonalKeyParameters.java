package com.telrinex.dcma.kvfinder.data;

/**
 * A key found for a zonal extraction, with its distance from the zone.
 */
public class ZonalKeyParameters {

	/**
	 * Distance of the key from the zone.
	 */
	private final double distanceFromZone;

	/**
	 * @param distanceFromZone double distance of the key from the zone
	 */
	public ZonalKeyParameters(final double distanceFromZone) {
		this.distanceFromZone = distanceFromZone;
	}

	/**
	 * @return double distance of the key from the zone
	 */
	public double getDistanceFromZone() {
		return distanceFromZone;
	}
}
