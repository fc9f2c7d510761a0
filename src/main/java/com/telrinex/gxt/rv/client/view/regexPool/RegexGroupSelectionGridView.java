package com.telrinex.gxt.rv.client.view.regexPool;

import com.google.gwt.user.client.ui.FlowPanel;

/**
 * The groups of the regex pool a pattern can be picked from. This screen keeps no regex pool: the panel stays empty.
 */
public class RegexGroupSelectionGridView extends FlowPanel {
}
