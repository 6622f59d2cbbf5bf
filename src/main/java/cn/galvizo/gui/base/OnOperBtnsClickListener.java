/*
 * Callbacks given the TextView of the pressed OK or Cancel button.
 */
package cn.galvizo.gui.base;

import android.widget.TextView;

public interface OnOperBtnsClickListener {
	public void OnOk(TextView tv);
	public void OnCancel(TextView tv);
}
