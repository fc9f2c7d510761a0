package com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.impl;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.AnchorLearning;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.SdkAnchorsExtractionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.util.RegionUtil;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkPageAnalyzerService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.text_analyzer.util.DelimiterUtils;
import com.telrinex.dcma.util.MathUtils;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;
import com.telrinex.dcma.text_analyzer.util.TypeUtils;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Builds anchor learnings for a span from the words around it: west in its own row, north in one
 * or two rows above, and east only when too few were found. Confidence falls with distance: west
 * 2.0 for the two nearest blocks (halved to 1.0 at the end) and 0.8 for the third; north 0.9 and
 * 0.2; second north line 0.7 and 0.09; east 0.005.
 */
public class SdkDefaultAnchorServiceImpl implements SdkAnchorsExtractionService<AnchorLearning> {

	/**
	 * Serial version UID for this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Confidence for north anchors.
	 */
	private static final float NORTH_COORDINATE_CONFIDENCE = 0.9f;

	/**
	 * Confidence for north west anchors.
	 */
	private static final float NORTH_WEST_COORDINATE = 0.2f;

	/**
	 * Confidence for the nearest block of the second north line.
	 */
	private static final float SECOND_LINE_NORTH_COORDINATE = 0.7f;

	/**
	 * Confidence for the farther left block of the second north line.
	 */
	private static final float SECOND_LINE_LEFT_BLOCK_CONFIDENCE = 0.09f;

	/**
	 * Confidence for East coordinate anchors.
	 */
	private static final float EAST_COORDINATE_CONFIDENCE = 0.005f;

	/**
	 * Confidence for west horizontal anchors first block.
	 */
	private static final float WEST_COORDINATE_FIRST_BLOCK_CONFIDENCE = 2.0f;

	/**
	 * Confidence for west horizontal anchors left block.
	 */
	private static final float WEST_COORDINATE_SECOND_BLOCK_CONFIDENCE = 0.8f;

	/**
	 * String constant as space.
	 */
	private static final String REGION_SEPARATOR = " ";

	/**
	 * Maximum west anchors.
	 */
	private static final int MAX_WEST_ANCHORS = 3;

	/**
	 * Maximum north west blocks to be searched for anchors.
	 */
	private static final int MAX_NORTH_WEST_ANCHORS = 2;

	/**
	 * Maximum east block count till which anchors are to be extracted.
	 */

	private static final int MAX_EAST_BLOCKS_COUNT = 2;

	/**
	 * Minimum anchors required.
	 */
	private static final int MINIMUM_ANCHORS_REQUIRED = 8;

	/**
	 * Regex.
	 */

	private static final String ANY_CHARACTER_REGEX = ".*[\\d a-z]+.*";

	/**
	 * Anchor split regex.
	 */
	private static String ANCHOR_SPLIT_REGEX = "[,\\s\\-:\\?\\.,;\\(\\)]";

	/**
	 * Confidence factor applied when north anchors are taken from a row further up.
	 */
	private static final double NORTH_FIRST_JUMP_FACTOR = 0.9;
	/**
	 * Confidence factor applied when west anchors are taken from the next row.
	 */
	private static final double WEST_SOUTH_JUMP_FACTOR = 0.1;

	/**
	 * Confidence factor that leaves confidences unscaled.
	 */
	private static final double MAX_MULTIPLICATION_FACTOR = 1.0;

	/**
	 * LOGGER.
	 */
	private static Logger LOGGER = LoggerFactory.getLogger(SdkDefaultAnchorServiceImpl.class);

	@Autowired
	private SdkUniGramService sdkUniGramService;

	@Autowired
	private SdkBiGramService sdkBiGramService;

	@Autowired
	private SdkPageAnalyzerService sdkPageAnalyzerService;

