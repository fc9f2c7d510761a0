package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A server of the cluster, registered by the services that fail over between servers.
 */
@Entity
@Table(name = "server_registry")
public class ServerRegistry extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;
}
