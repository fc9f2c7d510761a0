package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.springframework.beans.BeanUtils;
import org.springframework.util.CollectionUtils;

/**
 * This public class implements the table properties of batch_class_kv_process_config table. KV stands for Key Value.
 * <p>
 * The properties of the table are the batch class plugin config and the list of KV Process Rule Document Mappings.
 */
@Entity
@Table(name = "batch_class_kv_process_config")
public class BatchClassKVProcessConfig extends AbstractChangeableEntity implements Cloneable, Serializable {
	/**
	 * Serial version Identifier.
	 */
	private static final long serialVersionUID = 6161755305386704221L;

	/**
	 * Each config points to one plugin config through batch_class_plugin_config_id.
	 */
	@OneToOne
	@JoinColumn(name = "batch_class_plugin_config_id")
	private BatchClassPluginConfig batchClassPluginConfig;

	/**
	 * The mappings are owned by this config. Saves, updates, merges and evictions cascade to them,
	 * and a mapping removed from this list is deleted as an orphan. They are loaded ordered by id.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "bc_kv_process_config_id")
	@OrderBy("id")
	private List<KVProcessRuleDocumentMapping> kvProcessRuleDocumentMappings;

	public BatchClassKVProcessConfig() {

	}

	/**
	 * The copy leaves out id, the mapping list and the plugin config. It is therefore a new
	 * unsaved entity with no plugin config, and each mapping is copied through its own copy
	 * constructor into a fresh list.
	 */
	public BatchClassKVProcessConfig(final BatchClassKVProcessConfig batchClassKVProcessConfig) {
		BeanUtils.copyProperties(batchClassKVProcessConfig, this, new String[] { "id", "kvProcessRuleDocumentMappings",
				"batchClassPluginConfig" });
		// A null source list leaves the copy's list null rather than empty.
		if (batchClassKVProcessConfig.getKvProcessRuleDocumentMappings() != null) {

			for (KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping : batchClassKVProcessConfig
					.getKvProcessRuleDocumentMappings()) {
				KVProcessRuleDocumentMapping copiedMapping = new KVProcessRuleDocumentMapping(kvProcessRuleDocumentMapping);
				this.addKVProcessRuleDocumentMapping(copiedMapping);
			}
		}

	}

	/**
	 * Getter of BatchClassPluginConfig Object.
	 * 
	 * @return The BatchClassPluginConfig reference corresponding to current instance of BatchClassKVProcessConfig
	 */
	public BatchClassPluginConfig getBatchClassPluginConfig() {
		return batchClassPluginConfig;
	}

	/**
	 * Setter of BatchClassPluginConfig Object.
	 * 
	 * @param batchClassPluginConfig
	 *            The BatchClassPluginConfig instance to be set against current instance of BatchClassKVProcessConfig
	 */
	public void setBatchClassPluginConfig(BatchClassPluginConfig batchClassPluginConfig) {
		this.batchClassPluginConfig = batchClassPluginConfig;
	}

	/**
	 * This method is used to get list of KVProcessRuleDocumentMapping objects.
	 * 
	 * @return List of KVProcessRuleDocumentMapping objects.
	 */
	public List<KVProcessRuleDocumentMapping> getKvProcessRuleDocumentMappings() {
		return kvProcessRuleDocumentMappings;
	}

	/**
	 * This method is used to set the list of KVProcessRuleDocumentMapping.
	 * 
	 * @param kvProcessRuleDocumentMappings
	 *            List<KVProcessRuleDocumentMapping>
	 */
	public void setKvProcessRuleDocumentMappings(List<KVProcessRuleDocumentMapping> kvProcessRuleDocumentMappings) {
		// Because of orphan deletion, replacing the list instance on a loaded entity makes
		// Hibernate fail at flush. Change the existing list instead.
		this.kvProcessRuleDocumentMappings = kvProcessRuleDocumentMappings;
	}

