package com.telrinex.dcma.sdk.machinelearning.extraction.service.score;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * To calculate score for various values for a field.
 *
 */
public interface SdkScoreGeneratorService extends Serializable {

	/**
	 * Calculate score for various values for field based on all values captured during annotation.
	 *
	 * @param trainingSet {@link TrainingParameters} to calculate score for all values for a captured field.
	 * @param jobParameters {@link JobParameters} to calculate extracted field value score.
	 * @param dimensionCollection Collection &lt;{@link AbsoluteDimension}&gt; to calculate score and its value.
	 * @param dlfList {@link List}&lt;{@link Dlf}&gt; where all dimension score will cascaded.
	 *
	 * @return {@link DlfConfidenceMap} to calculate weightage of various dimension.
	 * @throws MLException
	 * @throws CloneNotSupportedException 
	 * @throws JAXBException 
	 */
	DlfConfidenceMap generateScore(final TrainingParameters trainingSet, final JobParameters jobParameters,
			final Collection<AbsoluteDimension> dimensionCollection, final List<Dlf> dlfList) throws MLException,
			CloneNotSupportedException, JAXBException;
}
