/*
 * Callback that receives a typed result on OK, or nothing on cancel.
 */
package org.quabetor.gui;

public interface OkCancelListener<T> {
	
	public void okPressed(T result);
	public void cancelPressed();
}
