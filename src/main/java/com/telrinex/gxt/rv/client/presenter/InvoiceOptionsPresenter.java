package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.event.EnableCommentsEvent;
import com.telrinex.gxt.rv.client.event.UpdateTotalFieldsEvent;
import com.telrinex.gxt.rv.client.view.InvoiceOptionsView;
import com.telrinex.gxt.rv.client.view.navigator.LIMNavigator;
import com.telrinex.lineitem.dto.DLFMetaDataDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Class InvoiceOptionsPresenter.
 */
public class InvoiceOptionsPresenter extends LineItemMatchingInlinePresenter<InvoiceOptionsView> {

	/**
	 * Instantiates a new invoice options presenter.
	 * 
	 * @param controller the controller
	 * @param view the view
	 */
	public InvoiceOptionsPresenter(final LineItemMatchingController controller, final InvoiceOptionsView view) {
		// Call order is fixed by the superclass; this class only adds event bindings and the
		// totals refresh.
		super(controller, view);
	}

	/**
	 * Interface implementing {@link EventBinder} to bind Handlers to actual events fired in {@link EventBus}.
	 * 
	 * 
	 */
	@SuppressWarnings("unused")
	interface CustomEventBinder extends EventBinder<InvoiceOptionsPresenter> {
	};

	/** Instance of {@link EventBinder} to bind Handlers to actual events fired in {@link EventBus}. */
	public static final CustomEventBinder EVENT_BINDER = GWT.create(CustomEventBinder.class);

	/* (non-Javadoc)
	 * @see com.telrinex.gxt.core.client.presenter.Presenter#bind()
	 */
	@Override
	public void bind() {
		// Without a document nothing is bound and the totals are not computed until an
		// UpdateTotalFieldsEvent arrives.
		Document document = controller.getDocument();
		if (null != document) {
			final Document.DocumentLevelFields dlf = getAllDLFs(document);
			// The controller is given the result even when it is null.
			controller.setDocField(dlf);
			if (null != dlf) {
				List<DocField> allDLFs = dlf.getDocumentLevelField();
				DLFMetaDataDTO dlfFields = controller.getDlfMetaData();
				// Stays null when there is no metadata, and then no fields are shown.
				List<String> dlfFooterCols = null;
				if (null != dlfFields) {
					dlfFooterCols = dlfFields.getDlfFooterCols();
				}
				// Gets null when the document has no fields, or an empty list when no footer
				// columns are configured.
				List<DocField> filteredDlfList = getDLFsToBeShown(allDLFs, dlfFooterCols);
				view.initializeFields(filteredDlfList);
				calculateTotalFields();
			}
		}
	}

	/**
	 * Method will get the list of {@link DocField}s to be shown from list of all DLFs.
	 * 
	 * @param allDLFs
	 * @param userConfiguredDlfNames
	 * @return
	 */
	private List<DocField> getDLFsToBeShown(final List<DocField> allDLFs, final List<String> userConfiguredDlfNames) {
		// Stays null only when allDLFs is empty; otherwise an empty list is returned even if
		// nothing matches.
		List<DocField> filteredDlfList = null;
		if (!CollectionUtil.isEmpty(allDLFs)) {
			filteredDlfList = new ArrayList<DocField>(allDLFs.size());
			if (!CollectionUtil.isEmpty(userConfiguredDlfNames)) {
				for (DocField docField : allDLFs) {
					final String dlfName = docField.getName();
					// Names match case-insensitively, and "Line Items Matched" is always left out
					// even if configured. A null name makes indexFieldExist return false, so the
					// second test never runs on null.
					if (indexFieldExist(userConfiguredDlfNames, dlfName) && !dlfName.equalsIgnoreCase("Line Items Matched")) {
						filteredDlfList.add(docField);
					}
				}
			}
		}
		return filteredDlfList;
	}

