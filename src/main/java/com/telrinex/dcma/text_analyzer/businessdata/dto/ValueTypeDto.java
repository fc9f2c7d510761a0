package com.telrinex.dcma.text_analyzer.businessdata.dto;

import com.telrinex.dcma.shared.enums.Type;

import java.io.Serializable;

/**
 * Serializable value holder. Changing serialVersionUID makes instances serialized earlier fail to
 * deserialize.
 */
public class ValueTypeDto implements Serializable {

	private static final long serialVersionUID = 100L;
	protected Type types;
	/**
	 * Refers to another instance of this same class, so values can nest, and serialization follows
	 * the whole chain.
	 */
	protected ValueTypeDto valueTypes;
	protected String customType;

	/**
	 * @return Returns the types.
	 * 
	 */
	public Type getTypes() {
		return types;
	}

	/**
	 * @param Sets
	 *            the value for types property.
	 * 
	 */
	public void setTypes(Type value) {
		this.types = value;
	}

	/**
	 * @return Returns the valueTypes.
	 * 
	 */
	public ValueTypeDto getValueTypes() {
		return valueTypes;
	}

	/**
	 * @param Sets
	 *            the value for valueTypes property.
	 * 
	 */
	public void setValueTypes(ValueTypeDto value) {
		this.valueTypes = value;
	}

	/**
	 * @return Returns the customType.
	 * 
	 */
	public String getCustomType() {
		return customType;
	}

	/**
	 * @param Sets
	 *            the value for customType property.
	 * 
	 */
	public void setCustomType(String value) {
		this.customType = value;
	}

	/**
	 * The machine-learning code's name for {@link #getTypes()}.
	 * 
	 * @return {@link Type} the type
	 */
	public Type getType() {
		return types;
	}

	/**
	 * The machine-learning code's name for {@link #setTypes(Type)}.
	 * 
	 * @param value {@link Type} the type
	 */
	public void setType(final Type value) {
		this.types = value;
	}

	/**
	 * The machine-learning code's name for {@link #getValueTypes()}: the type this one nests in.
	 * 
	 * @return {@link ValueTypeDto} the parent type
	 */
	public ValueTypeDto getParentType() {
		return valueTypes;
	}

	/**
	 * The machine-learning code's name for {@link #setValueTypes(ValueTypeDto)}.
	 * 
	 * @param value {@link ValueTypeDto} the parent type
	 */
	public void setParentType(final ValueTypeDto value) {
		this.valueTypes = value;
	}

}
