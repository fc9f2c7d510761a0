/*
 * Key strings that ReportingView passes to LocaleDictionary.getConstantValue to get localized
 * labels for the reporting page. The string value, not the constant name, is the lookup key, so
 * several constants carry values that differ from their names: ANALYSIS_GRID_REPORTS, for example,
 * is looked up as "analysis_grid".
 */
package com.telrinex.gxt.reporting.client.i18n;

import com.telrinex.gxt.core.client.i18n.LocaleCommonConstants;

public interface ReportingConstants extends LocaleCommonConstants {

	/**
	 * Looked up on each tree selection and placed before the top-level folder name in the heading
	 * of the frame panel.
	 */
	public static final String PRODUCT_NAME = "product_name";
	/**
	 * Supplies the label text that the ReportingView constructor sets on the expand and collapse
	 * buttons.
	 */
	public static final String EXPAND_ALL_BUTTON = "expand_all_button";
	public static final String COLLAPSE_ALL_BUTTON = "collapse_all_button";
	/**
	 * The four keys from here through ANALYSIS_GRID_REPORTS replace exact English root-folder
	 * names in ReportingView.addRootNodeToTree.
	 */
	public static final String ADVANCED_REPORTS = "advanced_reports";
	public static final String DASHBOARD_REPORTS = "dashboard_reports";
	public static final String THROUGHPUT_REPORTS = "throughput_reports";
	public static final String ANALYSIS_GRID_REPORTS = "analysis_grid";
	/**
	 * The keys from here through FIELD_CORRECTION_ANALYSIS replace exact English report names in
	 * ReportingView.addChildNodeToTree, one switch case per key.
	 */
	public static final String DOCUMENT_CORRECTION_REPORTS = "document_correction";
	public static final String EXTRACTION_CORRECTION_REPORTS = "extraction_correction";
	public static final String CLASSIFICATION_ACCURACY_REPORTS = "classification_accuracy";
	public static final String SEPARATION_ACCURACY_REPORTS = "separation_accuracy";
	public static final String FIELD_CORRECTION_REPORTS = "field_correction";
	public static final String DASHBOARD = "dashboard";
	public static final String BATCH_CLASS_THROUGHPUT = "batch_class_throughput";
	public static final String BATCH_SIZE_THROUGHPUT = "batch_size_throughput";
	public static final String WEEK_DAYS_THROUGHPUT = "week_days_throughput";
	public static final String HOURLY_THROUGHPUT = "hourly_throughput";
	public static final String TIME_BASED_THROUGHPUT = "time_based_throughput";
	public static final String MONTHLY_THROUGHPUT = "monthly_throughput";
	public static final String MODULE_THROUGHPUT = "module_throughput";
	public static final String USER_THROUGHPUT = "user_throughput";
	public static final String CLASSIFICATION_CORRECTION_REPORTS = "classification_correction_details";
	public static final String SEPARATION_CORRECTION_REPORTS = "separation_correction_details";
	public static final String FALSE_POSITIVE = "false_positive";
	public static final String UNNECESSARY_REVIEW = "unnecessary_review";
	public static final String FIELD_CORRECTION_DETAILS = "field_correction_details";
	public static final String DOCUMENT_CORRECTION_ANALYSIS = "document_correction_analysis";
	public static final String FIELD_CORRECTION_ANALYSIS = "field_correction_analysis";
	public static final String REPORTING_PAGE_HTML_TITLE = "reporting_title";

}