	/**
	 * This method is used to get KVProcessRuleDocumentMapping for a KVProcessRuleDocumentMapping identifier.
	 * 
	 * @return KVProcessRuleDocumentMapping.
	 */
	public KVProcessRuleDocumentMapping getKVProcessRuleDocumentMapping(final long identifier) {
		// Returns the first mapping with the given id. Returns null when none matches or when the
		// list is null or empty.
		KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping = null;
		if (!CollectionUtils.isEmpty(kvProcessRuleDocumentMappings)) {
			for (KVProcessRuleDocumentMapping currentKVProcessRuleDocumentMapping : kvProcessRuleDocumentMappings) {
				if (currentKVProcessRuleDocumentMapping.getId() == (identifier)) {
					kvProcessRuleDocumentMapping = currentKVProcessRuleDocumentMapping;
					break;
				}
			}
		}
		return kvProcessRuleDocumentMapping;
	}

	/**
	 * This method is used to get KVProcessRuleDocumentMapping by document type.
	 * 
	 * @param documentType
	 *            String
	 * @return KVProcessRuleDocumentMapping.
	 */
	public KVProcessRuleDocumentMapping getKVProcessRuleDocumentMappingByDocument(final String documentType) {
		KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping = null;
		// A null or empty document type returns null. Mappings without a document type are
		// skipped, and the name must match exactly, with case.
		if (!TelrinexStringUtil.isNullOrEmpty(documentType) && !CollectionUtils.isEmpty(kvProcessRuleDocumentMappings)) {
			for (KVProcessRuleDocumentMapping currentKVProcessRuleDocumentMapping : kvProcessRuleDocumentMappings) {
				if (currentKVProcessRuleDocumentMapping.getDocumentType() != null
						&& currentKVProcessRuleDocumentMapping.getDocumentType().getName().equals(documentType)) {
					kvProcessRuleDocumentMapping = currentKVProcessRuleDocumentMapping;
					break;
				}
			}
		}
		return kvProcessRuleDocumentMapping;
	}

	/**
	 * This method is used to add to list of KVProcessRuleDocumentMapping objects.
	 * 
	 * @param kvProcessRuleDocumentMapping
	 *            KVProcessRuleDocumentMapping object.
	 */
	public void addKVProcessRuleDocumentMapping(final KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping) {
		// A null mapping is ignored. The list is created on first add.
		if (kvProcessRuleDocumentMapping != null) {
			if (null == kvProcessRuleDocumentMappings) {
				kvProcessRuleDocumentMappings = new ArrayList<KVProcessRuleDocumentMapping>();
			}
			kvProcessRuleDocumentMappings.add(kvProcessRuleDocumentMapping);
		}
	}

	/**
	 * This method removes every KVProcessRuleDocumentMapping with the given identifier.
	 * 
	 * @param identifier
	 *            long
	 */
	public void removeKVProcessRuleDocumentMapping(final long identifier) {
		// Every mapping with the id is removed, not just the first. The iterator is used so that
		// removal does not break the loop, and on flush the removed mappings are deleted as
		// orphans.
		if (!CollectionUtils.isEmpty(kvProcessRuleDocumentMappings)) {
			Iterator<KVProcessRuleDocumentMapping> iterator = kvProcessRuleDocumentMappings.iterator();
			while (iterator.hasNext()) {
				KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping = iterator.next();
				if (kvProcessRuleDocumentMapping.getId() == (identifier)) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * @see com.telrinex.dcma.core.model.common.AbstractChangeableEntity#postPersist()
	 */
	@Override
	public void postPersist() {
		super.postPersist();
		// The entity's own post-persist step runs first, then each mapping's.
		if (kvProcessRuleDocumentMappings != null) {
			for (KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping : kvProcessRuleDocumentMappings) {
				kvProcessRuleDocumentMapping.postPersist();
			}
		}
	}

	/**
	 * Returns the serial version identifier.
	 * 
	 * @return long
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
