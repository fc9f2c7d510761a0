/*
 * Indexes rectangles, each paired with a value, so that the values whose boxes lie inside a query
 * rectangle can be found without scanning every entry. The constructor sorts the values into
 * buckets by each of the four edges (x0, y0, x1, y1), orders each bucket list by coordinate, and
 * records each value's bucket position in all four lists. A query binary-searches the query's
 * edges in each list to get a range of buckets and collects the values in that range. It then
 * merges the start-edge and end-edge results per axis according to the enclosure level and
 * intersects the horizontal and vertical results. All indexing happens once in the constructor, so
 * later changes to the passed collection are not reflected in queries.
 */
package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.tuple.MutablePair;

public class CoordinateGraph<T> implements Serializable {

	private static final long serialVersionUID = 5341061444097649143L;

	/**
	 * Ascending buckets of values grouped by x0; the next three fields hold the same for y0, x1
	 * and y1. They stay null when process found no elements, and getElements treats that as the
	 * empty case.
	 */
	private List<Entry<Long, List<T>>> startHorizontalCoordinate;

	private List<Entry<Long, List<T>>> startVerticalCoordinate;

	private List<Entry<Long, List<T>>> endHorizontalCoordinate;

	private List<Entry<Long, List<T>>> endVerticalCoordinate;

	private final Collection<Entry<CoordinateDto, T>> elements;
	
	/**
	 * Holds, per value, its bucket index in the x0, y0, x1 and y1 lists, in the first, second,
	 * third and forth slots. Values equal by equals/hashCode share one tuple, so a value listed
	 * twice keeps, for each list, the index of whichever bucket was visited last.
	 */
	private final Map<T, Tuple4<Integer>> elementsVsIndex;

	/**
	 * Compares by key alone, so a probe pair whose value is null can be binary-searched against
	 * the bucket lists.
	 */
	private static final Comparator<? super Entry<Long, ?>> comparator = (final Entry<Long, ?> o1, final Entry<Long, ?> o2) -> o1
			.getKey().compareTo(o2.getKey());

	public CoordinateGraph(final Collection<Entry<CoordinateDto, T>> elements) {
		this.elements = elements;
		elementsVsIndex = new HashMap<>();
		process();
	}

	/**
	 * The maps and sorted lists must be complete before createIndexMap runs, because the tuples
	 * store final positions in the sorted lists.
	 */
	private void process() {
		if (CollectionUtil.isNotEmpty(elements)) {
			final Map<Long, List<T>> startHorizontalCoordinateMap = new HashMap<>();
			final Map<Long, List<T>> startVerticalCoordinateMap = new HashMap<>();
			final Map<Long, List<T>> endHorizontalCoordinateMap = new HashMap<>();
			final Map<Long, List<T>> endVerticalCoordinateMap = new HashMap<>();
			for (final Entry<CoordinateDto, T> entry : elements) {
				addToCoordinateMap(entry, startHorizontalCoordinateMap, startVerticalCoordinateMap, true);
				addToCoordinateMap(entry, endHorizontalCoordinateMap, endVerticalCoordinateMap, false);
			}
			startHorizontalCoordinate = getCoordinateList(startHorizontalCoordinateMap);
			startVerticalCoordinate = getCoordinateList(startVerticalCoordinateMap);
			endHorizontalCoordinate = getCoordinateList(endHorizontalCoordinateMap);
			endVerticalCoordinate = getCoordinateList(endVerticalCoordinateMap);
			// Each updater writes a different slot, so the four passes fill one tuple per value
			// without overwriting one another.
			createIndexMap(startHorizontalCoordinate,(tuple4, index) -> tuple4.setFirst(index));
			createIndexMap(startVerticalCoordinate,(tuple4, index) -> tuple4.setSecond(index));
			createIndexMap(endHorizontalCoordinate,(tuple4, index) -> tuple4.setThird(index));
			createIndexMap(endVerticalCoordinate,(tuple4, index) -> tuple4.setForth(index));
		}
	}

	/**
	 * Walks the sorted buckets in order, creates a tuple for a value on first sight and stores the
	 * bucket position through the updater.
	 */
	private void createIndexMap(List<Entry<Long, List<T>>> coordinates, final Tuple4Updater<Integer> updater) {
		for (int index = 0; index < coordinates.size(); index++) {
			final Entry<Long, List<T>> entry = coordinates.get(index);
			for (T element : entry.getValue()) {
				Tuple4<Integer> indexs = elementsVsIndex.get(element);
				if (null == indexs) {
					indexs = new Tuple4<>();
					elementsVsIndex.put(element,indexs);
				}
				updater.update(indexs, index);
			}
		}
	}

