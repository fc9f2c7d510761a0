/*
 * Tunes the generic extractor for address blocks: fixed tolerances, a word-count filter on
 * results, a line split at "see", and wider joins between words that match span values.
 */
package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

@Service
public class AddressBlockExtractor extends AbstractBlockExtractor {

	public AddressBlockExtractor() {
		// The counters let the scan reach up to four rows above and two rows below the span's row.
		super(0.25f, 75f, 3f, 2f);
		setTopLineCounter(4);
		setBottomLineCounter(2);
	}

	@Override
	public List<Block> getBlocks(QuadrantTree tree, Set<Span> spans) {
		List<Block> blocks = super.getBlocks(tree, spans);
		// Stays null when the base returns null, as for a null tree or empty spans.
		List<Block> resultBlocks = null;
		if (null != blocks) {
			resultBlocks = new ArrayList<Block>();
			for (Block block : blocks) {
				if (null != block) {
					int size = block.getWordsCount();
					if (size > 0 && size < 30) {
						resultBlocks.add(block);
					}
				}
			}
		}
		return resultBlocks;
	}

	@Override
	protected boolean forceAdd(String previousNodeData, String text, Collection<Span> spanCollection) {
		boolean isCurrentNodeExist = false;
		if (!TelrinexStringUtil.isNullOrEmpty(previousNodeData) && !TelrinexStringUtil.isNullOrEmpty(text)
				&& !CollectionUtil.isEmpty(spanCollection)) {
			for (Span span : spanCollection) {
				// The base ANDs two consecutive results, so a wide gap is bridged only when both
				// neighbouring words equal some span value, ignoring case.
				if (text.equalsIgnoreCase(span.getValue())) {
					isCurrentNodeExist = true;
				}
			}
		}
		return isCurrentNodeExist;
	}

	@Override
	protected boolean splitFromCurrentText(String text, LocaleCode locale) {
		return "see".equalsIgnoreCase(text);
	}

	@Override
	protected boolean isValidForMaxTolerance(double currentSpace, double maxTolerance) {
		// For example, a ratio of 4 lets a bridged gap reach 12.
		return currentSpace <= 3 * maxTolerance + 0;
	}

}
