package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.Resource;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * Grants a user role access to one resource of the application.
 */
@Entity
@Table(name = "resource_authorizer")
public class ResourceAuthorizer extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the user role.
	 */
	@Column(name = "user_role")
	private String userRole;

	/**
	 * The resource the role may use.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "resource")
	private Resource resouce;

	/**
	 * @return {@link String} name of the user role
	 */
	public String getUserRole() {
		return userRole;
	}

	/**
	 * @param userRole {@link String} name of the user role
	 */
	public void setUserRole(final String userRole) {
		this.userRole = userRole;
	}

	/**
	 * @return {@link Resource} the resource the role may use
	 */
	public Resource getResouce() {
		return resouce;
	}

	/**
	 * @param resouce {@link Resource} the resource the role may use
	 */
	public void setResouce(final Resource resouce) {
		this.resouce = resouce;
	}
}
