package com.telrinex.dcma.tableextraction.machine;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.common.LineDataCarrier;
import com.telrinex.dcma.common.TableLineDataCarrier;
import com.telrinex.dcma.common.TableSpan;
import com.telrinex.dcma.tableextraction.constant.RowTypeEnum;
import com.telrinex.dcma.tableextraction.util.RegexConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Computes seven features for each row and writes them, with a class label, as arff data lines.
 * The fields hold the current row's values, so one instance should serve one call at a time.
 */
public class RowFeatureExtractor {

	/**
	 * Attribute averageCellLength contains the total length of the cells of a row.
	 */
	private int averageCellLength;

	/**
	 * Attribute totalWordCount contains the number of words in a row.
	 */
	private int totalWordCount;

	/**
	 * Attribute ratioDigitChar contains the ratio of Digit Type Characters.
	 */
	private float ratioDigitChar;

	/**
	 * Attribute ratioAlphaChar contains the ratio of Alphabet Type Characters.
	 */
	private float ratioAlphaChar;

	/**
	 * Attribute ratioSymbolChar contains the ratio of Symbol Type Characters.
	 */
	private float ratioSymbolChar;

	/**
	 * Attribute ratioNumericCells contains the ratio of Numeric cells.
	 */
	private float ratioNumericCells;

	/**
	 * Attribute spaceDensity.
	 */
	private float spaceDensity;

	/**
	 * Extract features of rows and write them with the classified values to an arff file.
	 * 
	 * @param tc {@link List} of {@link TableLineDataCarrier}
	 * @param predictFile {@link File}
	 * @param rowTypeEnum {@link RowTypeEnum}
	 * @throws IOException
	 */
	public void extractFeaturesForRows(List<TableLineDataCarrier> tc,
			File predictFile, RowTypeEnum rowTypeEnum) throws IOException {
		// The header must come first, because the rows are appended after it.
		createWekaModel(predictFile);

		StringBuilder charactersticsString = new StringBuilder();
		int digitChar, alphaChar, symbolChar, size, numericCells;
		String[] dividePieces;
		for (int i = 0; i < tc.size(); i++) {
			// Resets the fields so each row starts from zero instead of the previous row's values.
			setDefaultValues();
			String oneLiner = tc.get(i).getLineRowData();
			List<TableSpan> spanList = tc.get(i).getSpanList();
			int spaceDimension = 0;
			// These are sentinels. Float.MIN_VALUE is the smallest positive float, so a gap of 0
			// never replaces it.
			float largestSpaceWidth = Float.MIN_VALUE;
			float smallestSpaceWidth = Float.MAX_VALUE;
			// Each gap runs from a span's right edge (X1) to the next span's left edge (X0). A row
			// with fewer than two spans keeps spaceDensity at 0.
			for (int j = 0; j < spanList.size() - 1 && spanList.size() != 1; j++) {
				int X1 = spanList.get(j).getCoordinates().getX1().intValue();
				int X0 = spanList.get(j + 1).getCoordinates().getX0().intValue();
				int diff = Math.abs(X0 - X1);
				spaceDimension = spaceDimension + diff;
				if (diff > largestSpaceWidth) {
					largestSpaceWidth = diff;
				}
				if (diff < smallestSpaceWidth) {
					smallestSpaceWidth = diff;
				}
			}
			if (spaceDimension != 0 && largestSpaceWidth != Float.MIN_VALUE && smallestSpaceWidth != Float.MAX_VALUE) {
				// Example: gaps of 10, 20 and 30 give (30 + 10) / 60 = 0.67 after rounding.
				spaceDensity = (largestSpaceWidth + smallestSpaceWidth) / spaceDimension;
			}
			// A leading space yields an empty first piece, which counts as a word and lowers
			// ratioNumericCells.
			dividePieces = oneLiner.split("\\s+"); // regular expression

			size = dividePieces.length;

			digitChar = 0;
			alphaChar = 0;
			symbolChar = 0;
			numericCells = 0;

			for (String str : dividePieces) {
				// Despite its name this sums the row's non-space characters; for example, "12 ab"
				// gives 4.
				averageCellLength += str.length();
				char[] chars = str.toCharArray();
				char ch;
				for (int j = 0; j < chars.length; j++) {
					ch = chars[j];
					if (Character.isDigit(ch)) {
						digitChar++;
					} else if (Character.isLetter(ch)) {
						alphaChar++;
					} else {
						symbolChar++;
					}
				}
				if (RegexConstants.isNumString(str)) {
					numericCells++;
				}
			}
			// For "12 ab" the ratios are 2/4, 2/4 and 0/4. A row with no characters gives 0/0,
			// which is NaN, and getFormattedValue writes that as 0.
			ratioDigitChar = (float) digitChar / averageCellLength;
			totalWordCount = dividePieces.length;

			ratioAlphaChar = (float) alphaChar / averageCellLength;
			ratioSymbolChar = (float) symbolChar / averageCellLength;
			ratioNumericCells = (float) numericCells / size;

			// A null row type is written as unknown.
			if (rowTypeEnum != null) {
				charactersticsString.append(getCharacterstics(rowTypeEnum));
			} else {
				charactersticsString.append(getCharacterstics(RowTypeEnum.UNKNOWN_ROW));
			}

		}

		// With no rows the file keeps only its header.
		if (charactersticsString.length() > 0) {
			writeWekaModel(charactersticsString, predictFile);
		}
	}

