/*
 * Maps each rule operation to its operator token and the number of operands it takes. The ten
 * symbol operators take two operands, and the three word operators (not_exists, exists, unique)
 * take one.
 */
package com.telrinex.dcma.shared.enums;

public enum KVPPOperationsEnum {
	EQUALS("==", 2),
	NOT_EQUALS("!=", 2),
	GREATER_THAN(">", 2),
	GREATER_THAN_OR_EQUALS(">=", 2),
	LESSER_THAN("<", 2),
	LESSER_THAN_OR_EQUALS("<=", 2),
	AND("&&", 2),
	OR("||", 2),
	STARTS_WITH("=^", 2),
	ENDS_WITH("=$", 2),
	IS_NULL("not_exists", 1),
	IS_NOT_NULL("exists", 1),
	IS_UNIQUE("unique", 1);
	
	private final String operator;
	private final int numOperands;
	
	private KVPPOperationsEnum(String operator, int numOperands) {
		this.operator = operator;
		this.numOperands = numOperands;
	}
	
	public String getOperator() {
		return this.operator;
	}
	
	public int getNumOperands() {
		return this.numOperands;
	}
}
