package com.telrinex.dcma.kvfinder.data;

import java.util.ArrayList;

/**
 * A list of found values that holds at most a given number: once full, a new value takes the place of the value of
 * lowest confidence when its own confidence is higher.
 */
public class CustomList extends ArrayList<OutputDataCarrier> {

	private static final long serialVersionUID = 1L;

	/**
	 * Largest number of values held.
	 */
	private final int maxSize;

	/**
	 * @param maxSize int largest number of values held
	 */
	public CustomList(final int maxSize) {
		super();
		this.maxSize = maxSize;
	}

	@Override
	public boolean add(final OutputDataCarrier outputDataCarrier) {
		boolean added = false;
		if (size() < maxSize) {
			added = super.add(outputDataCarrier);
		} else if (!isEmpty()) {
			int lowestIndex = 0;
			for (int index = 1; index < size(); index++) {
				if (get(index).getConfidence() < get(lowestIndex).getConfidence()) {
					lowestIndex = index;
				}
			}
			if (get(lowestIndex).getConfidence() < outputDataCarrier.getConfidence()) {
				set(lowestIndex, outputDataCarrier);
				added = true;
			}
		}
		return added;
	}
}