	/**
	 * Creates a new predict file with the arff header.
	 * 
	 * @param predictFilePath the file path of the file to be created.
	 * @return the created {@link File}, or null if no path is given.
	 * @throws IOException
	 */
	public File createNewPredictFile(String predictFilePath) throws IOException {
		File predictFile = null;
		// A null or empty path returns null and creates no file.
		if (TelrinexStringUtil.isNotNullOrEmpty(predictFilePath)) {
			predictFile = new File(predictFilePath);
			createWekaModel(predictFile);
		}
		return predictFile;
	}

	/**
	 * This method is used to re-extract features of rows and append them with the classified values to an existing arff file.
	 * 
	 * @param tc {@link List} of {@link LineDataCarrier}
	 * @param predictFile {@link File}
	 * @param rowTypeEnum {@link RowTypeEnum}
	 * @throws IOException
	 */
	public void extractFeaturesForRowsForExistingPredictFile(List<LineDataCarrier> tc,
			File predictFile, RowTypeEnum rowTypeEnum) throws IOException {
		StringBuilder charactersticsString = new StringBuilder();
		int digitChar, alphaChar, symbolChar, size, numericCells;
		String[] dividePieces;
		for (int i = 0; i < tc.size(); i++) {
			// Resets the fields so each row starts from zero instead of the previous row's values.
			setDefaultValues();
			String oneLiner = tc.get(i).getLineRowData();
			List<HocrPages.HocrPage.Spans.Span> spanList = tc.get(i).getSpanList();
			int spaceDimension = 0;
			float largestSpaceWidth = Float.MIN_VALUE;
			float smallestSpaceWidth = Float.MAX_VALUE;
			for (int j = 0; j < spanList.size() - 1 && spanList.size() != 1; j++) {
				int X1 = spanList.get(j).getCoordinates().getX1().intValue();
				int X0 = spanList.get(j + 1).getCoordinates().getX0().intValue();
				int diff = Math.abs(X0 - X1);
				spaceDimension = spaceDimension + diff;
				if (diff > largestSpaceWidth) {
					largestSpaceWidth = diff;
				}
				if (diff < smallestSpaceWidth) {
					smallestSpaceWidth = diff;
				}
			}
			if (spaceDimension != 0 && largestSpaceWidth != Float.MIN_VALUE && smallestSpaceWidth != Float.MAX_VALUE) {
				spaceDensity = (largestSpaceWidth + smallestSpaceWidth) / spaceDimension;
			}
			dividePieces = oneLiner.split("\\s+"); // regular expression

			size = dividePieces.length;

			digitChar = 0;
			alphaChar = 0;
			symbolChar = 0;
			numericCells = 0;

			for (String str : dividePieces) {
				averageCellLength += str.length();
				char[] chars = str.toCharArray();
				char ch;
				for (int j = 0; j < chars.length; j++) {
					ch = chars[j];
					if (Character.isDigit(ch)) {
						digitChar++;
					} else if (Character.isLetter(ch)) {
						alphaChar++;
					} else {
						symbolChar++;
					}
				}
				if (RegexConstants.isNumString(str)) {
					numericCells++;
				}
			}
			ratioDigitChar = (float) digitChar / averageCellLength;
			totalWordCount = dividePieces.length;
			ratioAlphaChar = (float) alphaChar / averageCellLength;
			ratioSymbolChar = (float) symbolChar / averageCellLength;
			ratioNumericCells = (float) numericCells / size;

			if (rowTypeEnum != null) {
				charactersticsString.append(getCharacterstics(rowTypeEnum));
			} else {
				charactersticsString.append(getCharacterstics(RowTypeEnum.UNKNOWN_ROW));
			}

		}

		if (charactersticsString.length() > 0) {
			writeWekaModel(charactersticsString, predictFile);
		}
	}

