package com.telrinex.dcma.text_analyzer.service.block;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.List;

/**
 * BlockAnalyzer provides two methods to fetch datas in blocks form.
 * 
 */
public interface BlockAnalyzerService extends Serializable {

	/**
	 * Should create block for all dates,date lines, number lines and so on.
	 * 
	 * @param page {@link HocrPages.HocrPage}
	 * @param quadrantTree {@link QuadrantTree} quadrantTree
	 * @param datas {@link List}<{@link Data}> list of {@link Data}
	 * @param customParameters {@link CustomParameters} customParameters
	 * @param localeCode {@link LocaleCode} code for locale
	 * @return {@link List} list of data blocks
	 * @throws DCMAException if error occure while parsing blocks
	 */
	List<Data> getBlockDatas(HocrPages.HocrPage page, final QuadrantTree quadrantTree, List<Data> datas,
			final CustomParameters customParameters, final LocaleCode localeCode) throws DCMAException;

	/**
	 * Should create block for dates, date lines.
	 * 
	 * @param page {@link HocrPages.HocrPage}
	 * @param customParameters {@link CustomParameters} customParameters
	 * @param localeCode {@link LocaleCode} code for locale
	 * @return {@link List} List of blocks data
	 * @throws DCMAException if error occurred while parsing blocks
	 */
	List<Data> getBlocksValueType(HocrPages.HocrPage page, final CustomParameters customParameters, final LocaleCode localeCode)
			throws DCMAException;
}
