/*
 * Finds dictionary type blocks in the layout spanned by the partial datas: one data tree is built
 * from those datas, then each non-null dictionary gets its own finder on that shared tree, and
 * every block found is appended to a single result list.
 */
package com.telrinex.dcma.sdk.textanalyzer.service.text.impl;

import com.telrinex.dcma.text_analyzer.layout.DataNodeTree;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkDictionaryTypeBlockExtractor;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.text_analyzer.util.HOCRUtils;
import com.telrinex.dcma.sdk.textanalyzer.vo.CustomDictionaryData;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SdkDictionaryTypeBlockExtractorImpl implements SdkDictionaryTypeBlockExtractor {
	
	private static final long serialVersionUID = 2115547462577421075L;

	@Override
	public Collection<Data> getDictionaryTypeBlocks(
			final List<Data> partialDictionaryDatas,
			final Collection<CustomDictionaryData> customDictionaryDatas) {
		
		Collection<Data> dictionaryDatas = null;
		if (CollectionUtil.isNotEmpty(partialDictionaryDatas) && CollectionUtil.isNotEmpty(customDictionaryDatas)) {
			DataNodeTree dataNodeTree = HOCRUtils.createDataTree(partialDictionaryDatas);
			if (null != dataNodeTree) {
				dictionaryDatas = new ArrayList<Data>();
				SdkDictionaryTypeBlockFinderImpl finder = null;
				Collection<Data> datas = null;
				for (CustomDictionaryData dictionaryData : customDictionaryDatas) {
					if (null != dictionaryData) {
						// A fresh finder is made per dictionary because the finder holds
						// per-search state such as the current token node and staged lines; only
						// the tree is shared.
						finder = new SdkDictionaryTypeBlockFinderImpl(dataNodeTree, dictionaryData);
						datas = finder.findDictionaryTypeBlockDatas();
						if (CollectionUtil.isNotEmpty(datas)) {
							dictionaryDatas.addAll(datas);
						}
					}
				}
			}
		}
		
		// Null when either input is empty or no tree was built; an empty list when a tree exists
		// but nothing matched.
		return dictionaryDatas;
	}
}