	/**
	 * To reinitialize the attributes.
	 */
	private void setDefaultValues() {
		averageCellLength = 0;
		totalWordCount = 0;
		ratioDigitChar = 0;
		ratioAlphaChar = 0;
		ratioSymbolChar = 0;
		ratioNumericCells = 0;
		spaceDensity = 0;
	}

	/**
	 * This method is used to create predict file.
	 * 
	 * @param predictFile {@link File}
	 * @throws IOException
	 */
	private void createWekaModel(File predictFile) throws IOException {
		// Creates missing parent folders before the file is written.
		if (!predictFile.getParentFile().exists()) {
			predictFile.getParentFile().mkdirs();
		}
		StringBuilder attributeString = new StringBuilder();
		attributeString.append("@RELATION RowClassification\n\n");
		attributeString.append("@ATTRIBUTE AvgCellLen\t\tNUMERIC\n");
		attributeString.append("@ATTRIBUTE TotalWordCount\t\tNUMERIC\n");
		attributeString.append("@ATTRIBUTE DigitChRatio\t\tNUMERIC\n");
		attributeString.append("@ATTRIBUTE AlphaChRatio\t\tNUMERIC\n");
		attributeString.append("@ATTRIBUTE SymbolChRatio\tNUMERIC\n");
		attributeString.append("@ATTRIBUTE NumCellRatio\t\tNUMERIC\n");
		attributeString.append("@ATTRIBUTE SpaceDensity\t\tNUMERIC\n");
		// The attribute order must match getCharacterstics, and the class values must match the
		// RowTypeEnum labels. Readers take the last attribute as the class.
		attributeString.append("@ATTRIBUTE class\t{Valid_Row, InValid_Row}\n\n");
		attributeString.append("@DATA\n");
		FileUtils.writeTextToFile(predictFile, attributeString.toString(), false);
	}

	/**
	 * This method is used to write predict file.
	 * 
	 * @param charactersticsString {@link StringBuilder}
	 * @param predictFile {@link File}
	 * @throws IOException
	 */
	private void writeWekaModel(StringBuilder charactersticsString, File predictFile) throws IOException {
		FileUtils.writeTextToFile(predictFile, charactersticsString.toString(), true);
	}

	/**
	 * This method is used to get the string using stringbuilder using data members.
	 * 
	 * return String
	 */
	private String getCharacterstics(RowTypeEnum rowTypeEnum) {

		// Values follow the header's attribute order. The two counts are written unrounded and the
		// ratios are rounded to two places.
		return new StringBuilder().append(averageCellLength).append(",\t").append(totalWordCount).append(",\t").append(
				getFormattedValue(ratioDigitChar)).append(",\t").append(getFormattedValue(ratioAlphaChar)).append(",\t").append(
				getFormattedValue(ratioSymbolChar)).append(",\t").append(getFormattedValue(ratioNumericCells)).append(",\t").append(
				getFormattedValue(spaceDensity)).append(",\t").append(rowTypeEnum.getRowType()).append('\n').toString();
	}

	/**
	 * Method to format base float number to 2 decimal places
	 * 
	 * @return formatted float number.
	 */
	private float getFormattedValue(float value) {
		// Example: 0.666 becomes 66.6, which rounds to 67 and gives 0.67.
		return (float) (Math.round(value * 100.0F) / 100.0);
	}

}
