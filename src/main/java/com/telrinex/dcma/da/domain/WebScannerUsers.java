package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A user of the web scanner, with the session they scan in and when that session was last active.
 */
@Entity
@Table(name = "web_scanner_users")
public class WebScannerUsers extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the user.
	 */
	@Column(name = "user_name", unique = true)
	private String username;

	/**
	 * HTTP session of the user.
	 */
	@Column(name = "session_id")
	private String sessionID;

	/**
	 * When the user's entry was last saved.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_modified")
	private Date lastModified;

	/**
	 * @return {@link String} name of the user
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username {@link String} name of the user
	 */
	public void setUsername(final String username) {
		this.username = username;
	}

	/**
	 * @return {@link String} hTTP session of the user
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * @param sessionID {@link String} hTTP session of the user
	 */
	public void setSessionID(final String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * @return {@link Date} when the user's entry was last saved
	 */
	public Date getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified {@link Date} when the user's entry was last saved
	 */
	public void setLastModified(final Date lastModified) {
		this.lastModified = lastModified;
	}
}
