/*
 * Sets up a CSS3 tree appearance built on the custom resource bundle, so trees show the SVG
 * checkbox images.
 */
package com.telrinex.gxt.batchinstance.client.view;

import com.google.gwt.core.client.GWT;
import com.sencha.gxt.theme.neptune.client.base.tree.Css3TreeAppearance;
import com.sencha.gxt.widget.core.client.tree.Tree;

public class TreeApperanceImpl extends Css3TreeAppearance {
	
	static Tree.TreeAppearance appearance = GWT.create(Tree.TreeAppearance.class);

	/**
	 * Package-private, so only code in this package can construct it.
	 */
	TreeApperanceImpl(){
		super(new CustomTreeResources());
	} 

}
