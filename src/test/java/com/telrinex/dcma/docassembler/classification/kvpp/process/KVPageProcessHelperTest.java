/*
 * Drives KVPageProcessHelper.createDocForPages on pages that each carry one Keyword_Classification
 * field, and checks through a one-line summary how the pages are grouped into documents. Each test
 * goes through assemble, which maps the single document type Invoice as a one-page or multi-page
 * type, sets the page name boundary type and the confidence threshold, and has the helper fill an
 * empty list. describe then renders each document as its identifier, type, confidence and page
 * identifiers.
 */
package com.telrinex.dcma.docassembler.classification.kvpp.process;

import static org.junit.Assert.assertEquals;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.KVProcessRuleDocumentMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Document assembly of key-value classified pages (the web service path, which keeps the documents in memory): the
 * single and multi page strategies and the page name boundaries.
 */
public class KVPageProcessHelperTest {

	@Test
	public void singlePageTypeMakesADocumentOfEachPage() throws Exception {
		// With a one-page mapping each page becomes its own document, whatever its suffix. The
		// Unknown page gets type Unknown and confidence 0.0, and identifiers run DOC1 to DOC3 in
		// page order.
		final List<Document> documents = assemble(false, "UseDAGeneratedDocument", page("PG0", "a.tif", "Invoice_First_Page", 80),
				page("PG1", "a.tif", "Unknown", 0), page("PG2", "a.tif", "Invoice_Last_Page", 60));
		assertEquals("[DOC1 Invoice 80.0 [PG0], DOC2 Unknown 0.0 [PG1], DOC3 Invoice 60.0 [PG2]]", describe(documents));
	}

	@Test
	public void multiPageTypeJoinsPagesUpToTheLastPage() throws Exception {
		final Page middle = page("PG1", "a.tif", "Unknown", 0);
		// Traced: PG0, a first page, opens a document; the Unknown PG1 is taken in; and PG2, a
		// last page, closes it at PG0's 80. PG3, Unknown, stands alone. PG4, a last page with
		// nothing open, makes a document of its own at 70. PG5, a first page, starts DOC4.
		final List<Document> documents = assemble(true, "UseDAGeneratedDocument", page("PG0", "a.tif", "Invoice_First_Page", 80),
				middle, page("PG2", "a.tif", "Invoice_Last_Page", 60), page("PG3", "a.tif", "Unknown", 0), page("PG4", "a.tif",
						"Invoice_Last_Page", 70), page("PG5", "a.tif", "Invoice_First_Page", 90));
		assertEquals("[DOC1 Invoice 80.0 [PG0, PG1, PG2], DOC2 Unknown 0.0 [PG3], DOC3 Invoice 70.0 [PG4], DOC4 Invoice 90.0 [PG5]]",
				describe(documents));
		// The Unknown page taken into DOC1 has its classification value rewritten in place, so the
		// caller's own Page object shows the middle page name.
		assertEquals("Invoice_Middle_Page", middle.getPageLevelFields().getPageLevelField().get(0).getValue());
	}

	@Test(expected = DCMAApplicationException.class)
	public void pageWithoutKeywordClassificationIsRefused() throws Exception {
		final Page page = page("PG0", "a.tif", "Invoice_First_Page", 80);
		// After the rename the page has no Keyword_Classification field at all, and the helper
		// rejects it with DCMAApplicationException.
		page.getPageLevelFields().getPageLevelField().get(0).setName("Invoice");
		assemble(true, "UseDAGeneratedDocument", page);
	}

	@Test
	public void createNewDocumentForDifferentFileCutsDocumentsWhereTheFileChanges() throws Exception {
		final List<Document> documents = assemble(true, "CreateNewDocumentForDifferentFile", page("PG0", "a.pdf", "Invoice_First_Page",
				80), page("PG1", "a.pdf", "Unknown", 0), page("PG2", "b.pdf", "Invoice_Last_Page", 60), page("PG3", "c.pdf", "Unknown",
				0));
		// the first part keeps the document's type; the others are classified again by their own pages
		assertEquals("[DOC1 Invoice 80.0 [PG0, PG1], DOC2 Invoice 60.0 [PG2], DOC3 Unknown 0.0 [PG3]]", describe(documents));
	}

