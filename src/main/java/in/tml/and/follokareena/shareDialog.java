/*
 * Shows a translucent, title-less dialog of share targets and reports the user's choice to a
 * DialogResult callback as a fixed string. Each target image and the Cancel button report their
 * string and then dismiss the dialog, and the back key reports "CANCEL" the same way. init() must
 * be called after construction and before showing, because it sets the layout and attaches every
 * listener.
 */
package in.tml.and.follokareena;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class shareDialog extends Dialog {

	private Button cancelButton;
	private ImageView fbimgview;
	private ImageView smsimgview;
	private ImageView mailimgview;
	private ImageView googleimgview;
	
	private ImageView whatsappimgview;
	DialogResult dResult;
	/**
	 * Every handler calls dResult, so the callback passed here must not be null.
	 */
	public shareDialog(Context context, DialogResult dialogResult) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		dResult=dialogResult;
	}

	/**
	 * Back reports "CANCEL", dismisses and returns true to consume the key. Every other key goes
	 * to the default Dialog handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)

    {

      
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK)

        {

        	dResult.onDialogResult("CANCEL");
        	dismiss();
            result = true;

        }

        else

        {

            result = super.onKeyDown(keyCode, event);

        }

        return result;

    }

	public void init() {

		setContentView(R.layout.sharepopup);
		cancelButton = (Button) findViewById(R.id.btncancel);
		fbimgview = (ImageView) findViewById(R.id.imgfb);
		smsimgview = (ImageView) findViewById(R.id.imgmsg);
		mailimgview = (ImageView) findViewById(R.id.imgmail);
		googleimgview = (ImageView) findViewById(R.id.imggoogle);
		whatsappimgview = (ImageView) findViewById(R.id.imgwhatsapp);
		
		// The callback runs before dismiss, so the receiver gets the choice while the dialog is
		// still showing.
		fbimgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dResult.onDialogResult("FBSHARE");
				dismiss();
			}

		});
		
		smsimgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dResult.onDialogResult("SMSSHARE");
				dismiss();
			}

		});
		
		mailimgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dResult.onDialogResult("MAILSHARE");
				dismiss();
			}

		});
		
		googleimgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dResult.onDialogResult("GOOGLESHARE");
				dismiss();
	
		}

		});
		
		whatsappimgview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dResult.onDialogResult("WHATSAPP");
				dismiss();
			}

		});
		
		cancelButton = (Button) findViewById(R.id.btncancel);
		// Cancel sends the same "CANCEL" string as the back key, so the receiver cannot tell the
		// two apart.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dResult.onDialogResult("CANCEL");
				dismiss();
			}

		});

	}
}
