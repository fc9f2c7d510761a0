package com.telrinex.dcma.fuzzydb.resource;

/**
 * Makes the {@link Resource} of a kind for a location.
 */
public final class ResourceProvider {

	private ResourceProvider() {
	}

	/**
	 * @param resourceType {@link ResourceType} the kind
	 * @param location {@link String} where, e.g. a folder path
	 * @return {@link Resource} the resource, or null for a null kind or location
	 */
	public static Resource get(final ResourceType resourceType, final String location) {
		Resource resource = null;
		if (ResourceType.FILE_SYSTEM == resourceType && null != location) {
			resource = new FileSystemResource(location);
		}
		return resource;
	}
}
