package com.telrinex.gxt.core.client.i18n;

/**
 * Keys of the constants that all screens share.
 */
public interface LocaleCommonConstants {
}
