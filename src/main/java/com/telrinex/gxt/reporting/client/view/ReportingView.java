/*
 * Builds the reporting page from a UiBinder template. It holds a left panel with the report tree
 * and expand/collapse buttons, a logo and footer label that open links, and a content panel
 * holding a frame. The presenter adds nodes through addRootNodeToTree and addChildNodeToTree,
 * which swap known English names for localized labels before inserting them. On selection, the
 * presenter drives openUrlInIFrame and setHeaderForIFrame. The frame is created in initialize()
 * and attached in the constructor after the template is bound.
 */
package com.telrinex.gxt.reporting.client.view;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.CoreCommonConstants;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.shared.dto.ReportsFolderDTO;
import com.telrinex.gxt.core.shared.dto.ReportsTreeBaseDTO;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.reporting.client.i18n.ReportingConstants;
import com.telrinex.gxt.reporting.client.presenter.ReportingPresenter;
import com.telrinex.gxt.reporting.client.widget.ReportingTree;
import com.telrinex.gxt.reporting.client.widget.ReportingTreeNode;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiFactory;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.BorderLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

/**
 * This class defines the view class for reporting dashboard
 * 
 * 
 */
public class ReportingView extends View<ReportingPresenter> {

	/**
	 * Builds a store key by prefixing the id with "F" for a ReportsFolderDTO and "R" for anything
	 * else. A folder and a report that share id 7 therefore get the distinct keys "F7" and "R7".
	 */
	class KeyProvider implements ModelKeyProvider<ReportsTreeBaseDTO> {

		@Override
		public String getKey(ReportsTreeBaseDTO item) {
			String key = "";
			if (item instanceof ReportsFolderDTO) {
				key = "F";
			} else {
				key = "R";
			}
			return key + item.getId().toString();
		}
	}

	interface Binder extends UiBinder<Widget, ReportingView> {
	}

	private static final Binder uiBinder = GWT.create(Binder.class);

	@UiField
	protected BorderLayoutContainer layoutContainer;

	@UiField
	protected ContentPanel leftPanel;

	@UiField
	protected ContentPanel logoPanel;

	@UiField
	protected ContentPanel leftBottomPanel;
	
	@UiField
	protected ContentPanel mainPanel;
	
	@UiField
	protected ContentPanel buttonPanel;
	
	@UiField
	protected BorderLayoutContainer subMainPanel;
	
	@UiField
	protected Label telrinexPoweredLabel;
	
	@UiField
	protected Label telrinexLogo;
	
	@UiField
	protected TextButton expandAll;
	
	@UiField
	protected TextButton collapseAll;
	
	/**
	 * Holds the nodes in parent/child order; its getParent drives the heading walk in
	 * setHeaderForIFrame.
	 */
	@UiField
	ReportingTree<ReportingTreeNode<?>> tree;
	
	@UiField
	ContentPanel frameContentPanel;
	
	/**
	 * Assigned only in initialize(), and must be non-null before the constructor adds it to
	 * frameContentPanel.
	 */
	private Frame iFrame;

	@UiHandler("expandAll")
	public void expandAll(SelectEvent event) {
		tree.expandAll();
	}

	@UiHandler("collapseAll")
	public void collapseAll(SelectEvent event) {
		tree.collapseAll();
	}

	/**
	 * Gives the template a read-only name column: getValue returns the DTO name, setValue discards
	 * the value, and the path is "name".
	 */
	@UiFactory
	public ValueProvider<ReportsTreeBaseDTO, String> createValueProvider() {
		return new ValueProvider<ReportsTreeBaseDTO, String>() {

			public String getValue(ReportsTreeBaseDTO object) {
				return object.getName();
			}

			public void setValue(ReportsTreeBaseDTO object, String value) {
			}

			public String getPath() {
				return "name";
			}
		};
	}

