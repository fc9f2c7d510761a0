package com.telrinex.dcma.sdk.textanalyzer.service.text;

import com.telrinex.dcma.sdk.textanalyzer.vo.CustomDictionaryData;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * TypeBlockExtractor service to find TypeBlock for Dictionary Factories
 * in a layout of partial data block passed. The partial typeblocks data
 * is used to find the location of the real typeblocks within that area.
 */
public interface SdkDictionaryTypeBlockExtractor extends Serializable {
	
	/**
	 * The partial dictionary type block datas are used to build the layout in which
	 * the actual typeblocks are searched. The passed customDictionaryDatas
	 * may have one or more dictionary factories/types.
	 *  
	 * @param partialDictionaryDatas
	 * @param customDictionaryDatas
	 * @return Collection<Data> - The collection of actual value dictionary typeblocks from the data layout of the partial datas.
	 */
	Collection<Data> getDictionaryTypeBlocks(final List<Data> partialDictionaryDatas,
			final Collection<CustomDictionaryData> customDictionaryDatas);
}
