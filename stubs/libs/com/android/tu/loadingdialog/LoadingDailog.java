// Stand-in for the LoadingDialog library (com.android.tu.loadingdialog): a dialog with a spinner and a
// message, its view built in code.
package com.android.tu.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A plain Dialog. Builder.create lays out a spinner and the message in code with 16dp padding,
 * then applies the cancel settings, which are cancelable but not on touch outside unless changed.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private boolean cancelable = true;
        private boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDailog create() {
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            LoadingDailog dialog = new LoadingDailog(context);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
