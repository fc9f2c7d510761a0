package com.telrinex.dcma.text_analyzer.service.block.custom;

import com.telrinex.dcma.text_analyzer.vo.CustomBlockData;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * CustomBlockExtractor interface.
 * 
 */
public interface CustomBlockExtractor extends Serializable {

	/**
	 * To get list of {@link Data} containing custom blocks.
	 * 
	 * @param dataList {@link List}<{@link Data}> datas list
	 * @param customBlockTypes {@link Collection}<{@link CustomBlockData}> collection of custom block data
	 * @return {@link List}<{@link Data}> list of datas
	 */
	List<Data> getCustomBlocks(List<Data> dataList, Collection<CustomBlockData> customBlockTypes);

}
