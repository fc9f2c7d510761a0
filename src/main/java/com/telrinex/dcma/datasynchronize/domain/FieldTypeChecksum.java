/*
 * Lower level of the checksum tree: one long checksum per field type, owned by a
 * DocumentTypeChecksum and owning three child lists, for key-value extractions, regex validations
 * and barcodes. Each list joins on field_type_checksum_id in its child table, the same column each
 * child maps as its parent link. Hibernate cascades save, update, merge and evict to all three
 * lists and deletes any child removed from a list as an orphan. The add methods create a list on
 * first use and append without a duplicate check, and rows are second-level cached with read-write
 * concurrency.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.FieldType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "field_type_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class FieldTypeChecksum extends AbstractChangeableEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Deleting the parent document type checksum row removes this row at database level. That in
	 * turn removes its children through their own on-delete rules on field_type_checksum_id.
	 */
	@ManyToOne
	@JoinColumn(name = "document_type_checksum_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private DocumentTypeChecksum documentTypeChecksum;

	/**
	 * Deleting the referenced field type deletes this checksum row in the database.
	 */
	@OneToOne
	@JoinColumn(name = "field_type_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private FieldType fieldType;

	@Column(name = "checksum")
	private long checksum;

	/**
	 * KV extraction checksums cascade further to their AdvancedKVExtractionChecksum. Saving this
	 * entity can therefore write rows three levels deep: this row, the KV rows and the advanced
	 * rows.
	 */
	@OneToMany
	@Cascade(value = { CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_checksum_id")
	private List<KVExtractionChecksum> kvExtractionChecksums;

	/**
	 * Regex validation checksums in this list are also the rows that
	 * RegexValidationChecksumServiceImpl looks up one at a time by regex validation.
	 */
	@OneToMany
	@Cascade(value = { CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_checksum_id")
	private List<RegexValidationChecksum> regexValidationChecksums;

	@OneToMany
	@Cascade(value = { CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_checksum_id")
	private List<FieldTypeBarcodeChecksum> fieldTypeBarcodeChecksums;

	public DocumentTypeChecksum getDocumentTypeChecksum() {
		return documentTypeChecksum;
	}

	public void setDocumentTypeChecksum(final DocumentTypeChecksum documentTypeChecksum) {
		this.documentTypeChecksum = documentTypeChecksum;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public void setFieldType(final FieldType fieldType) {
		this.fieldType = fieldType;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long checksum) {
		this.checksum = checksum;
	}

	public List<KVExtractionChecksum> getKvExtractionChecksums() {
		return kvExtractionChecksums;
	}

	public void setKvExtractionChecksums(final List<KVExtractionChecksum> kvExtractionChecksums) {
		this.kvExtractionChecksums = kvExtractionChecksums;
	}

	public List<RegexValidationChecksum> getRegexValidationChecksums() {
		return regexValidationChecksums;
	}

	public void setRegexValidationChecksums(final List<RegexValidationChecksum> regexValidationChecksums) {
		this.regexValidationChecksums = regexValidationChecksums;
	}

	/**
	 * Creates the list on first use. The child's fieldTypeChecksum back-link is left untouched, so
	 * the in-memory graph stays one-sided until the caller sets it.
	 */
	public void addKVExtractionChecksum(final KVExtractionChecksum kvExtractionChecksum) {
		if (null == kvExtractionChecksums) {
			kvExtractionChecksums = new ArrayList<KVExtractionChecksum>();
		}
		kvExtractionChecksums.add(kvExtractionChecksum);
	}

	/**
	 * The parameter has the same name as the field, so this. is needed to reach the list; without
	 * it the null check and the add would act on the parameter.
	 */
	public void addRegexValidationChecksum(final RegexValidationChecksum regexValidationChecksums) {
		if (null == this.regexValidationChecksums) {
			this.regexValidationChecksums = new ArrayList<RegexValidationChecksum>();
		}
		this.regexValidationChecksums.add(regexValidationChecksums);
	}

	/**
	 * @return the fieldTypeBarcodeChecksums
	 */
	public List<FieldTypeBarcodeChecksum> getFieldTypeBarcodeChecksums() {
		return fieldTypeBarcodeChecksums;
	}

	/**
	 * @param fieldTypeBarcodeChecksums the fieldTypeBarcodeChecksums to set
	 */
	public void setFieldTypeBarcodeChecksums(final List<FieldTypeBarcodeChecksum> fieldTypeBarcodeChecksums) {
		this.fieldTypeBarcodeChecksums = fieldTypeBarcodeChecksums;
	}

	/**
	 * Method to add fieldTypeBarcode checksum.
	 * @param fieldTypeBarcodeChecksum {@link FieldTypeBarcodeChecksum} fieldTypeBarcode's checksum
	 */
	public void addFieldTypeBarcodeChecksum(final FieldTypeBarcodeChecksum fieldTypeBarcodeChecksum) {
		// Follows the same create-then-append pattern as the other add methods; a null argument is
		// appended as it is.
		if (null == fieldTypeBarcodeChecksums) {
			fieldTypeBarcodeChecksums = new ArrayList<FieldTypeBarcodeChecksum>();
		}
		fieldTypeBarcodeChecksums.add(fieldTypeBarcodeChecksum);
	}
}
