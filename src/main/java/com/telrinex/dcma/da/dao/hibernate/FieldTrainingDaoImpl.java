/*
 * Stores and retrieves FieldTraining rows keyed by batch instance name, document id and field type
 * name. The single-row lookups put an eq restriction on all three properties and call findSingle,
 * one taking a sample entity and one taking plain strings. The list lookup filters by batch
 * instance name alone. Inserts, updates and bulk deletes go straight to the base class.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.FieldTrainingDao;
import com.telrinex.dcma.da.domain.FieldTraining;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * 
 * FieldTrainingDaoImpl class is a Hibernate based implementation of FieldTrainingDao interface.
 * <br/>
 * 
 */
@Repository
public class FieldTrainingDaoImpl extends HibernateDao<FieldTraining> implements FieldTrainingDao {

	/**
	 * TelrinexLogger used to do the logging.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FieldTrainingDaoImpl.class);

	@Override
	public void insertFieldTraining(FieldTraining fieldTraining) {
		create(fieldTraining);
	}

	@Override
	public FieldTraining getFieldTraining(FieldTraining fieldTraining) {
		DetachedCriteria criteria = criteria();
		// The sample entity only supplies the three key values; its other fields play no part in
		// the match.
		criteria.add(Restrictions.eq("batchInstanceName", fieldTraining.getBatchInstanceName()));
		criteria.add(Restrictions.eq("docId", fieldTraining.getDocId()));
		criteria.add(Restrictions.eq("fieldTypeName", fieldTraining.getFieldTypeName()));
		return findSingle(criteria);
	}

	@Override
	public void updateFieldTraining(FieldTraining fieldTraining) {
		saveOrUpdate(fieldTraining);
	}

	@Override
	public FieldTraining getFieldTraining(String batchInstanceIdentifier, String docId, String fieldTypeName) {
		DetachedCriteria criteria = criteria();
		// The batchInstanceIdentifier argument is compared against the batchInstanceName property,
		// the same property the entity-based overload uses.
		criteria.add(Restrictions.eq("batchInstanceName", batchInstanceIdentifier));
		criteria.add(Restrictions.eq("docId", docId));
		criteria.add(Restrictions.eq("fieldTypeName", fieldTypeName));
		return findSingle(criteria);
	}

	@Override
	public List<FieldTraining> getFieldTrainings(String batchInstanceId) {
		LOGGER.info("batchInstance Id : " + batchInstanceId);
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq("batchInstanceName", batchInstanceId));
		return find(criteria);
	}

	@Override
	public void deleteFieldTrainings(List<FieldTraining> fieldTrainingList) {
		// When CollectionUtil reports the list empty, removeAll is skipped, so no delete is issued
		// when there is nothing to remove.
		if (!CollectionUtil.isEmpty(fieldTrainingList)) {
			removeAll(fieldTrainingList);
		}
	}

}
