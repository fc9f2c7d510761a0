package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.sdk.textanalyzer.util.LocaleUtils;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.layout.Node;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of an extraction job and what was found on them: each page's values and word layout (its quadrant tree, made from its
 * spans when first asked for), the batch class's custom value types and knowledge base folder, and the parents of the custom
 * types.
 */
public class JobParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, HocrPage> pages = new LinkedHashMap<String, HocrPage>();

	private final Map<String, List<Data>> pageValues = new HashMap<String, List<Data>>();

	private final Map<String, QuadrantTree> trees = new HashMap<String, QuadrantTree>();

	private CustomParameters customParameters;

	private String rootDictionaryFolderPath;

	private Map<String, ValueTypeDto> regexMappingPropertyMap;

	private boolean competitorEvaluationRequired;

	private JobParameters() {
	}

	/**
	 * @return {@link Collection} of the job's pages, in the order they were added
	 */
	public Collection<HocrPage> getAllPages() {
		return pages.values();
	}

	/**
	 * @param pageId {@link String}
	 * @return {@link List} of the page's values, or null when none were given
	 */
	public List<Data> getPageValues(final String pageId) {
		return pageValues.get(pageId);
	}

	/**
	 * @param pageId {@link String}
	 * @return {@link QuadrantTree} of the page's words, in the page's locale; null for a page without words
	 */
	public synchronized QuadrantTree getTree(final String pageId) {
		QuadrantTree tree = trees.get(pageId);
		final HocrPage page = pages.get(pageId);
		if (null == tree && null != page && null != page.getSpans()) {
			final List<Span> spans = new ArrayList<Span>();
			for (final Span span : page.getSpans().getSpan()) {
				if (null != span && null != span.getCoordinates() && null != span.getValue()) {
					spans.add(span);
				}
			}
			if (!spans.isEmpty()) {
				tree = new QuadrantTree(spans, new Node(Region.spanAsRegion(spans.get(0))));
				for (int index = 1; index < spans.size(); index++) {
					tree.add(new Node(Region.spanAsRegion(spans.get(index))));
				}
				tree.setLocaleCode(LocaleUtils.getLanguageCodeOrDefault(page));
				trees.put(pageId, tree);
			}
		}
		return tree;
	}

	/**
	 * @return {@link CustomParameters} the batch class's custom value types
	 */
	public CustomParameters getCustomParameters() {
		return customParameters;
	}

	/**
	 * @return {@link String} the folder holding the knowledge base
	 */
	public String getRootDictionaryFolderPath() {
		return rootDictionaryFolderPath;
	}

	/**
	 * @return {@link Map} of the custom type names of the knowledge base to their types, with their parents
	 */
	public Map<String, ValueTypeDto> getRegexMappingPropertyMap() {
		return regexMappingPropertyMap;
	}

	/**
	 * @param regexMappingPropertyMap {@link Map}
	 */
	public void setRegexMappingPropertyMap(final Map<String, ValueTypeDto> regexMappingPropertyMap) {
		this.regexMappingPropertyMap = regexMappingPropertyMap;
	}

	/**
	 * @return boolean true when values are to be checked against the competing anchors learned for a field
	 */
	public boolean isCompetitorEvaluationRequired() {
		return competitorEvaluationRequired;
	}

	/**
	 * @param competitorEvaluationRequired boolean
	 */
	public void setCompetitorEvaluationRequired(final boolean competitorEvaluationRequired) {
		this.competitorEvaluationRequired = competitorEvaluationRequired;
	}

	/**
	 * Builds {@link JobParameters}.
	 */
	public static class JobParamBuilder {

		private final JobParameters jobParameters = new JobParameters();

		/**
		 * @param pageId {@link String}
		 * @param page {@link HocrPage}
		 * @return {@link JobParamBuilder} this builder
		 */
		public JobParamBuilder addPage(final String pageId, final HocrPage page) {
			jobParameters.pages.put(pageId, page);
			return this;
		}

		/**
		 * @param pageId {@link String}
		 * @param values {@link List} of the page's {@link Data} values
		 * @return {@link JobParamBuilder} this builder
		 */
		public JobParamBuilder addValues(final String pageId, final List<Data> values) {
			jobParameters.pageValues.put(pageId, values);
			return this;
		}

		/**
		 * @param customParameters {@link CustomParameters}
		 * @return {@link JobParamBuilder} this builder
		 */
		public JobParamBuilder setCustomParameters(final CustomParameters customParameters) {
			jobParameters.customParameters = customParameters;
			return this;
		}

		/**
		 * @param rootDictionaryFolderPath {@link String} the folder holding the knowledge base
		 * @return {@link JobParamBuilder} this builder
		 */
		public JobParamBuilder addRootDictionaryFolderpath(final String rootDictionaryFolderPath) {
			jobParameters.rootDictionaryFolderPath = rootDictionaryFolderPath;
			return this;
		}

		/**
		 * @return {@link JobParameters} the parameters built
		 */
		public JobParameters build() {
			return jobParameters;
		}
	}
}
