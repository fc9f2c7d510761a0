/*
 * Calls the static read and write methods of FolderManagerEditorUtil on files in a JUnit temporary
 * folder, edits the returned row DTOs through setColumnValue, then reads the file again to check
 * what was written. Column values are looked up by column name: properties_key and
 * properties_value for .properties rows, text_value for text rows. The validator test runs the
 * grid's empty and unique validators directly on rows made by row.
 */
package com.telrinex.gxt.foldermanager.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.gxt.core.client.validator.EmptyValueValidator;
import com.telrinex.gxt.core.client.validator.UniqueValueValidator;
import com.telrinex.gxt.core.shared.dto.FileEditorWrapper;
import com.telrinex.gxt.core.shared.dto.FileType;
import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.telrinex.gxt.core.shared.dto.FolderManagerPropertiesFileEditorDTO;
import com.telrinex.gxt.foldermanager.client.widget.FolderManagementEditorValueProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder manager's file editor reads a .properties or text file into rows and writes the edited rows back;
 * the grid's key column refuses empty and repeated keys.
 */
public class FolderManagerEditorUtilTest {

	/**
	 * Each test gets a new folder, which is removed after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void propertiesFileIsReadEditedAndWritten() throws Exception {
		final File file = folder.newFile("screen.properties");
		// Written in ISO-8859-1, the charset of .properties files. The Java literal puts C:\\scans
		// in the file, which properties parsing reads as C:\scans. The comment line sits above
		// header.colour.
		Files.write(file.toPath(), Arrays.asList("# Colour of the page header", "header.colour=blue", "path=C:\\\\scans"),
				StandardCharsets.ISO_8859_1);

		final FileEditorWrapper wrapper = FolderManagerEditorUtil.readPropertiesFileContent(file.getPath());
		assertEquals(FileType.PROPERTIES, wrapper.getFileType());
		assertEquals(Arrays.asList("properties_key", "properties_value"), wrapper.getColumnNameList());
		final List<FolderManagerFileEditorDTO> rows = wrapper.getRowsList();
		// The comment line is not a row of its own; it is attached to the row that follows it.
		assertEquals(2, rows.size());
		final FolderManagerFileEditorDTO colour = rows.get(0);
		assertEquals("header.colour", colour.getColumnValue(colour, "properties_key"));
		assertEquals("# Colour of the page header", colour.getComment());
		assertEquals("C:\\scans", rows.get(1).getColumnValue(rows.get(1), "properties_value"));

		// Changes one value in place and appends a row whose key contains a space and whose value
		// contains a colon, two characters the properties format has to escape, so reading back
		// checks that escaping survives a round trip.
		colour.setColumnValue(colour, "properties_value", "dark blue");
		final FolderManagerFileEditorDTO added = new FolderManagerPropertiesFileEditorDTO();
		added.setColumnValue(added, "properties_key", "page size");
		added.setColumnValue(added, "properties_value", "A4:portrait");
		rows.add(added);
		FolderManagerEditorUtil.writeToPropertiesFile(file.getPath(), rows);

		final List<FolderManagerFileEditorDTO> saved = FolderManagerEditorUtil.readPropertiesFileContent(file.getPath()).getRowsList();
		// Three rows after rereading: the comment stays on the first row, and the backslash is
		// still a single one.
		assertEquals(3, saved.size());
		assertEquals("dark blue", saved.get(0).getColumnValue(saved.get(0), "properties_value"));
		assertEquals("# Colour of the page header", saved.get(0).getComment());
		assertEquals("C:\\scans", saved.get(1).getColumnValue(saved.get(1), "properties_value"));
		assertEquals("page size", saved.get(2).getColumnValue(saved.get(2), "properties_key"));
		assertEquals("A4:portrait", saved.get(2).getColumnValue(saved.get(2), "properties_value"));
	}

	@Test
	public void textFileKeepsItsNonEmptyLines() throws Exception {
		final File file = folder.newFile("stopwords.txt");
		// The blank middle line checks how empty lines are handled.
		Files.write(file.toPath(), Arrays.asList("the", "", "and"), StandardCharsets.UTF_8);

		final List<FolderManagerFileEditorDTO> rows = FolderManagerEditorUtil.readTxtFileContent(file.getPath()).getRowsList();
		// The blank line does not become a row.
		assertEquals(2, rows.size());
		// A row whose text is emptied is left out when the file is written, so only "and" remains.
		rows.get(0).setColumnValue(rows.get(0), "text_value", "");
		FolderManagerEditorUtil.writeToTxtFile(file.getPath(), rows);

		assertEquals(Arrays.asList("and"), Files.readAllLines(file.toPath()));
	}

	@Test
	public void emptyOrRepeatedKeyIsRefused() {
		// Reads each row's properties_key column.
		final FolderManagementEditorValueProvider key = new FolderManagementEditorValueProvider("properties_key");
		final FolderManagerFileEditorDTO first = row("colour");
		// A key made of one space counts as empty.
		final FolderManagerFileEditorDTO empty = row(" ");
		final FolderManagerFileEditorDTO repeated = row("colour");
		final List<FolderManagerFileEditorDTO> rows = Arrays.asList(first, empty, repeated);

		final EmptyValueValidator<FolderManagerFileEditorDTO> emptyValidator = new EmptyValueValidator<FolderManagerFileEditorDTO>();
		assertTrue(emptyValidator.validate(rows, first, key));
		assertFalse(emptyValidator.validate(rows, empty, key));
		final UniqueValueValidator<FolderManagerFileEditorDTO> uniqueValidator = new UniqueValueValidator<FolderManagerFileEditorDTO>();
		// The blank key is not a repeat, so the unique check accepts it; the second "colour" is
		// refused.
		assertTrue(uniqueValidator.validate(rows, empty, key));
		assertFalse(uniqueValidator.validate(rows, repeated, key));
	}

	private static FolderManagerFileEditorDTO row(final String key) {
		final FolderManagerFileEditorDTO row = new FolderManagerPropertiesFileEditorDTO();
		row.setColumnValue(row, "properties_key", key);
		return row;
	}
}
