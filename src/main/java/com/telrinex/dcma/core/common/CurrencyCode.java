package com.telrinex.dcma.core.common;

/**
 * ISO 4217 codes of the currencies a table's amounts can be in.
 */
public enum CurrencyCode {
	USD, EUR, GBP, CHF, JPY, CAD, AUD, INR, CNY, KWD
}
