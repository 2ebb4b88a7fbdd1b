/*
 * Builds a loading dialog in code, with no layout file: a rounded, translucent dark panel that
 * holds a spinner above a line of white text. The constructor creates the views once and keeps the
 * text view. showMessage only changes that text and shows the dialog if it is not already up, so
 * repeated calls reuse one window. close and dismissDialog both just dismiss it.
 */
package com.bralavio.fullparent.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner above a message. showMessage shows it with the message.
 */
public class MessageDialog extends Dialog {

    private final TextView messageView;

    public MessageDialog(Context context) {
        super(context);
        // Sizes are given in dp and multiplied by the screen density, so at a density of 2 the 20
        // dp padding becomes 40 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(messageView);
        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(layout);
        if (getWindow() != null) {
            // The window's own background is made transparent so only the rounded panel shows, not
            // a rectangle behind its corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the panel do not close it; cancelable is left at its default, so the
        // back key still can.
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog with the message. */
    public void showMessage(String message) {
        messageView.setText(message);
        // The show call is skipped while the dialog is already up, so calling this again only
        // updates the text.
        if (!isShowing()) {
            show();
        }
    }

    public void close() {
        dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }
}
