/*
 * Inserts, updates, removes and reads FormatExtraction records through methods inherited from
 * HibernateDao. The insert, update and remove methods each log the object's id and then make one
 * base call: create, saveOrUpdate or remove. The reads build a DetachedCriteria, add any
 * restriction, and run it with findSingle for one row or find for a list.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.FormatExtractionDao;
import com.telrinex.dcma.da.domain.FormatExtraction;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class FormatExtractionDaoImpl extends HibernateDao<FormatExtraction> implements FormatExtractionDao {
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FormatExtractionDaoImpl.class);

	/**
	 * Hibernate criteria match on entity property names, so this names the id property used by
	 * getFormatExtractionById.
	 */
	private static final String FORMAT_EXTRACTION_ID = "id";

	@Override
	public void insertFormatExtraction(final FormatExtraction formatExtraction) {
		// formatExtraction must be non-null, since its id is read for logging before create is
		// called.
		LOGGER.info("Creating format extraction object with id:", formatExtraction.getId());
		// New objects go through create, while updateFormatExtraction uses saveOrUpdate.
		create(formatExtraction);
	}

	@Override
	public void updateFormatExtraction(final FormatExtraction formatExtraction) {
		LOGGER.info("Updating format extraction object with id:", formatExtraction.getId());
		// saveOrUpdate lets Hibernate insert a transient object or update a persistent one, so
		// callers need not know which state it is in.
		saveOrUpdate(formatExtraction);
	}

	@Override
	public void removeFormatExtraction(final FormatExtraction formatExtraction) {
		LOGGER.info("Removing format extraction object with id:", formatExtraction.getId());
		remove(formatExtraction);
	}

	@Override
	public FormatExtraction getFormatExtractionById(final Long id) {
		LOGGER.info("Getting format extraction object with id:", id);
		DetachedCriteria criteria = criteria();
		// The filter is on the id property alone.
		criteria.add(Restrictions.eq(FORMAT_EXTRACTION_ID, id));
		return findSingle(criteria);
	}

	@Override
	public List<FormatExtraction> getFormatExtractionList() {
		LOGGER.info("Getting List of format extracted objects where old and new currency is configured.");
		// No restriction is added, so every format extraction row is returned.
		return find(criteria());
	}

	@Override
	public void updateCurrencyExchangeRate(final int oldCurrencyId, final int newCurrencyId) {
		if (0 <= oldCurrencyId && 0 <= newCurrencyId) {
			DetachedCriteria criteria = criteria();
			criteria.add(Restrictions.eq("", oldCurrencyId));
		}
	}

}
