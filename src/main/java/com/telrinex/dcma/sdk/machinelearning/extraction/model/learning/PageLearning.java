package com.telrinex.dcma.sdk.machinelearning.extraction.model.learning;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Where on the page a DLF's value was learned: the page zones of its samples.
 */
public class PageLearning implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ValuePageZone> pageZones;

	/**
	 * @param pageZone {@link ValuePageZone} the zone of one sample; null is ignored
	 */
	public void addPageZone(final ValuePageZone pageZone) {
		if (null != pageZone) {
			if (null == pageZones) {
				pageZones = new ArrayList<ValuePageZone>();
			}
			pageZones.add(pageZone);
		}
	}

	/**
	 * @return {@link ValuePageZone} the zone most samples lie in (the first learned of equally frequent ones), or null
	 */
	public ValuePageZone getPageZone() {
		ValuePageZone pageZone = null;
		int count = 0;
		if (null != pageZones) {
			for (final ValuePageZone zone : pageZones) {
				int zoneCount = 0;
				for (final ValuePageZone other : pageZones) {
					if (zone == other) {
						zoneCount++;
					}
				}
				if (zoneCount > count) {
					count = zoneCount;
					pageZone = zone;
				}
			}
		}
		return pageZone;
	}
}
