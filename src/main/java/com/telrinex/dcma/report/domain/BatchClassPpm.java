/*
 * Hibernate entity for one row of the batch_class_ppm table, holding a batch class identifier
 * string and a ppm double, with read-write second-level caching. Both fields are plain getter and
 * setter properties on top of the inherited changeable-entity base class.
 */
package com.telrinex.dcma.report.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "batch_class_ppm")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class BatchClassPpm extends AbstractChangeableEntity implements Serializable {
	
	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 5694761325202724778L;

	/**
	 * batchClassIdentifier for a BatchClassPpm
	 */
	@Column(name = "batch_class")
	private String batchClassIdentifier;
	
	/**
	 * ppm for a BatchClassPpm
	 */
	@Column(name = "ppm")
	private double ppm;

	/**
	 * @return batchClassIdentifier
	 */
	public String getBatchClassIdentifier() {
		return batchClassIdentifier;
	}

	/**
	 * @param batchClassIdentifier
	 */
	public void setBatchClassIdentifier(String batchClassIdentifier) {
		this.batchClassIdentifier = batchClassIdentifier;
	}

	/**
	 * @return ppm
	 */
	public double getPpm() {
		// A new instance whose ppm was never set returns 0.0, because the field is a primitive
		// double.
		return ppm;
	}

	/**
	 * @param ppm
	 */
	public void setPpm(double ppm) {
		this.ppm = ppm;
	}

	
}
