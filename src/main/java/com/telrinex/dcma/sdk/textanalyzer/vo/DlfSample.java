package com.telrinex.dcma.sdk.textanalyzer.vo;

/**
 * One DLF sample of a training page: the field's name, value type, regex and selected type.
 */
public class DlfSample extends DlfSampleInfo {

	private static final long serialVersionUID = 1L;
}