	/**
	 * For each competitive page, every potential value whose type matches regex is turned into a
	 * span with the same box, and its anchors are collected. Returns an empty collection when
	 * spanToLearn is null.
	 */
	@Override
	public Collection<Collection<AnchorLearning>> getCompetitiveAnchors(Map<String, QuadrantTree> competitiveTree, String regex,
			Map<String, Set<String>> competitiveFilteredAnchors, String language, String dlfName,
			HocrPages.HocrPage.Spans.Span spanToLearn, Collection<AnchorLearning> spanToLearnAnchors,
			Map<String, ValueTypeDto> regexMappingPropertyMap, String pageId) throws MLException {
		Collection<Collection<AnchorLearning>> competitiveAnchorsLearnings = new ArrayList<Collection<AnchorLearning>>();
		if (null != spanToLearn) {
			Set<Map.Entry<String, QuadrantTree>> entrySet = competitiveTree.entrySet();
			for (Map.Entry<String, QuadrantTree> entry : entrySet) {
				String compPageId = entry.getKey();
				QuadrantTree compTree = entry.getValue();
				List<Data> potentialValues = sdkPageAnalyzerService.getTrainingPotentialValues(compPageId);
				if (null != potentialValues) {
					for (Data potentialValue : potentialValues) {
						HocrPages.HocrPage.Spans.Span competitiveSpan = new HocrPages.HocrPage.Spans.Span();
						CoordinateDto coordinates = potentialValue.getCoordinates();
						Coordinates spanCoordinate = new Coordinates();
						spanCoordinate.setX0(BigInteger.valueOf(coordinates.getX0()));
						spanCoordinate.setX1(BigInteger.valueOf(coordinates.getX1()));
						spanCoordinate.setY0(BigInteger.valueOf(coordinates.getY0()));
						spanCoordinate.setY1(BigInteger.valueOf(coordinates.getY1()));
						competitiveSpan.setCoordinates(spanCoordinate);
						if (isCompetitiveValue(potentialValue.getExtractedData(), regex, regexMappingPropertyMap)) {
							LOGGER.debug("The value {} is a competitor anchor for DLF {}",
									potentialValue.getExtractedData().getOriginalValue(), dlfName);
							Collection<AnchorLearning> competitiveAnchors = getAnchors(compTree, competitiveSpan,
									competitiveFilteredAnchors.get(compPageId), language, dlfName);
							boolean isValid = true;
							// A competitor whose anchors equal the learned span's anchors is
							// dropped, since those anchors cannot tell the two apart. If either
							// side is empty the competitor is kept.
							if (!CollectionUtil.isEmpty(competitiveAnchors) && !CollectionUtil.isEmpty(spanToLearnAnchors)) {
								if (competitiveAnchors.equals(spanToLearnAnchors)) {
									isValid = false;
								}
							}

							if (isValid) {
								competitiveAnchorsLearnings.add(competitiveAnchors);
							}
						}
					}
				}
			}
		}
		return competitiveAnchorsLearnings;
	}

	/**
	 * Method to check whether the given value is competitive value or not.
	 * 
	 * @param extractedData {@link ExtractedData}
	 * @param learnTypeValue {@link String}
	 * @param regexMappingPropertyMap {@link Map<String, ValueTypeDto>}
	 * @return {@link Boolean}
	 */
	private boolean isCompetitiveValue(ExtractedData extractedData, String learnTypeValue,
			Map<String, ValueTypeDto> regexMappingPropertyMap) {
		boolean isValid = false;
		if (null != extractedData) {
			ValueTypeDto valueType = extractedData.getValueType();
			Type type = valueType.getType();
			String types = type.name();
			// For REGEX, COMPOSITE and DICTIONARY values the custom type name stands in for the
			// enum name. If that name is null, the value never competes.
			if (Type.REGEX == type || Type.COMPOSITE == type || Type.DICTIONARY == type) {
				types = valueType.getCustomType();
			}
			if (null != types) {
				// originalTypeName is the name of the type as per regex mapping.
				String originalTypeName = valueType.getCustomType();
				String parentType = TypeUtils.getParentType(regexMappingPropertyMap, valueType);
				// Three matches are tried in turn, all ignoring case: the same custom type; the
				// learn type being an ancestor of the value's type; or an ancestor of the learn
				// type equal to the value's custom type or to its direct parent.
				if (learnTypeValue.equalsIgnoreCase(originalTypeName)) {
					isValid = true;
				} else if (null != parentType) {
					// Climbing stops at a type with no parent or on reaching ALL. ALL is still
					// compared when it is the first parent fetched.
					do {
						if (learnTypeValue.equalsIgnoreCase(parentType)) {
							isValid = true;
							break;
						}
						parentType = TypeUtils.getParentType(regexMappingPropertyMap, parentType);
					} while (null != parentType && !Type.ALL.name().equalsIgnoreCase(parentType));
					if (!isValid) {
						String learnParentType = TypeUtils.getParentType(regexMappingPropertyMap, learnTypeValue);
						if (null != learnParentType) {
							do {
								if (learnParentType.equalsIgnoreCase(originalTypeName)) {
									isValid = true;
									break;
								}
								// parentOfType is the direct parent of types and does not change
								// between iterations. A parent of ALL is never matched here.
								String parentOfType = TypeUtils.getParentType(regexMappingPropertyMap, types);
								if (!Type.ALL.name().equalsIgnoreCase(parentOfType)
										&& learnParentType.equalsIgnoreCase(parentOfType)) {
									isValid = true;
									break;
								}
								learnParentType = TypeUtils.getParentType(regexMappingPropertyMap, learnParentType);
							} while (null != learnParentType && !Type.ALL.name().equalsIgnoreCase(learnParentType));
						}
					}
				}
			}
		}
		return isValid;
	}

	/**
	 * Local class to create anchors in sorted order.
	 */
	private static class UniqueAnchorLearningComparator implements Comparator<AnchorLearning>, Serializable {

