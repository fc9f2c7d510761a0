package com.telrinex.dcma.sdk.machinelearning.extraction.dimension;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * AbsoluteDimension is the interface which acts as a super interface for all the dimensions. In case of One time calculation of score by
 * a dimension implement this interface.
 *
 */
public interface AbsoluteDimension extends Serializable,
		Dimension<DlfConfidenceMap, TrainingParameters, JobParameters> {
    /**
     * 
     * @param trainingParameters
     * @param jobParameters
     * @param priorResults 
     * @return
     * @throws JAXBException 
     */
    DlfConfidenceMap calculateScore (final TrainingParameters trainingParameters, final JobParameters jobParameters,
    		final List<Dlf> priorResults) throws JAXBException, CloneNotSupportedException;
}
