package com.telrinex.dcma.text_analyzer.service.block.custom.impl;

import com.telrinex.dcma.text_analyzer.layout.DataNodeTree;
import com.telrinex.dcma.text_analyzer.service.block.custom.CustomBlockExtractor;
import com.telrinex.dcma.text_analyzer.service.block.custom.CustomBlockFinder;
import com.telrinex.dcma.text_analyzer.util.HOCRUtils;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockData;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * CustomBlockExtractorImpl class implements {@link CustomBlockExtractor} interface.
 * 
 */
@Service
public class CustomBlockExtractorImpl implements CustomBlockExtractor {
	
	/**
	 * serialVersionUID for default.
	 */
	private static final long serialVersionUID = 462212892470827360L;

	/**
	 * To get list of {@link Data} containing custom blocks.
	 * 
	 * @param dataList {@link List}<{@link Data}> list of data
	 * @param customBlockTypes {@link Collection}<{@link CustomBlockData}> custom block types
	 * @return {@link List}<{@link Data}> list of data
	 */
	@Override
	public List<Data> getCustomBlocks(final List<Data> dataList, final Collection<CustomBlockData> customBlockTypes) {
		// Null is returned when either input is empty or no tree is built. A list, possibly empty,
		// is returned when types were given and the tree exists.
		List<Data> dataBlocks = null;
		if (CollectionUtil.isNotEmpty(dataList) && CollectionUtil.isNotEmpty(customBlockTypes)) {
			final DataNodeTree dataNodeTree = HOCRUtils.createDataTree(dataList);
			if (null != dataNodeTree) {
				CustomBlockFinder blockFinder = null;
				List<Data> blockDataList = null;
				dataBlocks = new ArrayList<Data>();
				for (CustomBlockData customBlockData : customBlockTypes) {
					if (null != customBlockData) {
						// Each block type gets a new finder, and all finders share the same tree.
						blockFinder = new CustomBlockFinderImpl(dataNodeTree, customBlockData);
						blockDataList = blockFinder.findCustomBlocks();
						if (CollectionUtil.isNotEmpty(blockDataList)) {
							// Results are appended in the iteration order of customBlockTypes.
							// Null types are skipped, and duplicates across types are kept.
							dataBlocks.addAll(blockDataList);
						}
					}
				}
			}
		}
		return dataBlocks;
	}
}
