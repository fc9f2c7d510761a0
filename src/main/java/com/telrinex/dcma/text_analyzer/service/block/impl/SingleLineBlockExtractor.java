package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.HorizontalLine;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Single line block extractor is used to extract all the continuous blocks of text lying within a row.
 * 
 */
public class SingleLineBlockExtractor extends AbstractBlockExtractor {

	/**
	 * final serial version id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates an extractor that only considers the current line, with no lines above or below.
	 */
	public SingleLineBlockExtractor() {
		// The counters are set to zero after the base constructor runs, so whatever it set is
		// replaced and each block stays on one row.
		super(0, 0, 4, (float) 1.8);
		setTopLineCounter(0);
		setBottomLineCounter(0);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @param quadrantTree {@inheritDoc}
	 * @param setOfSpans {@inheritDoc}
	 * 
	 */
	@Override
	public List<Block> getBlocks(QuadrantTree quadrantTree, Set<Span> setOfSpans) {
		List<Block> blocksList = null;
		// A null tree or a null row map returns null. Otherwise the result is a list, possibly
		// empty.
		if (null != quadrantTree) {
			Map<Region, List<Node>> rowMap = quadrantTree.getRowMap();
			if (null != rowMap) {
				Set<Entry<Region, List<Node>>> entrySet = rowMap.entrySet();
				blocksList = new ArrayList<Block>();
				for (Entry<Region, List<Node>> rowEntry : entrySet) {
					Region rowRegion = rowEntry.getKey();
					// Rows with a null region are skipped. The row's y0 is passed on to build its
					// lines.
					if (null != rowRegion) {
						int y0 = rowRegion.getY0();
						List<Node> nodesList = rowEntry.getValue();
						addBlocks(quadrantTree, blocksList, y0, nodesList);
					}
				}
			}
		}
		return blocksList;
	}

	/**
	 * This method populates block list for a single row using nodes list.
	 * 
	 * @param quadrantTree current {@link QuadrantTree}
	 * @param blocksList {@link List<Block>}
	 * @param y0 Y of current row
	 * @param nodesList {@link List<Node>} list
	 */
	private void addBlocks(QuadrantTree quadrantTree, List<Block> blocksList, int y0, List<Node> nodesList) {
		if (!CollectionUtil.isEmpty(nodesList)) {
			// Each horizontal line found in the row becomes its own block, so one row can give
			// several blocks.
			List<HorizontalLine> lines = getAllLines(y0, nodesList, null, quadrantTree.getLocaleCode());
			for (HorizontalLine line : lines) {
				if (null != line) {
					Block block = new Block();
					block.add(line);
					// The span must be created before validation and before the block is returned,
					// because subclasses count words and read the block's span text.
					block.createSpan(quadrantTree);
					if (isBlockValidToAdd(block)) {
						blocksList.add(block);
					}
				}
			}
		}
	}

	/**
	 * Base class method to validate block, whether it is valid to add to block or not.
	 * 
	 * @param block {@link Block}
	 * @return boolean
	 */
	protected boolean isBlockValidToAdd(Block block) {
		// The base class accepts every block; subclasses narrow this by word count.
		return true;
	}

}
