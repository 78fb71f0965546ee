/*
 * Builds its layout in code: a text field above a Done button. setBubbleTextView must be called
 * before the dialog shows, since it fills the field with the bubble's text and keeps the bubble to
 * hand back. setCompleteCallBack must be called before Done is tapped, because the click calls it
 * and then dismisses.
 */
package com.bramerel.photocascade.textviewBubble;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the text of a bubble, starting from the text it shows; Done hands the typed text and
 * the bubble to the callback.
 */
public class BubbleInputDialog extends Dialog {
    private final EditText editText;
    private TextView bubbleTextView;
    private CompleteCallBack completeCallBack;

    public BubbleInputDialog(Context context) {
        super(context);
        setTitle("Add Text");
        editText = new EditText(context);
        Button btnDone = new Button(context);
        btnDone.setText("Done");
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the text as typed, which may be empty.
                completeCallBack.onComplete(bubbleTextView, editText.getText().toString());
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(btnDone);
        setContentView(layout);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    public void setBubbleTextView(TextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        editText.setText(bubbleTextView.getText());
        // Puts the cursor after the last character.
        editText.setSelection(editText.getText().length());
    }

    public interface CompleteCallBack {
        /**
         * Receives the bubble typed as View, not TextView.
         */
        void onComplete(View bubbleTextView, String str);
    }
}
