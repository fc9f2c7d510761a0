package com.telrinex.dcma.sdk.machinelearning.extraction.service.sdk;

import java.io.Serializable;

/**
 * A field value a field value model gives ({@link MachineLearningExtractionSDK#extractField}).
 */
public class FieldType implements Serializable {

	private static final long serialVersionUID = 1L;
}
