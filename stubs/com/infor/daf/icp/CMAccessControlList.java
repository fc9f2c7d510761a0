package com.infor.daf.icp;

/**
 * Stand-in for the Infor IDM ICP client's CMAccessControlList (the ICP client is not served by a public registry): the
 * access control list, by name, an item is put under.
 */
public class CMAccessControlList {

	/**
	 * Name of the access control list in IDM.
	 */
	private final String name;

	/**
	 * @param name {@link String} name of the access control list in IDM
	 */
	public CMAccessControlList(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} name of the access control list in IDM
	 */
	String getName() {
		return name;
	}
}