	/**
	 * It will check in the user configured fields whether passed dlf as argument is present or not.
	 * 
	 * @param userConfiguredDlfs
	 * @param dlfName
	 * @return
	 */
	public boolean indexFieldExist(List<String> userConfiguredDlfs, String dlfName) {
		boolean isExist = false;
		for (String name : userConfiguredDlfs) {
			if (name.equalsIgnoreCase(dlfName)) {
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	/**
	 * This method is used to clear selected row.
	 */
	public void clearSelected() {
		// A false result means no row was selected, so the user is told nothing was cleared.
		final boolean clearSelected = controller.clearSelected(true);
		if (!clearSelected) {
			DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("info_title"),
					LocaleDictionary.getMessageValue("no_row_selected_for_clear_operation"));
		}
	}

	/**
	 * This method is used to clear All selected row.
	 */
	public void clearAll() {
		// The result is ignored, so clearing with nothing selected shows no message.
		controller.clearSelected(false);
	}

	/* (non-Javadoc)
	 * @see com.telrinex.gxt.rv.client.presenter.LineItemMatchingInlinePresenter#injectEvents(com.google.gwt.event.shared.EventBus)
	 */
	@Override
	public void injectEvents(EventBus eventBus) {
		EVENT_BINDER.bindEventHandlers(this, eventBus);
	}

	/**
	 * This handler is used to handle the operation of Changing matched fields.
	 * 
	 * 
	 */
	@EventHandler
	public void changeMatchedFields(final UpdateTotalFieldsEvent updateTotalFieldsEvent) {
		calculateTotalFields();
	}

	/**
	 * This method is used to calculate total matched fields and update in views.
	 */
	private void calculateTotalFields() {
		Map<Integer, PORowDTO> poLineMatchingMap = LIMNavigator.getPoLineMatchingMap();
		int totalMatched = 0;
		int totalUnMatched = 0;
		int validRows = 0;
		int inValidRows = 0;
		if (!CollectionUtil.isEmpty(poLineMatchingMap)) {
			Set<Map.Entry<Integer, PORowDTO>> entrySet = poLineMatchingMap.entrySet();
			// Null entries are skipped. A row with a PO line counts as matched, and one without
			// counts as unmatched. Invalid wins over valid, and a matched row that is neither adds
			// to neither count. Example: three matched rows (one invalid, one valid, one neither),
			// one unmatched and one null give 3 matched, 1 unmatched, 1 invalid, 1 valid.
			for (Map.Entry<Integer, PORowDTO> entry : entrySet) {
				PORowDTO matchedRow = entry.getValue();
				if (null != matchedRow) {
					Integer poLine = matchedRow.getPoLine();
					if (null != poLine) {
						totalMatched++;
						if (matchedRow.isInValid()) {
							++inValidRows;
						} else if (matchedRow.isValid()) {
							++validRows;
						}
					} else {
						totalUnMatched++;
					}
				}
			}
		}
		view.setTotalMatched(String.valueOf(totalMatched));
		view.setTotalUnMatched(String.valueOf(totalUnMatched));
		view.setInvalidRowCount(String.valueOf(inValidRows));
		view.setValidRowCount(String.valueOf(validRows));
		boolean commentsEnable = false;
		// Fired on every recalculation, so comments are also turned off once everything is matched
		// and nothing is invalid.
		if (totalUnMatched > 0 || inValidRows > 0) {
			commentsEnable = true;
		}
		LineItemMatchingController.LIMEventBus.fireEvent(new EnableCommentsEvent(commentsEnable));
	}

	/**
	 * This method will return total unmatched rows.
	 * @return int
	 */
	public int getTotalUnmatch() {
		// Parses the label text written by calculateTotalFields; text that is not an integer makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(view.getTotalUnmatch());
	}

	/**
	 * This method will return total invalid rows.
	 * @return int
	 */
	public int getTotalInvalid() {
		// Same parsing rule as getTotalUnmatch.
		return Integer.parseInt(view.getInvalidRowCount());
	}
}
