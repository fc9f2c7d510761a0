package com.telrinex.gxt.webscannerwithoutapplet.client.i18n;

/**
 * Constants of the web scanner without applet: the last letter of a page turned on the screen names the side its top
 * faces.
 */
public interface WebScannerConstants {

	char NORTH_DIRECTION = 'N';

	char EAST_DIRECTION = 'E';

	char SOUTH_DIRECTION = 'S';

	char WEST_DIRECTION = 'W';
}
