/*
 * Declares the serializable contract that turns training parameters, job parameters and the
 * configured document-level fields into the document-level fields of a batch document.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.service.extract;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.batch.schema.Document;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBException;

public interface SdkDlfExtractionService extends Serializable {

	/**
	 * The implementation in this document returns null when either parameter set is null or
	 * scoring yields no confidence map.
	 */
	Document.DocumentLevelFields extract(TrainingParameters trainingSet, JobParameters jobParameterSet,
			List<Dlf> configurationDlfsList) throws MLException, CloneNotSupportedException, JAXBException;
}
