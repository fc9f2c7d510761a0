/*
 * JPA entity that holds one long checksum for one regex validation, as a child of a
 * FieldTypeChecksum. RegexValidationChecksumServiceImpl reads it back from a RegexValidation. Rows
 * are second-level cached with read-write concurrency.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.RegexValidation;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "regex_validation_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class RegexValidationChecksum extends AbstractChangeableEntity implements Serializable {
	/**
	 * serial version id
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Maps field_type_checksum_id, the column the parent's regexValidationChecksums list joins on.
	 * Deleting the parent row deletes this one in the database.
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_checksum_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private FieldTypeChecksum fieldTypeChecksum;

	/**
	 * The service looks up this entity from a RegexValidation. Deleting the validation deletes
	 * this checksum row at database level.
	 */
	@OneToOne
	@JoinColumn(name = "regex_validation_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private RegexValidation regexValidation;

	/**
	 * Stored as a primitive long, so it reads 0 until set and can never hold null.
	 */
	@Column(name = "checksum")
	private long checksum;

	public FieldTypeChecksum getFieldTypeChecksum() {
		return fieldTypeChecksum;
	}

	public void setFieldTypeChecksum(FieldTypeChecksum fieldTypeChecksum) {
		this.fieldTypeChecksum = fieldTypeChecksum;
	}

	public RegexValidation getRegexValidation() {
		return regexValidation;
	}

	public void setRegexValidation(RegexValidation regexValidation) {
		this.regexValidation = regexValidation;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}
}
