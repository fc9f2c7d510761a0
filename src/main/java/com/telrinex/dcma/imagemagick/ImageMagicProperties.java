package com.telrinex.dcma.imagemagick;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Settings of the plug-in CREATE_THUMBNAILS that the OCR plug-ins read to make the thumbnails of rotated pages again.
 */
public enum ImageMagicProperties implements PluginProperty {

	/**
	 * Setting createthumb.disp_thumb_width.
	 */
	CREATE_THUMBNAILS_DISP_THUMB_WIDTH("createthumb.disp_thumb_width"),

	/**
	 * Setting createthumb.disp_thumb_height.
	 */
	CREATE_THUMBNAILS_DISP_THUMB_HEIGHT("createthumb.disp_thumb_height"),

	/**
	 * Setting createthumb.output_image_parameters.
	 */
	CREATE_THUMBNAILS_OUTPUT_IMAGE_PARAMETERS("createthumb.output_image_parameters");

	private final String key;

	ImageMagicProperties(final String key) {
		this.key = key;
	}

	@Override
	public String getPropertyKey() {
		return key;
	}
}
