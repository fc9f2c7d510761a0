package com.telrinex.dcma.text_analyzer.service.block.custom;

import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.List;

/**
 * CustomBlockFinder interface.
 * 
 */
public interface CustomBlockFinder extends Serializable {

	/**
	 * To find custom blocks.
	 * 
	 * @return {@link List}<{@link Data}> list of data
	 */
	List<Data> findCustomBlocks();

}
