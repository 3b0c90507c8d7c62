package in.tml.and.follokareena;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Prompt with a heading and two lines of text; with isBtn it shows two buttons drawn with the
 * given drawables, the left one reporting positive and the right one negative to the listener,
 * which dismisses the dialog. Without buttons Back closes it.
 */
public class CustomDialog extends Dialog {

	/**
	 * The listener's handlers are what close the dialog; the buttons never dismiss it themselves.
	 */
	public interface DialogListener {
		public void onDialogPositiveClick(Dialog dialog);
		public void onDialogNegativeClick(Dialog dialog);
	}

	private String m_label;
	private String m_textMsg;
	private String m_textMsg1;
	private boolean m_isBtn;
	private int m_leftBtn;
	private int m_rightBtn;
	private DialogListener mListener;

	/**
	 * leftBtn and rightBtn are drawable ids, read only when isBtn is true, and then listener must
	 * be non-null or a tap throws.
	 */
	public CustomDialog(Context context, String label, String textMsg, String textMsg1, boolean isBtn,
			int leftBtn, int rightBtn, DialogListener listener) {
		super(context);
		m_label = label;
		m_textMsg = textMsg;
		m_textMsg1 = textMsg1;
		m_isBtn = isBtn;
		m_leftBtn = leftBtn;
		m_rightBtn = rightBtn;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because requesting a window feature after content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custompush);

		setLabel((TextView) findViewById(R.id.lable1), m_label);
		setLabel((TextView) findViewById(R.id.lable2), m_textMsg);
		setLabel((TextView) findViewById(R.id.lable3), m_textMsg1);

		Button btnLeft = (Button) findViewById(R.id.btnLeft);
		Button btnRight = (Button) findViewById(R.id.btnRight);
		if (m_isBtn) {
			// The user has to answer with a button
			setCancelable(false);
			btnLeft.setBackgroundResource(m_leftBtn);
			btnRight.setBackgroundResource(m_rightBtn);
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onDialogPositiveClick(CustomDialog.this);
				}
			});
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onDialogNegativeClick(CustomDialog.this);
				}
			});
		} else {
			// Gone buttons take no space, so the texts close up.
			btnLeft.setVisibility(View.GONE);
			btnRight.setVisibility(View.GONE);
		}
	}

	// An empty text leaves no blank line
	private void setLabel(TextView lable, String text) {
		// Text of only spaces counts as empty, so "  " hides the line too.
		if (text == null || text.trim().equals(""))
			lable.setVisibility(View.GONE);
		else
			lable.setText(text);
	}
}
