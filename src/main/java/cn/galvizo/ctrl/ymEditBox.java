package cn.galvizo.ctrl;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 代码输入框: an edit line that takes the keys forwarded to it (UpdateText, onDelete) and an
 * optional OK button; onOK runs the OK listener.
 */
public class ymEditBox extends LinearLayout
{
	private EditText m_edtText = null;
	private View.OnClickListener m_okListener = null;

	public ymEditBox(Context context)
	{
		super(context);
	}

	/**
	 * @param nInputType 0 for a code (letters and digits), else numbers only
	 * @param strText the initial text
	 * @param bHasOk whether an OK button is shown beside the line
	 */
	public static ymEditBox createEditBox(Context context, int nInputType, String strText, boolean bHasOk)
	{
		// Declared final so the OK button's click handler can reach the box.
		final ymEditBox box = new ymEditBox(context);
		box.setOrientation(HORIZONTAL);
		box.m_edtText = new EditText(context);
		box.m_edtText.setSingleLine();
		box.m_edtText.setInputType(nInputType == 0 ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
		box.m_edtText.setText(strText);
		// Width 0 with weight 1 lets the line take all the width the OK button leaves.
		box.addView(box.m_edtText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (bHasOk)
		{
			Button btnOk = new Button(context);
			btnOk.setText("确定");
			btnOk.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					box.onOK();
				}
			});
			box.addView(btnOk, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		return box;
	}

	/**
	 * Returns null unless the box came from createEditBox, which is the only place the line is
	 * made.
	 */
	public EditText getEditText()
	{
		return m_edtText;
	}

	public void setMaxLen(int nMaxLen)
	{
		// Replaces any filters already set on the line. nMaxLen counts characters.
		m_edtText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nMaxLen) });
	}

	public void setOnOkClickListener(View.OnClickListener listener)
	{
		m_okListener = listener;
	}

	/** Appends the typed characters. */
	public void UpdateText(String str)
	{
		m_edtText.append(str);
	}

	/** Removes the last character. */
	public void onDelete()
	{
		int nLen = m_edtText.getText().length();
		// Empty text is left as it is.
		if (nLen > 0)
			m_edtText.getText().delete(nLen - 1, nLen);
	}

	public void onOK()
	{
		// The box itself is passed as the clicked view, whether the button or a forwarded key got
		// here.
		if (m_okListener != null)
			m_okListener.onClick(this);
	}
}
