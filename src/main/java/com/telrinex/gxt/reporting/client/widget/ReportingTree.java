package com.telrinex.gxt.reporting.client.widget;

import com.telrinex.gxt.core.client.ui.widget.AbstractTree;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.resources.client.ClientBundleWithLookup;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.resources.client.impl.ImageResourcePrototype;
import com.google.gwt.safehtml.shared.SafeUri;
import com.sencha.gxt.core.client.Style;

/**
 * This class represents the tree for reporting artifacts.
 * 
 * @param <T> type of the tree node
 */
public class ReportingTree<T extends ReportingTreeNode<?>> extends AbstractTree<ReportingTreeNode<?>> {

	public ReportingTree() {
		TreeIcons INSTANCE = GWT.create(TreeIcons.class);
		SafeUri closeIconUri = new SafeUri() {
			@Override
			public String asString() {
				return "/dcma/icons/close.png";
			}
		};

		SafeUri openIconUri = new SafeUri() {
			@Override
			public String asString() {
				return "/dcma/icons/open.png";
			}
		};

		SafeUri leafIconUri = new SafeUri() {
			@Override
			public String asString() {
				return "/dcma/icons/leaf.png";
			}
		};

		final SafeUri jointCloseIconUri = new SafeUri() {
			@Override
			public String asString() {
				return "/dcma/icons/jointClose.svg";
			}
		};

		final SafeUri jointOpenIconUri = new SafeUri() {
			@Override
			public String asString() {
				return "/dcma/icons/jointOpen.svg";
			}
		};

		// The prototype has an empty name, its origin at 0,0 and a size of 20 by 20. The image
		// comes from the fixed path above.
		ImageResource closeIcon = new ImageResourcePrototype("", closeIconUri, 0, 0, 20, 20, false, false);
		ImageResource openIcon = new ImageResourcePrototype("", openIconUri, 0, 0, 20, 20, false, false);
		ImageResource leafIcon = new ImageResourcePrototype("", leafIconUri, 0, 0, 20, 20, false, false);

		// Joint icons are 15 by 15, smaller than the node icons.
		ImageResource jointCloseIcon = new ImageResourcePrototype("", jointCloseIconUri, 0, 0, 15, 15, false, false);

		ImageResource jointOpenIcon = new ImageResourcePrototype("", jointOpenIconUri, 0, 0, 15, 15, false, false);

		// These style icons override what the tree would otherwise draw for open, closed and leaf
		// nodes.
		getStyle().setNodeCloseIcon(closeIcon);
		getStyle().setNodeOpenIcon(openIcon);
		getStyle().setLeafIcon(leafIcon);

		getStyle().setJointCloseIcon(jointCloseIcon);
		getStyle().setJointOpenIcon(jointOpenIcon);

		// Create selection modal for tree
		getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

		// Select first node on loading tree
		setSelectFirstNodeOnLoad(true);
	}

	/**
	 * Selection is single, so each change hands exactly one node to its presenter to show that
	 * node's view.
	 */
	@Override
	public void onSelectionChange(ReportingTreeNode<?> newSelection) {
		newSelection.bindView();
	}

	/**
	 * ClientBundle to provide resolving uri references in image paths.
	 */
	public interface TreeIcons extends ClientBundleWithLookup {

		/**
		 * Resource to open icon.
		 * 
		 * @return ImageResource for open icon.
		 */
		ImageResource open();

		/**
		 * Resource to close icon.
		 * 
		 * @return ImageResource for close icon.
		 */
		ImageResource close();

		/**
		 * Resource to leaf icon.
		 * 
		 * @return ImageResource for leaf icon.
		 */
		ImageResource leaf();
	}
}