	public ReportingView() {
		// Must run first, because it creates the template widgets and assigns the @UiField fields
		// that every following line uses.
		initWidget(uiBinder.createAndBindUi(this));
		// Relies on initialize() having created the frame, since this class assigns iFrame nowhere
		// else.
		frameContentPanel.add(iFrame);
		expandAll.setText(LocaleDictionary.getConstantValue(ReportingConstants.EXPAND_ALL_BUTTON));
		collapseAll.setText(LocaleDictionary.getConstantValue(ReportingConstants.COLLAPSE_ALL_BUTTON));
		expandAll.addStyleName("reportButtonStyle");
		collapseAll.addStyleName("reportButtonStyle");
		addStyleNameforContentPanel();
		// The footer text comes from the shared UI context, not from the locale bundle.
		telrinexPoweredLabel.setText(DCMAEntryPoint.TelrinexUIContext.getFooterText());
		telrinexPoweredLabel.addStyleName("poweredByTelrinexLabel");
		// Both labels act as links: a click opens either the fixed footer link constant or the
		// context's icon redirection URL through Window.open.
		telrinexPoweredLabel.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				Window.open(CoreCommonConstants.TELRINEX_LINK, "", "");
			}
		});
		telrinexLogo.addClickHandler(new ClickHandler() {
	
			@Override
			public void onClick(ClickEvent event) {
				Window.open( DCMAEntryPoint.TelrinexUIContext.getApplicationIconRedirectionUrl(), "", "");
			}
		});
	}

	@Override
	public void initialize() {
		// Sized to fill its panel; it gets no URL until a report is selected.
		iFrame = new Frame();
		iFrame.setWidth("100%");
		iFrame.setHeight("100%");
	}
	
	/**
	 * Attaches CSS class names to each container and to the tree. It must run after binding,
	 * because every field it touches comes from the template.
	 */
	private void addStyleNameforContentPanel(){
		layoutContainer.addStyleName("mainPage");
		leftPanel.addStyleName("leftPanel");
		logoPanel.addStyleName("logoPanel");
		leftBottomPanel.addStyleName("leftBottomPanel");
		mainPanel.addStyleName("mainPanel");
		subMainPanel.addStyleName("subMainPanel");
		buttonPanel.addStyleName("buttonPanel");
		tree.addStyleName("reportingTree");
	}

	public void addRootNodeToTree(ReportingTreeNode<ReportsTreeBaseDTO> folderNode) {
		// A null node is ignored and nothing is added.
		if (null != folderNode) {
			// Exact, case-sensitive match on the name sent by the server. For example, "Throughput
			// Reports" becomes the localized throughput_reports text, while an unlisted name such
			// as "Custom" is kept as sent.
			switch (folderNode.getDisplayName()) {

				case "Dashboard Reports":
					folderNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.DASHBOARD_REPORTS));
					break;
				case "Throughput Reports":
					folderNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.THROUGHPUT_REPORTS));
					break;
				case "Advanced Reports":
					folderNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.ADVANCED_REPORTS));
					break;
				case "Analysis Grid":
					folderNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.ANALYSIS_GRID_REPORTS));
					break;

			}
			tree.addRoot(folderNode);
		}
	}

	/**
	 * This method adds the child Node to the parent Node in the tree
	 * 
	 * @param folderNode
	 *            which is the parent.
	 * @param childNode
	 *            which is the child of the parent.
	 */
	public void addChildNodeToTree(ReportingTreeNode<ReportsTreeBaseDTO> folderNode, ReportingTreeNode<ReportsTreeBaseDTO> childNode) {
		// Both nodes must be non-null. A sub-report whose parent name was not found arrives with a
		// null parent and is dropped here without error.
		if (null != folderNode && null != childNode) {
			// Applies the same rule as for root folders to report names: only an exact listed name
			// is replaced by its localized label, and others pass through unchanged.
			switch (childNode.getDisplayName()) {
				case "Document Correction":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.DOCUMENT_CORRECTION_REPORTS));
					break;
				case "Extraction Correction":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.EXTRACTION_CORRECTION_REPORTS));
					break;
				case "Field Correction":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.FIELD_CORRECTION_REPORTS));
					break;
				case "Separation Accuracy":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.SEPARATION_ACCURACY_REPORTS));
					break;
				case "Classification Accuracy":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.CLASSIFICATION_ACCURACY_REPORTS));
					break;
				case "Dashboard":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.DASHBOARD));
					break;
				case "Batch Class Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.BATCH_CLASS_THROUGHPUT));
					break;
				case "Batch Size Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.BATCH_SIZE_THROUGHPUT));
					break;
				case "Week Days Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.WEEK_DAYS_THROUGHPUT));
					break;
				case "Hourly Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.HOURLY_THROUGHPUT));
					break;
				case "Time-Based Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.TIME_BASED_THROUGHPUT));
					break;
				case "Monthly Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.MONTHLY_THROUGHPUT));
					break;
				case "Module Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.MODULE_THROUGHPUT));
					break;
				case "User Throughput":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.USER_THROUGHPUT));
					break;
				case "Classification Correction Details":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.CLASSIFICATION_CORRECTION_REPORTS));
					break;
				case "Separation Correction Details":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.SEPARATION_CORRECTION_REPORTS));
					break;
				case "False Positive":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.FALSE_POSITIVE));
					break;
				case "Unnecessary Review":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.UNNECESSARY_REVIEW));
					break;
				case "Field Correction Detail":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.FIELD_CORRECTION_DETAILS));
					break;
				case "Document Correction Analysis":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.DOCUMENT_CORRECTION_ANALYSIS));
					break;
				case "Field Correction Analysis":
					childNode.setDisplayName(LocaleDictionary.getConstantValue(ReportingConstants.FIELD_CORRECTION_ANALYSIS));
					break;

			}
			// Renaming happens before insertion, so the tree and later headings show the localized
			// label.
			tree.addChild(folderNode, childNode);
		}
	}
	
	public void openUrlInIFrame(String finalUrl) {
		// A null or empty URL leaves the frame on whatever page it showed before.
		if (!StringUtil.isNullOrEmpty(finalUrl)) {
			iFrame.setUrl(finalUrl);
		}
	}
	
	public void setHeaderForIFrame(ReportingTreeNode<?> node) {
		// Recurses up through getParent until it reaches a root, so the heading always names the
		// top-level folder. For example, selecting "Hourly Throughput" under the throughput root
		// gives the product name, a space, then that root's localized label.
		ReportingTreeNode<?> parentNode = tree.getParent(node);
		String productName = LocaleDictionary.getConstantValue(ReportingConstants.PRODUCT_NAME);
		if(null == parentNode)
			frameContentPanel.setHeadingText(StringUtil.concatenate(productName," ",node.getDisplayName()));
		else {
			setHeaderForIFrame(parentNode);
		}
	}

}
