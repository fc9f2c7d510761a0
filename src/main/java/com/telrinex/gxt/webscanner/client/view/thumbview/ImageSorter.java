/*
 * Orders thumbnail names by the number that ends each name once its last "_" suffix is cut off, so
 * "scan12_t" sorts after "scan9_t" because 12 is greater than 9.
 */
package com.telrinex.gxt.webscanner.client.view.thumbview;

import java.util.Comparator;

public class ImageSorter implements Comparator<String> {

	@Override
	public int compare(final String o1, final String o2) {

		return getImageId(convertThumbnailNameToImageName(o1)) - getImageId(convertThumbnailNameToImageName(o2));
	}

	/**
	 * Strips everything from the last "_" onwards from the thumbnail name.
	 */
	public String convertThumbnailNameToImageName(final String thumbName) {
		// A name with no "_" gives an index of -1, and substring then throws.
		return thumbName.substring(0, thumbName.lastIndexOf("_"));

	}

	public int getImageId(final String imageName) {
		int i;
		for (i = imageName.length() - 1; i >= 0; i--) {
			try {
				Integer.valueOf(String.valueOf(imageName.charAt(i)));
			}

			catch (NumberFormatException ex) {
				break;
			}
		}
		// The loop leaves i at the last non-digit, or -1, so "page07" yields "07" and then 7; a
		// name with no trailing digits parses an empty string and throws NumberFormatException.
		return Integer.parseInt(imageName.substring(i + 1, imageName.length()));
	}
}
