package com.telrinex.dcma.sdk.machinelearning.extraction.util;

import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class containing methods for operations related to Regions.
 */
public final class RegionUtil implements Serializable {

	/**
	 * serialVersion UID for Serialization.
	 */
	private static final long serialVersionUID = 91230122323L;

	/**
	 * Constant value which has a trivial difference, that is the difference which can be equal to 3 average character widths.
	 */
	private static final float HORIZONTAL_FACTOR = 3.0f;

	/**
	 * Private Constructor.
	 */
	private RegionUtil() {
	}

	/**
	 * This method returns the list of regions in a row that is represented by the input list of words.
	 * 
	 * @param nodeList List<{@link Node}>
	 * @param row {@link Region}
	 * @param spanToLearn {@link HocrPages.HocrPage.Spans.Span}
	 * @return List of {@link Region}
	 */
	public static List<Region> getRegions(List<Node> nodeList, Region row, HocrPages.HocrPage.Spans.Span spanToLearn) {
		// Stays null for a null or empty list. It becomes empty when the first node is null.
		List<Region> regionList = null;
		if (!CollectionUtil.isEmpty(nodeList)) {
			regionList = new ArrayList<>();
			Node node = nodeList.get(0);
			if (null != node) {
				Region region = createRegion(row, node);
				String text = node.getData();
				int totalNodex = nodeList.size();
				regionList.add(region);
				region.concat(text);
				boolean forceNewRegionCreation = false;
				// spanToLearn and its four coordinates must be non-null. Values are truncated to
				// int.
				Coordinates coordinate = spanToLearn.getCoordinates();
				CoordinateDto spanCoordinates = new CoordinateDto();
				spanCoordinates.setX0(coordinate.getX0().intValue());
				spanCoordinates.setX1(coordinate.getX1().intValue());
				spanCoordinates.setY0(coordinate.getY0().intValue());
				spanCoordinates.setY1(coordinate.getY1().intValue());
				// A first node inside the span to learn is skipped and forces a new region for the next node.
				if (CoordinateUtil.isEnclosed(spanCoordinates, getCoordinates(node))) {
					regionList.clear();
					forceNewRegionCreation = true;
				}
				// Index starts at 1 because node 0 has already been handled. A null node
				// ends the loop, dropping every node after it.
				for (int index = 1; index != totalNodex && null != node;) {
					// Empty text counts as one character, so the whole node width is used as the
					// character width.
					int length = StringUtil.isNullOrEmpty(text) ? 1 : text.length();
					int nodeWidth = node.getWidth();
					int x1 = node.getStartingXCoordinate() + nodeWidth;
					// Example: width 60 with text "hello" gives 12 per character. The next node
					// must start at least 36 past x1 to open a new region.
					float characterWidth = nodeWidth * 1.0f / length;
					// The gap is measured from the previous node before moving to the next one.
					node = nodeList.get(index++);

					// A node inside the span to learn is skipped and forces a new region for the next node.
					if (null != node && CoordinateUtil.isEnclosed(spanCoordinates, getCoordinates(node))) {
						forceNewRegionCreation = true;
						continue;
					} else if (null != node) {

						if (forceNewRegionCreation
								|| (node.getStartingXCoordinate() >= (x1 + HORIZONTAL_FACTOR * characterWidth))) {
							region = createRegion(row, node);
							region.concat(node.getData());
							regionList.add(region);
						} else {
							region.concat(node.getData());
							// Only the right edge grows. x0 stays at the region's first node.
							region.setX1(node.getStartingXCoordinate() + node.getWidth());
						}
						// The flag forces only the first node after a skipped span to start a
						// region.
						forceNewRegionCreation = false;
					}

					if (null != node) {
						text = node.getData();
					}
				}
			}
		}
		return regionList;
	}

	/**
	 * This method returns the number of regions in a row which is represented by the input list of Nodes.
	 * 
	 * @param nodeList {@link List<{@link Node}>}
	 * @return number of regions as int
	 */
	public static int getRegionsCount(List<Node> nodeList) {
		// A null list from getRegions is reported as zero regions.
		List<Region> regionList = getRegions(nodeList);
		return regionList == null ? 0 : regionList.size();
	}

	/**
	 * This method return the list of regions in a row represented by the given list of Nodes.
	 * 
	 * @param nodeList List<{@link Node}>
	 * @return List of {@link Region}
	 */
	public static List<Region> getRegions(List<Node> nodeList) {
		List<Region> regionList = null;
		if (!CollectionUtil.isEmpty(nodeList)) {
			regionList = new ArrayList<>();
			Node node = nodeList.get(0);
			if (null != node) {
				// With no row, the region's Y bounds are left unset.
				Region region = createRegion(null, node);
				String text = node.getData();
				int totalNodex = nodeList.size();
				regionList.add(region);
				region.concat(text);
				for (int index = 1; index != totalNodex && null != node;) {
					int length = StringUtil.isNullOrEmpty(text) ? 1 : text.length();
					int nodeWidth = node.getWidth();
					int x1 = node.getStartingXCoordinate() + nodeWidth;
					float characterWidth = nodeWidth * 1.0f / length;
					node = nodeList.get(index++);
					if (null != node) {
						// Same gap rule as the span-aware overload: three character widths of the
						// previous node.
						if (node.getStartingXCoordinate() >= (x1 + HORIZONTAL_FACTOR * characterWidth)) {
							region = createRegion(null, node);
							region.concat(node.getData());
							regionList.add(region);
						} else {
							region.concat(node.getData());
							region.setX1(node.getStartingXCoordinate() + node.getWidth());
						}
						text = node.getData();
					}
				}
			}
		}
		return regionList;
	}

	/**
	 * This function returns the {@link CoordinateDto} for the given word's node.
	 * 
	 * @param node {@link Node}
	 * @return {@link CoordinateDto}
	 */
	public static CoordinateDto getCoordinates(Node node) {
		CoordinateDto coordinates = new CoordinateDto();
		coordinates.setX0(node.getStartingXCoordinate());
		// Widening to long before adding keeps the sum from overflowing int.
		coordinates.setX1((long) node.getStartingXCoordinate() + node.getWidth());
		coordinates.setY0(node.getStartingYCoordinate());
		coordinates.setY1((long) node.getStartingYCoordinate() + node.getHeight());
		return coordinates;
	}

	/**
	 * This method creates and returns a region based on the parent and the child.
	 * 
	 * @param row {@link Region} parent region
	 * @param node the first {@link Node} of the child region
	 * @return {@link Region} which is child returned.
	 */
	private static Region createRegion(Region row, Node node) {
		Region region = new Region();
		if (null != row) {
			// Every region in a row shares the row's vertical bounds.
			region.setY0(row.getY0());
			region.setY1(row.getY1());
		}
		int x0 = node.getStartingXCoordinate();
		region.setX0(x0);
		region.setX1(x0 + node.getWidth());
		return region;
	}

}