		/**
		 * Compare mutates both arguments: when names tie, both get the larger confidence, so
		 * whichever anchor the TreeSet keeps carries the highest confidence seen for that name.
		 * Names compare case-sensitively, so "Total" and "total" stay separate entries.
		 */
		@Override
		public int compare(AnchorLearning object1, AnchorLearning object2) {
			int comparison = object1.getName().compareTo(object2.getName());
			// If names are same
			if (comparison == 0) {
				// Retain the maximum confidence for the same name of anchor present at different positions
				object1.setConfidence(Math.max(object1.getConfidence(), object2.getConfidence()));
				object2.setConfidence(object1.getConfidence());
			}
			return comparison;
		}

	}

	/**
	 * Method to get all the anchors used for learning for the quadrant.
	 * 
	 * @param tree {@link QuadrantTree}
	 * @param spanToLearn {@link HocrPages.HocrPage.Spans.Span}
	 * @param anchorsList {@link Set<String>}
	 * @param dlfName {@link String}
	 * @return {@link Collection<AnchorLearning>}
	 * @throws MLException In case of exception
	 */
	@Override
	public Collection<AnchorLearning> getAnchors(QuadrantTree tree, HocrPages.HocrPage.Spans.Span spanToLearn,
			Set<String> anchorsList, String lang, String dlfName) throws MLException {
		// Stays null, and null is returned, when the tree or span is missing, no node sits at the
		// span's top-left corner, or anchorsList is empty.
		Set<AnchorLearning> anchorSet = null;
		if (null != tree && null != spanToLearn) {
			Coordinates coordinates = spanToLearn.getCoordinates();
			Node treeNode = tree.getSpan(coordinates.getX0().longValue(), coordinates.getY0().longValue());
			if (null != treeNode && !CollectionUtil.isEmpty(anchorsList)) {
				Collection<AnchorLearning> allAnchorLearnings = new ArrayList<AnchorLearning>();
				Collection<AnchorLearning> westAnchorLearnings = getWestAnchorLearnings(tree, spanToLearn, treeNode, lang, dlfName);
				Collection<AnchorLearning> northAnchorLearnings = getNorthAnchorLearnings(tree, spanToLearn, treeNode, lang,
						dlfName);

				if (null != westAnchorLearnings) {
					allAnchorLearnings.addAll(westAnchorLearnings);
				}
				if (null != northAnchorLearnings) {
					allAnchorLearnings.addAll(northAnchorLearnings);
				}
				// Filtering runs before deduplication, so the set only receives vocabulary words.
				filter(allAnchorLearnings, anchorsList, lang);
				anchorSet = getUniqueAnchorLearningsSet();
				for (AnchorLearning anchor : allAnchorLearnings) {
					if (null != anchor) {
						anchor.setName(anchor.getName());
						anchorSet.add(anchor);
					}
				}
				// With fewer than eight distinct anchors, east words from the span's row and the
				// two rows above are added. They pass through the same dedup and filter, and keep
				// 0.005 unless a west or north anchor of the same name already scores higher.
				if (anchorSet.size() < MINIMUM_ANCHORS_REQUIRED) {
					extractEastAnchorLearnings(tree, spanToLearn, anchorSet, treeNode, lang);
					// Filtering a TreeSet clears and re-adds it, so renamed multi-word anchors are
					// re-sorted by their new names.
					filter(anchorSet, anchorsList, lang);
				}
			}
		}
		if (null != anchorSet) {
			for (AnchorLearning learning : anchorSet) {
				// Only confidences above 1.1 are halved. In practice these are west anchors from
				// the first two blocks of the span's own row, so 2.0 becomes 1.0. After the 0.1
				// next-row factor they are 0.2 and stay as they are.
				if (learning.getConfidence() > MAX_MULTIPLICATION_FACTOR + 0.1) {
					learning.setConfidence(learning.getConfidence() / 2);
				}
			}
		}

		return anchorSet;
	}

	/**
	 * Creates a sorted set that keeps one anchor per name, with the highest confidence.
	 * 
	 * @return {@link Set} of {@link AnchorLearning}
	 */
	private Set<AnchorLearning> getUniqueAnchorLearningsSet() {
		return new TreeSet<AnchorLearning>(new UniqueAnchorLearningComparator());
	}

