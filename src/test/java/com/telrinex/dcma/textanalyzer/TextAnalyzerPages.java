package com.telrinex.dcma.textanalyzer;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.File;

import javax.xml.bind.JAXBContext;

/**
 * The hand-made HOCR pages and knowledge base of the text analysis tests (src/test/resources/textanalyzer), and typed values.
 */
final class TextAnalyzerPages {

	/**
	 * The folder holding the knowledge base (knowledge-base/regex, knowledge-base/dictionaries).
	 */
	static final String KNOWLEDGE_BASE_FOLDER = new File("src/test/resources/textanalyzer").getAbsolutePath();

	private TextAnalyzerPages() {
	}

	/**
	 * @param name {@link String} the HOCR file's name
	 * @return {@link HocrPage} its page
	 */
	static HocrPage read(final String name) throws Exception {
		final HocrPages pages = (HocrPages) JAXBContext.newInstance(HocrPages.class).createUnmarshaller()
				.unmarshal(new File(KNOWLEDGE_BASE_FOLDER, name));
		return pages.getHocrPage().get(0);
	}

	/**
	 * @param value {@link String} the text
	 * @param type {@link Type} its type
	 * @param box long... x0, y0, x1, y1, or nothing for a value without a place
	 * @return {@link Data} the value
	 */
	static Data value(final String value, final Type type, final long... box) {
		final ValueTypeDto valueType = new ValueTypeDto();
		valueType.setType(type);
		valueType.setCustomType(type.name());
		final ExtractedData extractedData = new ExtractedData();
		extractedData.setValue(value);
		extractedData.setOriginalValue(value);
		extractedData.setValueType(valueType);
		final Data data = new Data();
		data.setExtractedData(extractedData);
		if (box.length == 4) {
			final CoordinateDto coordinates = new CoordinateDto();
			coordinates.setX0(box[0]);
			coordinates.setY0(box[1]);
			coordinates.setX1(box[2]);
			coordinates.setY1(box[3]);
			data.setCoordinates(coordinates);
		}
		return data;
	}
}
