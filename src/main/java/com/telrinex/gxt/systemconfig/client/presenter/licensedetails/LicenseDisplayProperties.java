/*
 * Pairs each license property's English display name with a short lowercase label.
 * getResourceLabel turns a display name into its label by checking every constant in declaration
 * order.
 */
package com.telrinex.gxt.systemconfig.client.presenter.licensedetails;

enum LicenseDisplayProperties {
	
	LICENCE_EXPIRY_DATE("License Expiry Date", "licence_expiry_date"),
	MAC_ADDRESS("MAC-Address", "mac_address"),
	NUMBER_OF_CORES("Number of Cores", "no_of_cores"),
	REPORTING_LICENSE_TYPE("Reporting License Type", "reporting_license_type"),
	WEB_SERVICE_SWITCH("Web Service Switch", "web_service_switch"),
	VERIFY_PLATINUM_SWITCH("Verify Platinum Switch", "verify_plantinum_switch"), 
	HIGH_PERFORMANCE_SWITCCH("High Performance Switch", "high_perfromance_switch"),
	LICENCE_EXPIRATION_MESSAGE("License Expiration Display Message", "licence_expiration_message"),
	ANNUAL_IMAGE_COUNT("Annual Image Count", "annual_image_count"),
	WEB_SERVICE_HITS_PER_DAY("Web Service Hits Per Day", "ws_hits_per_day"),
	WEB_SERVICE_LICENSE_TYPE("Web Service License Type", "ws_license_type"),
	REMAINING_NUMBER_OF_IMAGES("Remaining Number of Images", "remaining_number_of_images"),
	REMAINING_HITS_PER_DAY("Remaining Hits Per Day", "remaining_hits_per_day");
	
	private String propertyName;
	private String propertyLabel;
	
	/**
	 * The first argument is stored as propertyName, the text that lookups compare against, and the
	 * second as propertyLabel, the value they return.
	 */
	private LicenseDisplayProperties(String resourceName, String resourcelabel) {
		this.propertyName = resourceName;
		this.propertyLabel = resourcelabel;
	}
	
	public String getResourcelabel() {
		return propertyLabel;
	}
	
	/**
	 * Comparison ignores case, and the first match wins. For example, "mac-address" returns
	 * "mac_address", while "MAC Address" without the hyphen, an unknown name or null returns null.
	 */
	public static String getResourceLabel(String propertyName) {
		String propertyTextLabel = null;
		if (null != propertyName) {
			final LicenseDisplayProperties[] resourceValues = LicenseDisplayProperties.values();
			for (LicenseDisplayProperties resource : resourceValues) {
				if (propertyName.equalsIgnoreCase(resource.propertyName)) {
					propertyTextLabel = resource.propertyLabel;
					break;
				}
			}
		}
		return propertyTextLabel;
	}
}
