/*
 * Uses one event type for several scan actions, and dispatch picks which ScanEventHandler method
 * to call from the action given at construction.
 */
package com.telrinex.gxt.webscanner.client.event;

import com.google.gwt.event.shared.GwtEvent;

/**
 * ScanEvent will be fired for start, stop, finish, rescan and insert scan actions
 */
public class ScanEvent extends GwtEvent<ScanEventHandler> {

	public static final GwtEvent.Type<ScanEventHandler> TYPE = new GwtEvent.Type<ScanEventHandler>();

	private final ScanAction action;

	/**
	 * Only the two-argument constructor sets this; events built with the action alone return null
	 * from getImageName.
	 */
	private String imageName;

	public enum ScanAction {
		START, STOP, FINISH, RESCAN, RESUME, SELECT_SOURCE, INITIALIZE, INSERT;
	}

	public ScanEvent(final ScanAction action) {
		this.action = action;
	}

	public ScanEvent(final ScanAction action, final String imageName) {
		this.action = action;
		this.imageName = imageName;
	}

	@Override
	protected void dispatch(final ScanEventHandler handler) {
		// A null action makes this switch throw a NullPointerException when the event is
		// dispatched.
		switch (action) {
			case START:
				handler.onStartScan(this);
				break;
			case STOP:
				handler.onStopScan(this);
				break;
			case FINISH:
				handler.onFinishScan(this);
				break;
			case RESCAN:
				handler.onRescan(this);
				break;
			case INSERT:
				handler.onInsert(this);
				break;
			// RESUME, SELECT_SOURCE and INITIALIZE land here, so firing them calls no handler
			// method.
			default:
				break;
		}
	}

	@Override
	public Type<ScanEventHandler> getAssociatedType() {
		return TYPE;
	}

	public String getImageName() {
		return imageName;
	}
}
