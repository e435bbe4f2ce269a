/*
 * Pairs a MoreFunctionPopup with its SelectionListener as a
 * MoreFunctionAdapter.MoreFunctionCallback; the constructor only stores both references.
 */
package app.dialog;

import app.adapter.MoreFunctionAdapter;

public final class ListenerBridge implements MoreFunctionAdapter.MoreFunctionCallback {

	public final MoreFunctionPopup.SelectionListener listener;
	public final MoreFunctionPopup owner;

	public ListenerBridge(MoreFunctionPopup moreFunctionPopup, MoreFunctionPopup.SelectionListener selectionListener) {
		this.owner = moreFunctionPopup;
		this.listener = selectionListener;
	}
}
