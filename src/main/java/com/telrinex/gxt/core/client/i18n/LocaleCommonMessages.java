package com.telrinex.gxt.core.client.i18n;

/**
 * Keys of the messages that all screens share.
 */
public interface LocaleCommonMessages {
}
