/*
 * A dialog with no title, inflated from dialog_help, whose close button dismisses it.
 */
package az.ustad.arabul.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import az.ustad.arabul.R;

/**
 * How to play, with a button that closes it.
 */
public class HelpDialog extends Dialog {

    public HelpDialog(Context context) {
        super(context);
        // Must come before setContentView, because the platform requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_help);
        findViewById(R.id.dialoghelp_btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
