package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import java.io.Serializable;

/**
 * The training input of one document level field, from which
 * {@link com.telrinex.dcma.sdk.machinelearning.extraction.service.extract.SdkDlfTrainingService} makes a {@link RuleSet}.
 */
public class DlfTraining implements Serializable {

	private static final long serialVersionUID = 1L;
}
