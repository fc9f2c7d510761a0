package com.telrinex.dcma.text_analyzer.service.block;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Block Extractor will return list of blocks.
 * 
 */
public interface BlockExtractor extends Serializable {

	/**
	 * To return list of blocks.
	 * 
	 * @param quadrantTree {@link QuadrantTree}
	 * @param spans {@link Set}<{@link HocrPages.HocrPage.Spans.Span}> list of spans
	 * @return {@link List}<{@link Block}> list of blocks
	 */
	List<Block> getBlocks(QuadrantTree quadrantTree, Set<HocrPages.HocrPage.Spans.Span> spans);

}
