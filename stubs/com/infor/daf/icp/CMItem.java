package com.infor.daf.icp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Infor IDM ICP client's CMItem (the ICP client is not served by a public registry): an item of an IDM
 * entity (document type) with its attributes, access control list and resources (files). add() stores it on the IDM
 * server of a connection: POST &lt;url&gt;/items, the body in the stand-in's form (IDMStandInServer reads it), the
 * answer the new item's PID.
 */
public class CMItem {

	/**
	 * Content type of the stand-in's item form.
	 */
	static final String ITEM_CONTENT_TYPE = "application/x-idm-standin-item";

	private String entityName;

	/**
	 * Attributes, name to {value, data type}.
	 */
	private final Map<String, String[]> attributes = new LinkedHashMap<String, String[]>();

	private CMAccessControlList accessControlList;

	private final List<CMResource> resources = new ArrayList<CMResource>();

	private String pid;

	/**
	 * @param entityName {@link String} the IDM entity (document type) of the item
	 */
	public void setEntityName(final String entityName) {
		this.entityName = entityName;
	}

	/**
	 * Sets an attribute, replacing a value set before.
	 * 
	 * @param name {@link String} name of the attribute
	 * @param value {@link String} value of the attribute
	 * @param dataType {@link CMAttribute.DataType} data type of the attribute; null leaves it to the server
	 * @throws CMException if the attribute has no name
	 */
	public void setAttributeValue(final String name, final String value, final CMAttribute.DataType dataType) throws CMException {
		if (null == name || name.isEmpty()) {
			throw new CMException("An attribute needs a name");
		}
		attributes.put(name, new String[] {value, null == dataType ? "" : dataType.name()});
	}

	/**
	 * @param accessControlList {@link CMAccessControlList} the access control list the item is put under
	 */
	public void setAccessControlList(final CMAccessControlList accessControlList) {
		this.accessControlList = accessControlList;
	}

	/**
	 * @return {@link List} of {@link CMResource} the item's files; add to it
	 */
	public List<CMResource> getResources() {
		return resources;
	}

	/**
	 * Stores the item on the IDM server.
	 * 
	 * @param connection {@link Connection} an open connection
	 * @throws CMException if the connection is not open or the server refuses the item
	 */
	public void add(final Connection connection) throws CMException {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(body)) {
			out.writeUTF(null == entityName ? "" : entityName);
			out.writeInt(attributes.size());
			for (final Map.Entry<String, String[]> attribute : attributes.entrySet()) {
				out.writeUTF(attribute.getKey());
				out.writeUTF(attribute.getValue()[1]);
				out.writeUTF(null == attribute.getValue()[0] ? "" : attribute.getValue()[0]);
			}
			out.writeUTF(null == accessControlList ? "" : accessControlList.getName());
			out.writeInt(resources.size());
			for (final CMResource resource : resources) {
				out.writeUTF(resource.getFilename());
				out.writeInt(resource.getBytes().length);
				out.write(resource.getBytes());
			}
		} catch (final IOException ioException) {
			throw new CMException("Unable to write the item", ioException);
		}
		pid = new String(connection.send("POST", "/items", ITEM_CONTENT_TYPE, body.toByteArray()), StandardCharsets.UTF_8).trim();
	}

	/**
	 * @return {@link String} the PID the server gave the item, or null before add()
	 */
	public String getPid() {
		return pid;
	}
}
