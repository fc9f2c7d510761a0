package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.FieldTraining;

import java.util.List;

/**
 * Service for the zones users trained for index fields.
 */
public interface FieldTrainingService {

	/**
	 * Saves a training, or updates the one stored for the same batch instance, document and field.
	 * 
	 * @param fieldTraining {@link FieldTraining}
	 */
	void saveOrUpdateFieldTraining(FieldTraining fieldTraining);

	/**
	 * Fetches the training of a field of a document of a batch instance.
	 * 
	 * @param batchId {@link String} batch instance identifier
	 * @param docId {@link String} document identifier
	 * @param fieldName {@link String} field name
	 * @return {@link FieldTraining}, or null when there is none
	 */
	FieldTraining getFieldTraining(String batchId, String docId, String fieldName);

	/**
	 * Fetches the trainings of a batch instance.
	 * 
	 * @param batchInstanceId {@link String}
	 * @return {@link List} of {@link FieldTraining}
	 */
	List<FieldTraining> getFieldTrainings(String batchInstanceId);

	/**
	 * Deletes trainings.
	 * 
	 * @param fieldTrainings {@link List} of {@link FieldTraining}
	 */
	void deleteFieldTrainings(List<FieldTraining> fieldTrainings);
}
