package com.telrinex.dcma.text_analyzer.util;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Names of value types. A value's type has a name of its own (e.g. USA_CITY) and may have a custom name (a regex, composite or
 * dictionary type of the knowledge base); custom types nest through their parent types.
 */
public final class TypeUtils {

	private TypeUtils() {
	}

	/**
	 * @param valueType {@link ValueTypeDto} the type of a value, may be null
	 * @return {@link Collection} of every name the value answers to: the custom names and type names of the type and its parents,
	 *         and the ancestors of those types below ALL
	 */
	public static Collection<String> getTypes(final ValueTypeDto valueType) {
		final Collection<String> names = new LinkedHashSet<String>();
		ValueTypeDto current = valueType;
		while (null != current) {
			if (!TelrinexStringUtil.isNullOrEmpty(current.getCustomType())) {
				names.add(current.getCustomType());
			}
			Type type = current.getType();
			while (null != type && Type.ALL != type) {
				names.add(type.name());
				type = type.getParentType();
			}
			current = current.getParentType();
		}
		return names;
	}

	/**
	 * @param valueTypes {@link List} of {@link ValueTypeDto}, e.g. the parts of a composite type
	 * @return {@link List} of one name for each type, in order: the custom name of an untyped or regex type, else the type's name
	 */
	public static List<String> getTypes(final List<ValueTypeDto> valueTypes) {
		List<String> names = null;
		if (null != valueTypes) {
			names = new ArrayList<String>(valueTypes.size());
			for (final ValueTypeDto valueType : valueTypes) {
				if (null != valueType) {
					final Type type = valueType.getType();
					names.add(null == type || Type.REGEX == type ? valueType.getCustomType() : type.name());
				}
			}
		}
		return names;
	}

	/**
	 * @param regexMappings {@link Map} of the custom type names of the knowledge base to their types
	 * @param valueType {@link ValueTypeDto} the type of a value
	 * @return {@link String} the name of the type's parent: from the type itself, else as for its name; null when it has none
	 */
	public static String getParentType(final Map<String, ValueTypeDto> regexMappings, final ValueTypeDto valueType) {
		String parentName = null;
		if (null != valueType) {
			final ValueTypeDto parent = valueType.getParentType();
			if (null != parent) {
				parentName = getName(parent);
			} else {
				parentName = getParentType(regexMappings, getName(valueType));
			}
		}
		return parentName;
	}

	/**
	 * @param regexMappings {@link Map} of the custom type names of the knowledge base to their types
	 * @param typeName {@link String} the name of a type
	 * @return {@link String} the name of the type's parent: the mapped parent of a custom type, else the parent of the
	 *         {@link Type} of that name; null for ALL and for unknown names
	 */
	public static String getParentType(final Map<String, ValueTypeDto> regexMappings, final String typeName) {
		String parentName = null;
		if (!TelrinexStringUtil.isNullOrEmpty(typeName)) {
			final ValueTypeDto mapped = null == regexMappings ? null : regexMappings.get(typeName);
			if (null != mapped && null != mapped.getParentType()) {
				parentName = getName(mapped.getParentType());
			} else {
				for (final Type type : Type.values()) {
					if (type.name().equals(typeName)) {
						parentName = null == type.getParentType() ? null : type.getParentType().name();
						break;
					}
				}
			}
		}
		return parentName;
	}

	private static String getName(final ValueTypeDto valueType) {
		final Type type = valueType.getType();
		String name = valueType.getCustomType();
		if (TelrinexStringUtil.isNullOrEmpty(name)) {
			name = null == type ? null : type.name();
		}
		return name;
	}
}
