/*
 * Gives a GXT CSS3 tree its resource bundle. The checked, partial and unchecked box images are
 * built on each call from fixed SVG paths. Folder, joint and loading icons, style and theme are
 * passed through from a default bundle held in a static field.
 */
package com.telrinex.gxt.batchinstance.client.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.resources.client.impl.ImageResourcePrototype;
import com.google.gwt.safehtml.shared.SafeUri;
import com.sencha.gxt.theme.neptune.client.ThemeDetails;
import com.sencha.gxt.theme.neptune.client.base.tree.Css3TreeAppearance;

public class CustomTreeResources implements Css3TreeAppearance.Css3TreeResources {

	/**
	 * Created once by deferred binding and shared by every instance. All the pass-through methods
	 * below read from it.
	 */
	static Css3TreeAppearance.Css3TreeResources resources = GWT.create(Css3TreeAppearance.Css3TreeResources.class);

	public ImageResource checked() {
		SafeUri checkSelectedIconUri = new SafeUri() {
			
			@Override
			public String asString() {
				return "/dcma/icons/selected.svg";
			}
		};
		// Arguments are name, URL, left 0, top -4, width 16, height 20, not animated, not lossy. A
		// new prototype is returned on each call.
		return new ImageResourcePrototype("",checkSelectedIconUri, 0, -4,16, 20 , false, false);
	}

	@Override
	public ImageResource folderClosed() {
		return resources.folderClosed();
	}

	@Override
	public ImageResource folderOpened() {
		return resources.folderOpened();
	}

	@Override
	public ImageResource jointCollapsedIcon() {
		return resources.jointCollapsedIcon();
	}
	
	@Override
	public ImageResource jointExpandedIcon() {
		return resources.jointExpandedIcon();
	}
	
	@Override
	public ImageResource loadingIcon() {
		return resources.loadingIcon();
	}

	public ImageResource partialChecked() {
		SafeUri checkSelectedIconUri = new SafeUri() {
			
			@Override
			public String asString() {
				return "/dcma/icons/partialSelected.svg";
			}
		};
		// Unlike checked, this uses top -5 and width 14, so the partial mark sits one pixel higher
		// and is narrower.
		return new ImageResourcePrototype("",checkSelectedIconUri, 0, -5,14, 20, false, false);
	}

	public ImageResource unchecked() {
		SafeUri checkSelectedIconUri = new SafeUri() {
			
			@Override
			public String asString() {
				return "/dcma/icons/Unselected.svg";
			}
		};
		return new ImageResourcePrototype("",checkSelectedIconUri, 0, -4,14, 20, false, false);
	}

	@Override
	public Css3TreeAppearance.Css3TreeStyle style() {
		return resources.style();
	}

	@Override
	public ThemeDetails theme() {
		return resources.theme();
	}

}
