/*
 * Drives the reporting page. At construction it requests the report tree over RPC and adds each
 * top-level entry as a root node, with a folder's reports as children or nested sub-reports. When
 * a node is selected, it sets the frame heading and then loads the node's URL with the user name
 * appended. The user name is fetched over RPC once and cached for later selections.
 */
package com.telrinex.gxt.reporting.client.presenter;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.dto.ReportsDTO;
import com.telrinex.gxt.core.shared.dto.ReportsFolderDTO;
import com.telrinex.gxt.core.shared.dto.ReportsTreeBaseDTO;
import com.telrinex.gxt.core.shared.dto.ReportsTreeFolderDTO;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.reporting.client.ReportingController;
import com.telrinex.gxt.reporting.client.i18n.ReportingMessages;
import com.telrinex.gxt.reporting.client.view.ReportingView;
import com.telrinex.gxt.reporting.client.widget.ReportingTreeNode;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashMap;
import java.util.Map;

public class ReportingPresenter extends AbstractReportingPresenter<ReportingView> {

	/**
	 * Stays null until the first successful getUserName call; after that, selections reuse it
	 * without another RPC.
	 */
	private String userName = null;;
	
	public ReportingPresenter(ReportingController controller, ReportingView view) {
		super(controller, view);
		// The tree request starts as soon as the presenter exists, and its callback adds nodes to
		// the view.
		bind();
	}

	@Override
	public void bind() {
		getTreeStoreData();
	}

	@Override
	public void injectEvents(EventBus eventBus) {

	}

	private void processFolder(ReportingTreeNode<ReportsTreeBaseDTO> folderNode, ReportsTreeFolderDTO folder) {
		// Maps a report name to its node so that a later sub-report can find its parent. A
		// sub-report must come after its parent in the list, or the lookup returns null and the
		// view drops it. A repeated name replaces the earlier entry.
		Map<String, ReportingTreeNode<ReportsTreeBaseDTO>> leafChildsData = new HashMap<String, ReportingTreeNode<ReportsTreeBaseDTO>>();

		for (ReportsTreeBaseDTO child : folder.getChildren()) {

			ReportingTreeNode<ReportsTreeBaseDTO> childNode = new ReportingTreeNode<ReportsTreeBaseDTO>(child.getName(),
					controller.getPresenter(), child);
			// Only ReportsDTO children are added; any other child type in the list is passed over.
			if (child instanceof ReportsDTO) {
				ReportsDTO parentSubReport = ((ReportsDTO) child).getParentSubReport();
				if (parentSubReport == null) {
					view.addChildNodeToTree(folderNode, childNode);
					leafChildsData.put(child.getName(), childNode);
				} else {
					ReportingTreeNode<ReportsTreeBaseDTO> parentNode = leafChildsData.get(parentSubReport.getName());
					view.addChildNodeToTree(parentNode, childNode);
					leafChildsData.put(child.getName(), childNode);
				}
			}

		}

	}

	public void getTreeStoreData() {
		controller.getRpcService().getReportTreeData(new AsyncCallback<ReportsTreeFolderDTO>() {

			@Override
			public void onFailure(Throwable throwable) {
				String exceptionMessage = throwable.getMessage();
				// Only the exact license-type key selects the license message; any other text, and
				// an empty or null message, falls back to the no-data message.
				if (!StringUtil.isNullOrEmpty(exceptionMessage)) {
					if (exceptionMessage.equals(ReportingMessages.UNABLE_TO_GET_REPORTING_LICENSE_TYPE)) {
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary.getMessageValue(ReportingMessages.UNABLE_TO_GET_REPORTING_LICENSE_TYPE),
								DialogIcon.ERROR);
					} else {
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
								LocaleDictionary.getMessageValue(ReportingMessages.NO_REPORT_DATA_FOUND), DialogIcon.ERROR);
					}
				} else {
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue(ReportingMessages.NO_REPORT_DATA_FOUND), DialogIcon.ERROR);
				}
			}

			@Override
			public void onSuccess(ReportsTreeFolderDTO result) {
				for (ReportsTreeBaseDTO base : result.getChildren()) {

					ReportingTreeNode<ReportsTreeBaseDTO> folderNode = new ReportingTreeNode<ReportsTreeBaseDTO>(
							base.getName(), controller.getPresenter(), base);
					view.addRootNodeToTree(folderNode);
					// Every root entry is shown, but only folder entries have their children
					// walked.
					if (base instanceof ReportsTreeFolderDTO) {
						processFolder(folderNode, ((ReportsTreeFolderDTO) base));
					}

				}
			}
		});

	}
	
	public void appendUserNametoUrl(final String url) {
		// Example: url "...?id=3" with cached name "ann" opens "...?id=3&userName=ann". The
		// separator is "&", so the URL is expected to already carry a query part.
		if (StringUtil.isNullOrEmpty(getUserName())) {
			controller.getRpcService().getUserName(new AsyncCallback<String>() {
				
				@Override
				public void onFailure(Throwable caught) {
					
				}
				
				@Override
				public void onSuccess(String userName) {
					setUserName(userName);
					view.openUrlInIFrame(StringUtil.concatenate(url,"&userName=", userName));
				}
			});
		} else {
			view.openUrlInIFrame(StringUtil.concatenate(url,"&userName=", userName));
		}
	}

	@Override
	public void onTreeNodeSelection(ReportingTreeNode<?> node) {
		// The heading is set first, while the URL load may still wait on the user-name RPC.
		view.setHeaderForIFrame(node);
		ReportsTreeBaseDTO dto = (ReportsTreeBaseDTO) node.getBindedObject();
		if (dto instanceof ReportsDTO) {
			appendUserNametoUrl(((ReportsDTO) dto).getUrl());
		} else if (dto instanceof ReportsFolderDTO) {
			appendUserNametoUrl(((ReportsFolderDTO) dto).getUrl());
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
