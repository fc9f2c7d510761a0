package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * 
 * <p>
 * Model for Sharepoint exportConfigDoc contains id, webName, relativeFolderPath, objectType,
 * connection and spDocTypeMapping.
 * </p>
 * 
 */
@Entity
@Table(name = "sp_config")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class SPExportConfig extends AbstractChangeableEntity implements Serializable {

	/**
	 * Variable declare for serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * object of SPConnection.
	 */
	@ManyToOne
	@JoinColumn(name = "sp_connection_id")
	private SPConnection connection;

	/**
	 * web name of sp.
	 */
	@Column(name = "web_name")
	private String webName;

	/**
	 * relative path of destination folder.
	 */
	@Column(name = "relative_folder_path")
	private String relativeFolderPath;

	/**
	 * URL of the document library relative to its site, e.g. "Shared Documents" for the library titled webName.
	 */
	@Column(name = "server_relative_url")
	private String serverRelativeUrl;

	/**
	 * type of object.
	 */
	@Column(name = "object_type")
	private String objectType;

	/**
	 * List object of SPDocumentTypeMapping.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "sp_config_id")
	private List<SPDocumentTypeMapping> spDocTypeMapping = new ArrayList<SPDocumentTypeMapping>();

	/**
	 * Getter method for connection.
	 * 
	 * @return connection SPConnection.
	 */
	public SPConnection getConnection() {
		return connection;
	}

	/**
	 * Setter method for connection
	 * 
	 * @param connection SPConnection
	 */
	public void setConnection(SPConnection connection) {
		this.connection = connection;
	}

	/**
	 * @return web name
	 */
	public String getWebName() {
		return webName;
	}

	/**
	 * Setter method for webName
	 * 
	 * @param webName String
	 */
	public void setWebName(String webName) {
		this.webName = webName;
	}

	/**
	 * Getter method for relative path.
	 * 
	 * @return String relativeFolderPath
	 */
	public String getRelativeFolderPath() {
		return relativeFolderPath;
	}

	/**
	 * Setter method for relativeFolderPath
	 * 
	 * @param relativeFolderPath String
	 */
	public void setRelativeFolderPath(String relativeFolderPath) {
		this.relativeFolderPath = relativeFolderPath;
	}

	/**
	 * @return String URL of the document library relative to its site
	 */
	public String getServerRelativeUrl() {
		return serverRelativeUrl;
	}

	/**
	 * Setter method for serverRelativeUrl
	 * 
	 * @param serverRelativeUrl String
	 */
	public void setServerRelativeUrl(final String serverRelativeUrl) {
		this.serverRelativeUrl = serverRelativeUrl;
	}

	/**
	 * @return objectType
	 */
	public String getObjectType() {
		return objectType;
	}

	/**
	 * Setter method for objectType
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	/**
	 * @return List<SPDocumentTypeMapping> spDocTypeMapping
	 */
	public List<SPDocumentTypeMapping> getSpDocTypeMapping() {
		return spDocTypeMapping;
	}

	/**
	 * Setter method for spDocTypeMapping.
	 */
	public void setSpDocTypeMapping(List<SPDocumentTypeMapping> spDocTypeMapping) {
		// Replacing a loaded entity's list instance can make Hibernate reject the flush because of
		// DELETE_ORPHAN.
		this.spDocTypeMapping = spDocTypeMapping;
	}

	/**
	 * @param spConnectionId long
	 */
	public void removeSpConnectionById(long spConnectionId) {

	}

	/**
	 * Returns null for a null identifier, an empty or null list, or no match. Ids are compared as
	 * exact strings, and the first match wins.
	 */
	public SPDocumentTypeMapping getSpDocTypeByIdentifier(String identifier) {
		SPDocumentTypeMapping spDocumentTypeMapping = null;
		if (null != identifier && !CollectionUtil.isEmpty(spDocTypeMapping)) {
			for (SPDocumentTypeMapping docTypeMapping : spDocTypeMapping) {
				if (String.valueOf(docTypeMapping.getId()).equals(identifier)) {
					spDocumentTypeMapping = docTypeMapping;
					break;
				}
			}
		}
		return spDocumentTypeMapping;
	}

	/**
	 * @param spDocTypeMappingId Long
	 * @return boolean indicating the removal of documentType from Sp.
	 */
	public boolean removeSpDocTypeMappingById(Long spDocTypeMappingId) {
		// index always equals the position of actualElement, so get(index) returns that same
		// element.
		int index = 0;
		SPDocumentTypeMapping removalElement = null;
		boolean isRemoved = false;
		if (null != spDocTypeMapping) {
			for (SPDocumentTypeMapping actualElement : spDocTypeMapping) {
				// spDocTypeMappingId must not be null because it is unboxed here. Only the first
				// matching mapping is removed.
				if (spDocTypeMappingId.longValue() == actualElement.getId()) {
					removalElement = spDocTypeMapping.get(index);
					isRemoved = spDocTypeMapping.remove(removalElement);
					// Leaving the loop right after removing avoids a
					// ConcurrentModificationException from the for-each iterator.
					break;
				}
				index++;
			}
		}
		return isRemoved;
	}

	/**
	 * @param spDocumentTypeMapping SPDocumentTypeMapping
	 */
	public void addDocTypeMapping(SPDocumentTypeMapping spDocumentTypeMapping) {

		if (null != spDocumentTypeMapping) {
			if (null == spDocTypeMapping) {
				// Recreates the list if the setter left it null. It is sized for the single
				// element being added.
				spDocTypeMapping = new ArrayList<SPDocumentTypeMapping>(1);
			}
			spDocTypeMapping.add(spDocumentTypeMapping);
		}
	}

	@Override
	public String toString() {
		// connection must be set, or this throws. The parts are joined without separators: "web",
		// "docs" and "conn" give "webdocsconn", and a null part shows as "null".
		return this.webName + this.relativeFolderPath + this.connection.getConnectionName();
	}
}
