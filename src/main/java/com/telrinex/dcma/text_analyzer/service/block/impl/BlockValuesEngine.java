package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.util.rules.AddressRule;
import com.telrinex.dcma.util.rules.NameRule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Service;

/**
 * The block value engine (language-engine.properties, &lt;locale&gt;.block_value_main_engine): types the texts of a page's blocks,
 * as block analysis writes them (the Fields XML, with ampersands unescaped), by the address and name rules of the locale. An
 * address block is a USA_ADDRESS; a name block an ORGANIZATION_NAME (it holds a company suffix), else a PERSON_NAME, else a NAME;
 * a city or state block a USA_CITY or USA_STATE; a date block the first date type whose pattern it matches. A text no rule accepts
 * gives no value. The values carry their text and type only; block analysis places them on the page by their text.
 */
@Service
public class BlockValuesEngine implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An element of the blocks text: its name (group 1) and its text (group 2).
	 */
	private static final Pattern BLOCK_PATTERN = Pattern.compile("<(Address|Name|City|State|Date)>(.*?)</\\1>", Pattern.DOTALL);

	private static final Type[] DATE_TYPES = {Type.DD_MM_YYYY, Type.MM_DD_YYYY, Type.MMM_DD_YYYY, Type.MMM_YYYY, Type.DD_MMM_YYYY};

	/**
	 * @param blocksText {@link String} the blocks text of a page
	 * @param localeCode {@link LocaleCode} the page's locale
	 * @return {@link List} of the typed {@link Data} values, in the order of the text
	 */
	public List<Data> getValues(final String blocksText, final LocaleCode localeCode) {
		final List<Data> values = new ArrayList<Data>();
		final String code = localeCode.getCode();
		final Matcher matcher = BLOCK_PATTERN.matcher(blocksText);
		while (matcher.find()) {
			final String text = unescape(matcher.group(2)).trim();
			final Type type = getType(matcher.group(1), text, code);
			if (null != type) {
				values.add(createData(text, type));
			}
		}
		return values;
	}

	private static Type getType(final String blockKind, final String text, final String code) {
		Type type = null;
		switch (blockKind) {
		case "Address":
			type = AddressRule.isUSAddress(text, code) ? Type.USA_ADDRESS : null;
			break;
		case "Name":
			if (NameRule.isOrganizationName(text, code)) {
				type = Type.ORGANIZATION_NAME;
			} else if (NameRule.isPersonName(text, code)) {
				type = Type.PERSON_NAME;
			} else if (NameRule.isName(text, code)) {
				type = Type.NAME;
			}
			break;
		case "City":
			type = AddressRule.isUSCity(text, code) ? Type.USA_CITY : null;
			break;
		case "State":
			type = AddressRule.isUSState(text, code) ? Type.USA_STATE : null;
			break;
		default:
			for (final Type dateType : DATE_TYPES) {
				if (text.matches(dateType.getRegex())) {
					type = dateType;
					break;
				}
			}
		}
		return type;
	}

	private static Data createData(final String text, final Type type) {
		final ValueTypeDto valueType = new ValueTypeDto();
		valueType.setType(type);
		valueType.setCustomType(type.name());
		final ExtractedData extractedData = new ExtractedData();
		extractedData.setValue(text);
		extractedData.setOriginalValue(text);
		extractedData.setValueType(valueType);
		final Data data = new Data();
		data.setExtractedData(extractedData);
		return data;
	}

	private static String unescape(final String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'");
	}
}
