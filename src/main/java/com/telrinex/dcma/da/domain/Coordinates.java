package com.telrinex.dcma.da.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Stored coordinates of a table column on a page: its start and end x and its top and bottom y.
 */
@Entity
@Table(name = "coordinates")
public class Coordinates extends AbstractColumnCoordinates {

	private static final long serialVersionUID = 1L;
}
