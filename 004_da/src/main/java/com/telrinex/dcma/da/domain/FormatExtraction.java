package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The format conversion rules of an index field.
 */
@Entity
@Table(name = "format_extraction")
public class FormatExtraction extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;
}
