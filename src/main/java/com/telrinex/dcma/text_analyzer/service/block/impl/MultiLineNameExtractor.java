package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.util.BlockUtils;
import com.telrinex.dcma.text_analyzer.vo.Coordinate;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Finds organisation names that span more than one line of text, seeded by spans matching known
 * organisation values.
 */
@Service
public class MultiLineNameExtractor extends AbstractBlockExtractor {

	/**
	 * Serial version id for serialization.
	 */
	private static final long serialVersionUID = 6333225761885320080L;

	/***
	 * Similar font threshold factor.
	 */
	private static final float SIMILIAR_FONT_THRESHOLD_FACTOR = 0.8f;

	public MultiLineNameExtractor() {
		// calling the super for setting parameter of base class through super.
		super(.25f, 75f, 3f, 2f);
		setTopLineCounter(1);
		setBottomLineCounter(0);
	}

	/**
	 * Multiline name extractor method which searches for organisation names spanning 2+ lines of text. Only blocks whose last node is
	 * one of the given span values and which have a valid word count are kept.
	 * 
	 * @param hocrPage {@link HocrPages.HocrPage}
	 * @param tree {@link QuadrantTree}
	 * @param setOfSpans {@link Set} {@link HocrPages.HocrPage.Spans.Span}
	 * @return {@link List} {@link Block}
	 */
	public List<Block> getBlocks(HocrPages.HocrPage hocrPage, QuadrantTree tree, Set<HocrPages.HocrPage.Spans.Span> setOfSpans) {
		// Returns null, not an empty list, when the page or tree is null, when there are no seed
		// spans, or when no blocks or span values are found.
		List<Block> filteredBlocksList = null;
		if (null != hocrPage && null != tree && CollectionUtil.isNotEmpty(setOfSpans)) {
			
			List<Block> blocksList = super.getBlocks(tree, setOfSpans);
			
			Collection<String> spanValues = getSpanValueCollection(setOfSpans);
			if (CollectionUtil.isNotEmpty(blocksList) && CollectionUtil.isNotEmpty(spanValues)) {
				filteredBlocksList = new ArrayList<Block>();
				for (Block block : blocksList) {
					// Null blocks are skipped. A block is kept only if it ends on a seed value and
					// has an accepted word count.
					if (null != block && isBlockEndedWithOrgSuffix(tree, spanValues, block) && isValidWordCount(block)) {
						filteredBlocksList.add(block);
					}
				}
			}
		}
		return filteredBlocksList;
	}

	/**
	 * Check block contains minimum 2 words and max 8
	 * @param block block to check
	 * @return true if the word count is within the range
	 */
	private static boolean isValidWordCount(Block block) {
		int wordsCount = block.getWordsCount();
		// The range is inclusive, from 2 to 8 words.
		return wordsCount >= 2 && wordsCount <= 8;
	}

	private static boolean isBlockEndedWithOrgSuffix(QuadrantTree tree, Collection<String> spanValues, Block block) {
		// Defaults to true, so a block whose last node cannot be determined is kept. Otherwise the
		// last node's data must exactly equal one of the span values, untrimmed.
		boolean result = true;
		HocrPages.HocrPage.Spans.Span blockSpan = block.getSpan();
		List<List<Node>> blockNodes = tree.getEnclosedNodes(blockSpan);
		Node lastBlockNode = BlockUtils.getLastNodeOfBlock(blockNodes);
		if (null != lastBlockNode) {
			result = spanValues.contains(lastBlockNode.getData());
		}
		return result;
	}

	private static Collection<String> getSpanValueCollection(Set<HocrPages.HocrPage.Spans.Span> setOfSpans) {
		// Null spans are dropped, and duplicate values collapse into one entry.
		return setOfSpans.stream().filter(span -> span != null).map(span -> span.getValue()).collect(Collectors.toSet());
	}

	private static Map<Coordinate, HocrPages.HocrPage.Spans.Span> getCoordinateSpanMap(HocrPages.HocrPage page) {
		Map<Coordinate, HocrPages.HocrPage.Spans.Span> coordinateSpanMap = new HashMap<Coordinate, HocrPages.HocrPage.Spans.Span>();
		List<HocrPages.HocrPage.Spans.Span> pageSpans = page.getSpans().getSpan();
		Coordinate coordinate = null;
		for (HocrPages.HocrPage.Spans.Span span : pageSpans) {
			Coordinates coordinates = span.getCoordinates();
			CoordinateDto spanCoordinates = new CoordinateDto();
			spanCoordinates.setX0(coordinates.getX0().intValue());
			spanCoordinates.setX1(coordinates.getX1().intValue());
			spanCoordinates.setY0(coordinates.getY0().intValue());
			spanCoordinates.setY1(coordinates.getY1().intValue());
			coordinate = new Coordinate(spanCoordinates);
			coordinateSpanMap.put(coordinate, span);
		}
		return coordinateSpanMap;
	}
}