	/**
	 * API to filter anchor names from the collection of anchor names.
	 * 
	 * @param anchors {@link Collection} of anchors to be filtered.
	 * @param anchorsValuesSet {@link Set} of anchor to be used to filter anchors provided.
	 * @throws MLException In case of any error.
	 */
	public void filter(Collection<AnchorLearning> anchors, Set<String> anchorsValuesSet, String langCode) throws MLException {
		LOGGER.debug("Filtering anchors");
		// A null vocabulary leaves the anchors untouched. The collection is edited in place.
		if (!CollectionUtil.isEmpty(anchors) && null != anchorsValuesSet) {
			List<AnchorLearning> anchorsList = new ArrayList<AnchorLearning>();
			for (AnchorLearning anchor : anchors) {
				String anchorName = anchor.getName();
				if (anchorsValuesSet.contains(anchorName)) {
					anchorsList.add(anchor);
				} else {
					// A multi-word name survives only if every space-separated word is in the
					// vocabulary before delimiters are removed. It is then renamed to the stripped
					// words. Single-word names not in the vocabulary are dropped.
					String[] words = anchorName.split(REGION_SEPARATOR);
					if (words.length > 1) {
						boolean doAdd = true;
						int i = 0;
						for (String word : words) {
							if (!anchorsValuesSet.contains(word)) {
								doAdd = false;
								break;
							}
							words[i++] = DelimiterUtils.removeDelimiters(word, langCode);
						}
						if (doAdd) {
							String anchorWord = StringUtil.concatenateUsingSeperator(REGION_SEPARATOR, words);
							anchor.setName(anchorWord);
							anchorsList.add(anchor);
						}
					}
				}
			}
			// Rewriting in place lets the caller's reference, including a TreeSet, reflect the
			// filter.
			anchors.clear();
			anchors.addAll(anchorsList);
		}
	}

	/**
	 * API to extract anchors words till east block when number of anchors are less than {@link #MINIMUM_ANCHORS_REQUIRED}.
	 * 
	 * @param tree A {@link QuadrantTree}
	 * @param spanToLearn A {@link HocrPages.HocrPage.Spans.Span}
	 * @param allAnchorLearnings A {@link Collection} of {@link AnchorLearning}
	 * @param treeNode A {@link Node}
	 * @throws MLException in case of any error.
	 */
	private void extractEastAnchorLearnings(QuadrantTree tree, HocrPages.HocrPage.Spans.Span spanToLearn,
			Collection<AnchorLearning> allAnchorLearnings, Node treeNode, String lang) throws MLException {
		LOGGER.debug("Finding East anchors");
		Region currentRow = tree.getRow(treeNode.asSpan());
		Collection<AnchorLearning> eastCoordinateAnchorLearnings = getEastCoordinateAnchorLearnings(tree, spanToLearn, treeNode,
				currentRow, lang);
		// Rows above are scanned only when the span's row exists. Each scan uses the same east
		// test against the span's node.
		if (null != currentRow) {
			Region previousRowRegion = tree.getPreviousRowRegion(currentRow);
			Collection<AnchorLearning> northEastCoordinateAnchorLearnings = getEastCoordinateAnchorLearnings(tree, spanToLearn,
					treeNode, previousRowRegion, lang);
			if (null != northEastCoordinateAnchorLearnings) {
				allAnchorLearnings.addAll(northEastCoordinateAnchorLearnings);
			}
			if (null != previousRowRegion) {
				Region secondRowRegion = tree.getPreviousRowRegion(previousRowRegion);
				Collection<AnchorLearning> secondRowRegionAnchorLearnings = getEastCoordinateAnchorLearnings(tree, spanToLearn,
						treeNode, secondRowRegion, lang);
				if (null != secondRowRegion) {
					allAnchorLearnings.addAll(secondRowRegionAnchorLearnings);
				}
			}
		}
		if (null != eastCoordinateAnchorLearnings) {
			allAnchorLearnings.addAll(eastCoordinateAnchorLearnings);
		}
	}

	/**
	 * API to extract anchor learnings from east coordinates, or current line.
	 * 
	 * @param tree A {@link QuadrantTree}
	 * @param spanToLearn A {@link HocrPages.HocrPage.Spans.Span}
	 * @param node A {@link Node}
	 * @param rowToScan {@link Region}
	 * @param langCode language code used to remove delimiters
	 * @return A {@link Collection} of type {@link List}
	 * @throws MLException In case of any error.
	 */
	private Collection<AnchorLearning> getEastCoordinateAnchorLearnings(QuadrantTree tree,
			HocrPages.HocrPage.Spans.Span spanToLearn, Node node, Region rowToScan, String langCode) throws MLException {
		Collection<AnchorLearning> anchorCollection = null;
		List<Node> eastNodesList = tree.getRowNodes(rowToScan);
		if (null != rowToScan) {
			anchorCollection = new ArrayList<AnchorLearning>();
			List<Region> regions = RegionUtil.getRegions(eastNodesList, rowToScan, spanToLearn);

			// getEastRegionIndex returns the index of the second east region, or of the only one.
			// The loop walks back to 0 and takes only regions that pass isEast, so at most the
			// first two east regions in list order contribute. An index of -1 skips the loop.
			for (int eastRegionIndex = getEastRegionIndex(node, regions, MAX_EAST_BLOCKS_COUNT); eastRegionIndex >= 0; eastRegionIndex--) {
				Region region = regions.get(eastRegionIndex);
				if (null != region && isEast(node, region)) {
					String data = region.getData();
					// Words are split on single spaces only and stripped of delimiters. Every east
					// word gets the flat 0.005 confidence whatever its distance.
					String[] wordsList = data.split(REGION_SEPARATOR);
					for (String word : wordsList) {
						AnchorLearning anchor = new AnchorLearning();
						anchor.setName(DelimiterUtils.removeDelimiters(word, langCode));
						anchor.setConfidence(EAST_COORDINATE_CONFIDENCE);
						anchorCollection.add(anchor);
					}
				}
			}
		}
		return anchorCollection;
	}

