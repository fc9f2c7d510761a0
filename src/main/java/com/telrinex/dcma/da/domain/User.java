package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A user of a limited installation (setting user_type) and the batch class the user owns.
 */
@Entity
@Table(name = "users")
public class User extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Batch class the user owns.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "batch_class_id")
	private BatchClass batchClass;

	/**
	 * Mail address of the user.
	 */
	@Column(name = "email")
	private String email;

	/**
	 * @return {@link BatchClass} the batch class the user owns
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} the batch class the user owns
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link String} the mail address of the user
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email {@link String} the mail address of the user
	 */
	public void setEmail(final String email) {
		this.email = email;
	}
}
