/*
 * A single no-argument step, run by DismissCallbackClickListener after the warning dialog closes.
 */
package com.bririrex.app.ui.handlerview;

interface StepAction {

	public abstract void execute();
}
