package com.telrinex.dcma.text_analyzer.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * The custom value types of a batch class: regex types, each a named pattern, and composite (block) types, each a named sequence
 * of types.
 */
public class CustomParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<CustomRegexData> customRegexDatas;

	private Collection<CustomBlockData> customBlockDatas;

	/**
	 * @return {@link Collection} of {@link CustomRegexData}, null until set
	 */
	public Collection<CustomRegexData> getCustomRegexDatas() {
		return customRegexDatas;
	}

	/**
	 * @param customRegexDatas {@link Collection} of {@link CustomRegexData}
	 */
	public void setCustomRegexDatas(final Collection<CustomRegexData> customRegexDatas) {
		this.customRegexDatas = customRegexDatas;
	}

	/**
	 * @return {@link Collection} of {@link CustomBlockData}, null until set
	 */
	public Collection<CustomBlockData> getCustomBlockDatas() {
		return customBlockDatas;
	}

	/**
	 * @param customBlockDatas {@link Collection} of {@link CustomBlockData}
	 */
	public void setCustomBlockDatas(final Collection<CustomBlockData> customBlockDatas) {
		this.customBlockDatas = customBlockDatas;
	}
}