	/**
	 * API to extract anchor learning from west coordinates.
	 * 
	 * @param tree A {@link QuadrantTree}
	 * @param spanToLearn A {@link HocrPages.HocrPage.Spans.Span}
	 * @param node A {@link Node}
	 * @return A {@link Collection} of {@link AnchorLearning}
	 * @throws MLException In case of any error.
	 */
	private Collection<AnchorLearning> getWestAnchorLearnings(QuadrantTree tree, HocrPages.HocrPage.Spans.Span spanToLearn,
			Node node, String language, String dlfName) throws MLException {
		LOGGER.debug("Finding West anchors");
		Region currentRow = tree.getRow(node.asSpan());
		Collection<AnchorLearning> anchorsCollection = null;
		List<Node> currentRowNodes = tree.getRowNodes(currentRow);
		double anchorConfidenceFactor = 1;
		if (!CollectionUtil.isEmpty(currentRowNodes)) {
			List<Node> rowNodes = new ArrayList<Node>(currentRowNodes.size());
			for (Node n : currentRowNodes) {
				// Only row nodes whose top lies above the span's bottom edge count as west
				// candidates.
				if (n.getStartingYCoordinate() < spanToLearn.getCoordinates().getY1().intValue()) {
					rowNodes.add(n);
				}
			}
			if (CollectionUtil.isEmpty(rowNodes) && null != spanToLearn) {
				Coordinates coordinates = spanToLearn.getCoordinates();
				if (null != coordinates) {
					long spanX0 = coordinates.getX0().longValue();
					List<Region> regionList = RegionUtil.getRegions(currentRowNodes);
					if (!CollectionUtil.isEmpty(regionList)) {
						long nodeX1 = regionList.get(0).getX1();
						if (spanX0 > nodeX1) {
							rowNodes = tree.getNextRow(currentRow);
							currentRow = tree.getNextRowRegion(currentRow);
							// Anchors taken from the next row are scaled to a tenth, so a
							// first-block 2.0 becomes 0.2.
							anchorConfidenceFactor = WEST_SOUTH_JUMP_FACTOR;
						}
					}
				}
			}
			List<Region> regions = RegionUtil.getRegions(rowNodes, currentRow, spanToLearn);
			int regionIndex = getNearestRegionIndex(node, regions);
			anchorsCollection = extractAnchorLearnings(regions, regionIndex, MAX_WEST_ANCHORS, WEST_COORDINATE_FIRST_BLOCK_CONFIDENCE,
					WEST_COORDINATE_SECOND_BLOCK_CONFIDENCE, language, dlfName);
		}
		// The factor is below 1 only after that jump to the next row.
		if (anchorConfidenceFactor < MAX_MULTIPLICATION_FACTOR && null != anchorsCollection) {
			for (AnchorLearning anchor : anchorsCollection) {
				anchor.setConfidence((float) (anchorConfidenceFactor * anchor.getConfidence()));
			}
		}
		return anchorsCollection;
	}

