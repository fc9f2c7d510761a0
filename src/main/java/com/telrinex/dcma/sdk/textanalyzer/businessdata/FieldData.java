package com.telrinex.dcma.sdk.textanalyzer.businessdata;

import java.io.Serializable;

/**
 * A field's value and where it lies on the page, the input of a field value model
 * ({@link com.telrinex.dcma.sdk.machinelearning.extraction.service.sdk.MachineLearningExtractionSDK}).
 */
public class FieldData implements Serializable {

	private static final long serialVersionUID = 1L;
}
