package com.telrinex.dcma.text_analyzer.vo;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;

import java.io.Serializable;
import java.util.List;

/**
 * The spans a value of several words is made of, and the number of lines they lie on.
 */
public class BlockData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Span> blockSpans;

	private int lineCount;

	/**
	 * @return {@link List} of the {@link Span}s of the block, in reading order
	 */
	public List<Span> getBlockSpans() {
		return blockSpans;
	}

	/**
	 * @param blockSpans {@link List} of {@link Span}
	 */
	public void setBlockSpans(final List<Span> blockSpans) {
		this.blockSpans = blockSpans;
	}

	/**
	 * @return int the number of lines of the block
	 */
	public int getLineCount() {
		return lineCount;
	}

	/**
	 * @param lineCount int
	 */
	public void setLineCount(final int lineCount) {
		this.lineCount = lineCount;
	}
}