	/**
	 * API to find nearest region, which can be mapped to a WEST coordinate.
	 * 
	 * @param node A {@link Node} to be compared
	 * @param regions A {@link List} of {@link Region} in which WEST coordinates are searched.
	 * @return an int value.
	 */
	private int getNearestRegionIndex(Node node, List<Region> regions) {
		int regionIndex = -1;
		if (!CollectionUtil.isEmpty(regions)) {
			int index = 0;
			for (Region region : regions) {
				int startingXCoordinate = node.getStartingXCoordinate();
				if (null != region) {
					// Scans left to right and returns the last region whose left edge is at or
					// before the node's right edge, stopping at the first region beyond it or at a
					// null. Example: a node at x 100 with width 50 and regions starting at 10, 80,
					// 140, 200 give index 2. The result is -1 when the list is empty or its first
					// region already lies beyond.
					if (region.getX0() <= startingXCoordinate + node.getWidth()) {
						regionIndex = index++;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
		return regionIndex;
	}

	/**
	 * API to find the index of the count-th region east of the node, or of the last east region when there are fewer.
	 * 
	 * @param node A {@link Node} to be compared
	 * @param regions A {@link List} of {@link Region} in which EAST coordinates are searched.
	 * @param count number of east regions to reach
	 * @return an int value.
	 */
	private int getEastRegionIndex(Node node, List<Region> regions, int count) {
		int regionIndex = -1;
		int regionCount = 0;
		if (!CollectionUtil.isEmpty(regions)) {
			int index = 0;
			for (Region region : regions) {
				if (isEast(node, region)) {
					regionCount++;
					regionIndex = index;
					if (regionCount == count) {
						break;
					}
				}
				index++;
			}
		}
		return regionIndex;
	}

	/**
	 * Check if a region falls to the east coordinate of the given node value.
	 * 
	 * @param node A {@link Node}
	 * @param region A {@link Region}
	 * @return A boolean value
	 */
	private boolean isEast(Node node, Region region) {
		// Touching counts as east: a region starting exactly at the node's right edge qualifies.
		return region.getX0() >= node.getStartingXCoordinate() + node.getWidth();
	}

	/**
	 * API to extract anchors from the NORTH side of the given node.
	 * 
	 * @param tree A {@link QuadrantTree}
	 * @param spanToLearn A {@link HocrPages.HocrPage.Spans.Span}
	 * @param node A {@link Node}
	 * @return A {@link Collection} of {@link AnchorLearning}
	 * @throws MLException In case of any error.
	 */
	private Collection<AnchorLearning> getNorthAnchorLearnings(QuadrantTree tree, HocrPages.HocrPage.Spans.Span spanToLearn,
			Node node, String lang, String dlfName) throws MLException {
		LOGGER.debug("Finding North anchors");
		Region currentRow = tree.getRow(node.asSpan());
		Collection<AnchorLearning> anchorsCollection = null;
		double anchorConfidenceFactor = 1;
		if (null != currentRow) {
			anchorsCollection = new ArrayList<AnchorLearning>();
			List<Node> previousRow = tree.getPreviousRow(currentRow);
			Region previousRowRegion = tree.getPreviousRowRegion(currentRow);
			if (!CollectionUtil.isEmpty(previousRow) && null != previousRowRegion) {
				List<Region> rowRegions = RegionUtil.getRegions(previousRow, previousRowRegion, spanToLearn);
				// When the row above has no valid text west of the span's right edge, the search
				// moves up one row, and once more if that also fails. All north anchors are then
				// scaled by 0.9, so a nearest-block 0.9 becomes 0.81.
				boolean isValidRegion = isValidRegion(node, rowRegions);
				if (!isValidRegion) {
					rowRegions = RegionUtil.getRegions(previousRow, previousRowRegion, spanToLearn);
					List<Node> secondRowNodes = tree.getPreviousRow(previousRowRegion);
					Region secondRowSpan = tree.getPreviousRowRegion(previousRowRegion);
					anchorConfidenceFactor = NORTH_FIRST_JUMP_FACTOR;
					if (null != secondRowSpan) {
						rowRegions = RegionUtil.getRegions(secondRowNodes, secondRowSpan, spanToLearn);
						previousRowRegion = secondRowSpan;
						if (!isValidRegion(node, rowRegions)) {
							rowRegions = RegionUtil.getRegions(secondRowNodes, previousRowRegion, spanToLearn);
							secondRowNodes = tree.getPreviousRow(previousRowRegion);
							secondRowSpan = tree.getPreviousRowRegion(previousRowRegion);
							if (null != secondRowSpan) {
								rowRegions = RegionUtil.getRegions(secondRowNodes, secondRowSpan, spanToLearn);
								previousRowRegion = secondRowSpan;
							}
						}
					}
				}
				int nearestWestRegionIndex = getNearestRegionIndex(node, rowRegions);
				Collection<AnchorLearning> northWestAnchorLearnings = extractNorthWestAnchorLearnings(rowRegions,
						nearestWestRegionIndex, lang, dlfName);
				// Second String Line Collection
				List<Node> secondRowNodes = tree.getPreviousRow(previousRowRegion);
				Region secondRowSpan = tree.getPreviousRowRegion(previousRowRegion);
				if (null != secondRowSpan) {
					List<Region> secondRowRegionsList = RegionUtil.getRegions(secondRowNodes, secondRowSpan, spanToLearn);
					if (!isValidRegion(node, secondRowRegionsList)) {
						if (null != secondRowRegionsList) {
							secondRowNodes = tree.getPreviousRow(secondRowSpan);
							secondRowSpan = tree.getPreviousRowRegion(secondRowSpan);
							secondRowRegionsList = RegionUtil.getRegions(secondRowNodes, secondRowSpan, spanToLearn);
						}
					}
					if (null != secondRowRegionsList) {
						int secondNorthWestRegionIndex = getNearestRegionIndex(node, secondRowRegionsList);
						Collection<AnchorLearning> secondRowAnchorLearnings = extractNorthWestTwoStepAnchorLearnings(
								secondRowRegionsList, secondNorthWestRegionIndex, lang, dlfName);
						anchorsCollection.addAll(secondRowAnchorLearnings);
					}
				}
				anchorsCollection.addAll(northWestAnchorLearnings);
			}
		}
		// The 0.9 factor also covers second-line anchors, since both lines share
		// anchorsCollection.
		if (anchorConfidenceFactor < MAX_MULTIPLICATION_FACTOR && !CollectionUtil.isEmpty(anchorsCollection)) {
			for (AnchorLearning anchor : anchorsCollection) {
				anchor.setConfidence((float) (anchorConfidenceFactor * anchor.getConfidence()));
			}
		}
		return anchorsCollection;
	}

	/**
	 * Checks whether any valid string is found on the north west side of the anchor coordinates.
	 * 
	 * @param node Anchor {@link Node}
	 * @param rowRegions {@link List<Region>}
	 * @return {@link boolean} type
	 */
	private boolean isValidRegion(Node node, List<Region> rowRegions) {
		boolean isValidRegion = false;
		for (Region block : rowRegions) {
			if (null != block) {
				String data = block.getData();
				// A block starting past the node's right edge ends the scan, so only blocks at or
				// west of that edge can make the row valid.
				if (block.getX0() > node.getStartingXCoordinate() + node.getWidth()) {
					break;
				}
				// ANY_CHARACTER_REGEX needs at least one digit, space or lowercase letter. A block
				// of only capitals or punctuation, such as "ABC:", does not make the row valid.
				if (data.matches(ANY_CHARACTER_REGEX)) {
					isValidRegion = true;
					break;
				}
			}
		}
		return isValidRegion;
	}

	/**
	 * API to extract anchors from the second String line, a second NORTH row..
	 * 
	 * @param rowRegions A {@link List} of {@link Region}
	 * @param nearestWestRegionIndex a nearest region West index in an int value.
	 * @return A {@link Collection} of {@link AnchorLearning}
	 * @throws MLException In case of any error.
	 */
	private Collection<AnchorLearning> extractNorthWestTwoStepAnchorLearnings(List<Region> rowRegions, int nearestWestRegionIndex,
			String lang, String dlfName) throws MLException {
		return extractAnchorLearnings(rowRegions, nearestWestRegionIndex, MAX_NORTH_WEST_ANCHORS, SECOND_LINE_NORTH_COORDINATE,
				SECOND_LINE_LEFT_BLOCK_CONFIDENCE, lang, dlfName);
	}

	/**
	 * API to extract anchors from north west rows.
	 * 
	 * @param rowRegions A {@link List} of {@link Region}
	 * @param nearestWestRegionIndex an int of value nearest region index.
	 * @return A {@link Collection} of {@link AnchorLearning}
	 * @throws MLException In case of any error.
	 */
	private Collection<AnchorLearning> extractNorthWestAnchorLearnings(List<Region> rowRegions, int nearestWestRegionIndex,
			String lang, String dlfName) throws MLException {
		return extractAnchorLearnings(rowRegions, nearestWestRegionIndex, MAX_NORTH_WEST_ANCHORS, NORTH_COORDINATE_CONFIDENCE,
				NORTH_WEST_COORDINATE, lang, dlfName);
	}

	/**
	 * Only the farthest allowed block (blockIndex maxBlocks - 1) gets minConfidence; every nearer
	 * block gets maxConfidence. With maxBlocks 2, north anchors score 0.9 in the nearest block and
	 * 0.2 in the next.
	 */
	private void assignConfidence(AnchorLearning anchor, int blockIndex, int maxBlocks, float maxConfidence, float minConfidence) {
		if (anchor != null) {
			anchor.setConfidence(blockIndex == maxBlocks - 1 ? minConfidence : maxConfidence);
		}
	}

	/**
	 * API to extract anchors word by word .
	 * 
	 * @param regions A {@link List} of {@link Region}
	 * @param regionIndex an int of value nearest region index.
	 * @param maxBlocks an int value of maximum west blocks to be searched for anchors.
	 * @param conf1 A {@link float} Anchor word's confidence value.
	 * @param conf2 Second Anchor's confidence value.
	 * @return A {@link Collection} of {@link AnchorLearning}
	 * @throws MLException In case of any error.
	 */
	private Collection<AnchorLearning> extractAnchorLearnings(List<Region> regions, int regionIndex, int maxBlocks, float conf1,
			float conf2, final String langCode, final String dlfName) throws MLException {
		int count = 0;
		Collection<AnchorLearning> anchorsCollection = new ArrayList<AnchorLearning>();
		// Walks left from regionIndex through at most maxBlocks regions. A regionIndex of -1
		// yields an empty collection. count is the block's distance from the nearest block, so
		// with maxBlocks 3 the blocks at counts 0 and 1 get conf1 and the one at count 2 gets
		// conf2.
		for (int traversedIndex = regionIndex; traversedIndex >= 0 && count != maxBlocks; traversedIndex--, count++) {
			Region region = regions.get(traversedIndex);
			if (null != region) {
				String regionData = region.getData();
				String[] split = StringUtil.splitString(regionData, ANCHOR_SPLIT_REGEX);
				// Moves the non-blank, delimiter-stripped words to the front of split, so empty
				// pieces from consecutive separators are not turned into tokens.
				int k = 0;
				for (int i = 0; i < split.length; i++) {
					String string = DelimiterUtils.removeDelimiters(split[i], langCode);
					if (!StringUtil.isNullOrEmpty(string.trim())) {
						split[k++] = string;
					}
				}
				split = Arrays.copyOf(split, k);
				List<String> uniGrams = sdkUniGramService.getTokens(split);
				List<String> biGrams = sdkBiGramService.getTokens(split);
				// Similarity uses the raw split of the region text, not the delimiter-stripped
				// words given to the n-gram services.
				String[] tokens = StringUtil.splitString(regionData, ANCHOR_SPLIT_REGEX);
				String[] dlfNameTokens = StringUtil.splitString(dlfName, ANCHOR_SPLIT_REGEX);
				// The similarity vector space is the union of raw region tokens and DLF name
				// tokens. The set is case-sensitive while matching in getConsineArray is not, so
				// "Date" and "date" form two dimensions that are both marked 1. Example: region
				// "Invoice Number" and DLF "Invoice Date" give dimensions {Invoice, Number, Date}
				// and vectors [1,1,0] and [1,0,1]. Both vectors follow the same list order.
				List<String> uniqueWords = new ArrayList<String>(getUniqueWords(tokens, dlfNameTokens));
				double[] tokensCosineArray = getConsineArray(uniqueWords, tokens);
				double[] dlfNameCosineArray = getConsineArray(uniqueWords, dlfNameTokens);
				double similarity = MathUtils.cosSimilarity(tokensCosineArray, dlfNameCosineArray);
				List<String> regionAnchorLearnings = new ArrayList<String>();
				regionAnchorLearnings.addAll(uniGrams);
				regionAnchorLearnings.addAll(biGrams);
				if (null != regionAnchorLearnings) {
					for (String regionAnchorLearning : regionAnchorLearnings) {
						AnchorLearning anchor = new AnchorLearning();
						anchor.setName(regionAnchorLearning);
						anchorsCollection.add(anchor);
						// Every uni-gram and bi-gram of a region shares that region's confidence
						// and the region's DLF similarity.
						assignConfidence(anchor, count, maxBlocks, conf1, conf2);
						anchor.setDlfSimilarityConfidence(similarity);
					}
				}
			}
		}
		return anchorsCollection;
	}

	/**
	 * Builds a vector marking, for each word of the list, whether it occurs in the array (case-insensitive).
	 * 
	 * @param list words forming the vector dimensions
	 * @param array words to look up
	 * @return array of 1 for found words and 0 otherwise
	 */
	private double[] getConsineArray(List<String> list, String[] array) {
		double[] similarityArray = new double[list.size()];
		int i = 0;
		for (String s : list) {
			boolean isFound = false;
			if (null != array) {
				for (String word : array) {
					if (word.equalsIgnoreCase(s)) {
						isFound = true;
						break;
					}
				}
			}
			// Example: dimensions [Invoice, Number, Date] against tokens {invoice, date} give [1,
			// 0, 1].
			similarityArray[i++] = isFound ? 1 : 0;
		}
		return similarityArray;
	}

	/**
	 * To get unique words from two string array.
	 * 
	 * @param firstArray String array
	 * @param secondArray String array
	 * @return {@link Set<String>}
	 */
	public static Set<String> getUniqueWords(String[] firstArray, String[] secondArray) {
		Set<String> set = new HashSet<String>();
		addToSet(firstArray, set);
		addToSet(secondArray, set);
		return set;
	}

	private static void addToSet(String[] array, Set<String> set) {
		if (null != array) {
			for (String s : array) {
				set.add(s);
			}
		}
	}

	/**
	 * API to set the uni-gram service.
	 * 
	 * @param sdkUniGramService the uni-gram service to set
	 */
	public void setSdkUniGramService(SdkUniGramService sdkUniGramService) {
		this.sdkUniGramService = sdkUniGramService;
	}

	/**
	 * API to set the bi-gram service.
	 * 
	 * @param sdkBiGramService the bi-gram service to set
	 */
	public void setSdkBiGramService(SdkBiGramService sdkBiGramService) {
		this.sdkBiGramService = sdkBiGramService;
	}

}
