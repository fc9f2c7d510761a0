package com.telrinex.gxt.core.client.util;

/**
 * The screen mask under the name some screens import it by; see {@link com.telrinex.gxt.core.client.ui.ScreenMaskUtility}.
 */
public final class ScreenMaskUtility extends com.telrinex.gxt.core.client.ui.ScreenMaskUtility {

	private ScreenMaskUtility() {
	}
}
