package com.telrinex.dcma.batch.ws;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.ObjectFactory;
import com.telrinex.dcma.batch.schema.Page;

import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Helpers of the web services that work on batch XML objects.
 */
public final class WebServiceUtil {

	private WebServiceUtil() {
	}

	/**
	 * Gives each page its own copies of the page level fields of a classified page, replacing the page level fields it
	 * had, e.g. so that every page of a document takes the classification of its first page.
	 * 
	 * @param pages {@link List} of {@link Page} the pages to give the fields to
	 * @param objectFactory {@link ObjectFactory} makes the pages' new field lists
	 * @param classifiedPage {@link Page} the page whose fields are copied
	 * @return {@link List} of {@link Page} the same pages
	 */
	public static List<Page> copyPageLevelFieldsToOtherPages(final List<Page> pages, final ObjectFactory objectFactory,
			final Page classifiedPage) {
		for (final Page page : pages) {
			final Page.PageLevelFields pageLevelFields = objectFactory.createPageLevelFields();
			if (null != classifiedPage.getPageLevelFields()) {
				for (final DocField pageLevelField : classifiedPage.getPageLevelFields().getPageLevelField()) {
					pageLevelFields.getPageLevelField().add(SerializationUtils.clone(pageLevelField));
				}
			}
			page.setPageLevelFields(pageLevelFields);
		}
		return pages;
	}
}
