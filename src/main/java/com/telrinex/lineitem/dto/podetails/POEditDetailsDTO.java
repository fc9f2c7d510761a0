package com.telrinex.lineitem.dto.podetails;

/**
 * The purchase-order lines found again after the user changed the document level fields the PO query reads.
 */
public class POEditDetailsDTO extends PODetailsDTO {

	private static final long serialVersionUID = 1L;
}
