package com.telrinex.dcma.text_analyzer.vo;

import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.util.TypeUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A composite (block) type: its name and the types of the values it is made of, in reading order. Two are equal when name and
 * type names are.
 */
public class CustomBlockData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private List<ValueTypeDto> typeList;

	/**
	 * @return {@link String} the name of the composite type
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName {@link String}
	 */
	public void setTypeName(final String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return {@link List} of the {@link ValueTypeDto}s of the parts, in order
	 */
	public List<ValueTypeDto> getTypeList() {
		return typeList;
	}

	/**
	 * @param typeList {@link List} of {@link ValueTypeDto}
	 */
	public void setTypeList(final List<ValueTypeDto> typeList) {
		this.typeList = typeList;
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equals = false;
		if (obj instanceof CustomBlockData) {
			final CustomBlockData other = (CustomBlockData) obj;
			equals = Objects.equals(typeName, other.typeName)
					&& Objects.equals(TypeUtils.getTypes(typeList), TypeUtils.getTypes(other.typeList));
		}
		return equals;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(typeName);
	}
}