	@Test
	public void mergeDocumentsBelongingToSameFileJoinsThePagesOfOneFile() throws Exception {
		// PG0 and PG1 are both first pages, so each opens its own document, but both lie in a.pdf
		// and are merged. Invoice then totals 80 + 30 = 110, and the highest page confidence, 80,
		// becomes DOC1's. In b.pdf, PG2 opens and PG3 closes one document at 60.
		final List<Document> documents = assemble(true, "MergeDocumentsBelongingToSameFile", page("PG0", "a.pdf", "Invoice_First_Page",
				80), page("PG1", "a.pdf", "Invoice_First_Page", 30), page("PG2", "b.pdf", "Invoice_First_Page", 60), page("PG3",
				"b.pdf", "Invoice_Last_Page", 40));
		// a document made of several assembled ones is classified again: the type with the highest total, the highest
		// page confidence
		assertEquals("[DOC1 Invoice 80.0 [PG0, PG1], DOC2 Invoice 60.0 [PG2, PG3]]", describe(documents));
	}

	@Test
	public void missingConfidenceThresholdLeavesTheDocumentTypes() throws Exception {
		// The cast binds null to the threshold; without it the call is ambiguous, since null could
		// also be the first Page of the shorter overload. With no threshold, the one page keeps
		// type Invoice at 80.
		final List<Document> documents = assemble(false, "UseDAGeneratedDocument", (String) null, page("PG0", "a.tif",
				"Invoice_First_Page", 80));
		assertEquals("[DOC1 Invoice 80.0 [PG0]]", describe(documents));
	}

	private static List<Document> assemble(final boolean isMultiPage, final String pageNameBoundaryType, final Page... pages)
			throws DCMAApplicationException {
		// Threshold "0" for the tests that don't vary it.
		return assemble(isMultiPage, pageNameBoundaryType, "0", pages);
	}

	/**
	 * Assembles the pages with Invoice mapped as a document type of one page or of several pages.
	 */
	private static List<Document> assemble(final boolean isMultiPage, final String pageNameBoundaryType,
			final String confidenceThreshold, final Page... pages) throws DCMAApplicationException {
		// The mapped type is named Invoice, the prefix of every classification value used in these
		// tests.
		final DocumentType invoice = new DocumentType();
		invoice.setId(7);
		invoice.setName("Invoice");
		final KVProcessRuleDocumentMapping mapping = new KVProcessRuleDocumentMapping();
		mapping.setDocumentType(invoice);
		mapping.setMultiPageDocument(isMultiPage);
		final BatchClassKVProcessConfig config = new BatchClassKVProcessConfig();
		config.addKVProcessRuleDocumentMapping(mapping);
		final Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("pageNameBoundaryType", pageNameBoundaryType);
		propertyMap.put("predefinedDocumentConfidenceThreshold", confidenceThreshold);
		final KVPageProcessHelper helper = new KVPageProcessHelper();
		helper.setPropertyMap(propertyMap);
		helper.setBatchPluginConfiguration(new BatchPluginConfiguration("patterns", "", config, null));
		final List<Page> pageList = new ArrayList<Page>();
		for (final Page page : pages) {
			pageList.add(page);
		}
		// The helper adds its documents to this list instead of returning them, so the list starts
		// empty and is read back afterwards.
		final List<Document> documents = new ArrayList<Document>();
		helper.createDocForPages(documents, pageList, true);
		return documents;
	}

	private static Page page(final String identifier, final String file, final String classification, final float confidence) {
		final DocField field = new DocField();
		// Every page gets exactly this one field, from which the helper takes the page's
		// classification and confidence.
		field.setName("Keyword_Classification");
		field.setValue(classification);
		field.setConfidence(confidence);
		final Page page = new Page();
		page.setIdentifier(identifier);
		page.setOldFileName(file);
		page.setPageLevelFields(new Page.PageLevelFields());
		page.getPageLevelFields().getPageLevelField().add(field);
		return page;
	}

	private static String describe(final List<Document> documents) {
		final List<String> descriptions = new ArrayList<String>();
		for (final Document document : documents) {
			final List<String> pageIds = new ArrayList<String>();
			for (final Page page : document.getPages().getPage()) {
				pageIds.add(page.getIdentifier());
			}
			// Confidence is a float, so 80 prints as 80.0; the page identifiers print as a list
			// such as [PG0, PG1].
			descriptions.add(document.getIdentifier() + " " + document.getType() + " " + document.getConfidence() + " " + pageIds);
		}
		return descriptions.toString();
	}
}
