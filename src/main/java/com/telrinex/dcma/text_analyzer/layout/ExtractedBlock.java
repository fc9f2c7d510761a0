package com.telrinex.dcma.text_analyzer.layout;

import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;

/**
 * Block Class to hold additional attributes like ValueType.
 * 
 */
public class ExtractedBlock extends Block {

	/**
	 * Serial UID of the class.
	 */
	private static final long serialVersionUID = -8747854236055498726L;

	/**
	 * This variable will hold valueType of a block type ValueTypeDto.
	 */
	private ValueTypeDto valueTypeDto;

	/**
	 * Constructor of the class, which takes Block and ValueTypeDto and set the fields accordingly.
	 * 
	 * @param block
	 *            {@link Block} block object.
	 * @param valueTypeDto
	 *            {@link ValueTypeDto}.
	 */
	public ExtractedBlock(final Block block, final ValueTypeDto valueTypeDto) {
		// Only the spans, the span and the line set are taken from block; any other Block state
		// keeps its default. block must not be null.
		this.setBlockSpans(block.getBlockSpans());
		this.setSpan(block.getSpan());
		this.setSetOfLines(block.getSetOfLines());
		this.valueTypeDto = valueTypeDto;
	}

	public ValueTypeDto getValueTypeDto() {
		return valueTypeDto;
	}

	public void setValueTypeDto(ValueTypeDto valueTypeDto) {
		this.valueTypeDto = valueTypeDto;
	}
}