	/**
	 * Sorting ascending by key gives the order that Collections.binarySearch needs in
	 * getPositiveIndex and getEndIndex.
	 */
	private List<Entry<Long, List<T>>> getCoordinateList(final Map<Long, List<T>> coordinateMap) {
		return coordinateMap.entrySet().stream()
				.sorted((Entry<Long, List<T>> o1, Entry<Long, List<T>> o2) -> o1.getKey().compareTo(o2.getKey()))
				.collect(Collectors.toList());
	}

	/**
	 * Called twice per entry, once with its start corner and once with its end corner; the value
	 * goes into the bucket for its x and the bucket for its y, and a bucket is created on first
	 * use.
	 */
	private void addToCoordinateMap(final Entry<CoordinateDto, T> entry, final Map<Long, List<T>> horizontalCoordinateMap,
			final Map<Long, List<T>> verticalCoordinateMap, final boolean isStart) {
		final CoordinateDto coordinateDto = entry.getKey();
		long x = isStart ? coordinateDto.getX0() : coordinateDto.getX1();
		long y = isStart ? coordinateDto.getY0() : coordinateDto.getY1();
		List<T> elementList = horizontalCoordinateMap.get(x);
		if (null == elementList) {
			elementList = new ArrayList<>();
			horizontalCoordinateMap.put(x, elementList);
		}
		elementList.add(entry.getValue());
		elementList = verticalCoordinateMap.get(y);
		if (null == elementList) {
			elementList = new ArrayList<>();
			verticalCoordinateMap.put(y, elementList);
		}
		elementList.add(entry.getValue());
	}

	public List<T> getFullEnclosedElements(final CoordinateDto coordinateDto) {
		return getElements(coordinateDto, EnclosedLevel.FULL);
	}
	
	public List<T> getStartPointEnclosedElements(final CoordinateDto coordinateDto) {
		return getElements(coordinateDto, EnclosedLevel.START);
	}
	
	public List<T> getEndPointEnclosedElements(final CoordinateDto coordinateDto) {
		return getElements(coordinateDto, EnclosedLevel.END);
	}
	
	public List<T> getAnyPointEnclosedElements(final CoordinateDto coordinateDto) {
		return getElements(coordinateDto, EnclosedLevel.ANY);
	}
	
	/**
	 * Returns an empty list rather than null when nothing was indexed.
	 */
	private List<T> getElements(CoordinateDto coordinateDto, EnclosedLevel enclosedLevel) {
		if (null == startHorizontalCoordinate) {
			return new ArrayList<>();
		}
		final Collection<T> horizontalElements = getHorizontalElements(coordinateDto, enclosedLevel);
		final Collection<T> verticalElements = getVerticalElements(coordinateDto, enclosedLevel);
		// A value qualifies only if both the horizontal and the vertical test accept it.
		return CollectionUtil.getIntersection(horizontalElements, verticalElements);
	}

	/**
	 * Mirrors getHorizontalElements on the y axis and reads the second and forth tuple slots for
	 * ANY.
	 */
	private Collection<T> getVerticalElements(final CoordinateDto coordinateDto, final EnclosedLevel enclosedLevel) {
		final MutablePair<Long, List<T>> coordinateEntry = new MutablePair<>(coordinateDto.getY0(), null);
		final int startY0Index = getPositiveIndex(startVerticalCoordinate, coordinateEntry);
		final int startY1Index = getPositiveIndex(endVerticalCoordinate, coordinateEntry);
		coordinateEntry.setLeft(coordinateDto.getY1());
		final int endY0Index = getEndIndex(startVerticalCoordinate, coordinateEntry);
		final int endY1Index = getEndIndex(endVerticalCoordinate, coordinateEntry);
		final Set<T> x0Elements = EnclosedLevel.ANY.equals(enclosedLevel) ? getElementsFromList(startVerticalCoordinate, startY0Index, endY0Index, tuple4 -> tuple4.getSecond())
				: getElementsFromList(startVerticalCoordinate, startY0Index, endY0Index);
		final Set<T> x1Elements = EnclosedLevel.ANY.equals(enclosedLevel) ? getElementsFromList(endVerticalCoordinate, startY1Index,  endY1Index, tuple4 -> tuple4.getForth())
				: getElementsFromList(endVerticalCoordinate, startY1Index, endY1Index);
		return getEnclosedElements(x0Elements, x1Elements, enclosedLevel);
	}

