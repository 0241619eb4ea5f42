/*
 * Name-editing dialog whose text field supplies the trimmed input passed to the confirm listener.
 */
package com.calrilin.shangcheng.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrilin.shangcheng.R;

public class ModifyNameDialog extends ConfirmDialog {

    private EditText nameEditText;
    private TextView titleTextView;

    public ModifyNameDialog(Context context) {
        super(context);
        // Looked up after super, which has already set the content view, so findViewById finds the
        // inflated views.
        nameEditText = (EditText) findViewById(R.id.name_et);
        titleTextView = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    public void setInitialText(String initialText) {
        super.setInitialText(initialText);
        nameEditText.setText(initialText);
        // Places the cursor after the text; initialText must be non-null.
        nameEditText.setSelection(initialText.length());
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.modify_name_dialog, null);
    }

    @Override
    protected String getInputText() {
        // Trimmed, so "  abc " becomes "abc" and blank input becomes empty.
        return nameEditText.getText().toString().trim();
    }
}