	/**
	 * The start index is the first bucket with key at least x0 and the end index is the last
	 * bucket with key at most x1, so each range covers the buckets inside [x0, x1]. Example: keys
	 * 10, 20 and 30 with query x0 15 and x1 25 give indices 1 and 1, which yields only the bucket
	 * at 20.
	 */
	private Collection<T> getHorizontalElements(final CoordinateDto coordinateDto, final EnclosedLevel enclosedLevel) {
		final MutablePair<Long, List<T>> coordinateEntry = new MutablePair<>(coordinateDto.getX0(), null);
		final int startX0Index = getPositiveIndex(startHorizontalCoordinate, coordinateEntry);
		final int startX1Index = getPositiveIndex(endHorizontalCoordinate, coordinateEntry);
		coordinateEntry.setLeft(coordinateDto.getX1());
		final int endX0Index = getEndIndex(startHorizontalCoordinate, coordinateEntry);
		final int endX1Index = getEndIndex(endHorizontalCoordinate, coordinateEntry);
		final Set<T> x0Elements = EnclosedLevel.ANY.equals(enclosedLevel) ? getElementsFromList(startHorizontalCoordinate, startX0Index, endX0Index, tuple4 -> tuple4.getFirst())
				: getElementsFromList(startHorizontalCoordinate, startX0Index, endX0Index);
		final Set<T> x1Elements = EnclosedLevel.ANY.equals(enclosedLevel) ? getElementsFromList(endHorizontalCoordinate, startX1Index,  endX1Index, tuple4 -> tuple4.getThird())
				:getElementsFromList(endHorizontalCoordinate, startX1Index, endX1Index);
		return getEnclosedElements(x0Elements, x1Elements, enclosedLevel);
	}

	/**
	 * FULL keeps values with both edges inside the range, START only checks the start edge, END
	 * only checks the end edge, and ANY accepts either edge.
	 */
	private Collection<T> getEnclosedElements(final Collection<T> startElements, final Collection<T> endElements, final EnclosedLevel enclosedLevel) {
		final Collection<T> elements;
		switch (enclosedLevel) {
		case ANY:
			final Set<T> anyElements = new HashSet<>(startElements);
			anyElements.addAll(endElements);
			elements = anyElements;
			break;
		case FULL:
			elements = CollectionUtil.getIntersection(startElements, endElements);
			break;
		case START:
			elements = startElements;
			break;
		case END:
			elements = endElements;
			break;
		default:
			elements = null;
		}
		return elements;
	}
		

	/**
	 * The loop guards turn an empty range (end below start) or an index past either end of the
	 * list into an empty set instead of an exception.
	 */
	private Set<T> getElementsFromList(List<Entry<Long, List<T>>> coordinateList, int startIndex,int endIndex) {
		final Set<T> elementSet = new HashSet<>();
		for (int index = startIndex;index <= endIndex && index < coordinateList.size() && index >= 0; index++) {
			elementSet.addAll(coordinateList.get(index).getValue());
		}
		return elementSet;
	}
	
	
	private Set<T> getElementsFromList(List<Entry<Long, List<T>>> coordinateList, 
			int startIndex, int endIndex, final Tuple4Receiver<Integer> receiver) {
		final Set<T> elementSet = new HashSet<>();
		for (int index = startIndex;index <= endIndex && index < coordinateList.size() && index >= 0; index++) {
			elementSet.addAll(coordinateList.get(index).getValue());
		}
		
		// Also scans the buckets before startIndex, and adds a value when the index that receiver
		// reads from its tuple lies between endIndex and startIndex inclusive.
		for (int index = 0;index < startIndex && index < coordinateList.size(); index++) {
			final Entry<Long, List<T>> entry = coordinateList.get(index);
			for (final T element : entry.getValue()) {
				final Tuple4<Integer> tuple4 = elementsVsIndex.get(element);
				final int elementIndex = receiver.receiveValue(tuple4).intValue();
				if (elementIndex <= startIndex && elementIndex >= endIndex) {
					elementSet.add(element);
				}
			}
		}
		return elementSet;
	}
	
	/**
	 * On a miss this returns the insertion point, which is the first key above the probe. It
	 * equals the list size when the probe exceeds every key, and the loop guards then yield
	 * nothing. Example: keys 10, 20 and 30 with probe 15 give binarySearch -2, so the result is 1.
	 */
	private int getPositiveIndex(final List<Entry<Long, List<T>>> coordinateList, final MutablePair<Long, List<T>> coordinateEntry) {
		int index = Collections.binarySearch(coordinateList, coordinateEntry, comparator);
		return index >= 0 ? index : (-index - 1);
	}

	private int getEndIndex(final List<Entry<Long, List<T>>> coordinateList, final MutablePair<Long, List<T>> coordinateEntry) {
		// A hit returns the bucket index. A miss returns the last key lower than the probe.
		int index = Collections.binarySearch(coordinateList, coordinateEntry, comparator);
		// Example: keys 10, 20 and 30 with probe 25 give binarySearch -3, so the result is 3 - 2 =
		// 1. A probe below every key gives -1, which empties the range.
		return index >= 0 ? index : (-index - 2);
	}

}
