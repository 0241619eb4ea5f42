/*
 * Base for two-button dialogs: a subclass inflates the content, and this class sizes it, wires
 * optional cancel and yes buttons, and on yes hands the subclass's input text to an
 * OnConfirmListener.
 */
package com.calrilin.shangcheng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.calrilin.shangcheng.R;
import com.quanenix.lib.utils.ScreenMetrics;

public abstract class ConfirmDialog extends Dialog implements View.OnClickListener {

    protected View contentView;

    protected OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog);
        // createContentView runs inside this constructor, before subclass field initializers, so
        // implementations must not rely on their own fields.
        contentView = createContentView(context);
        // Minimum width is 88% of the screen width, truncated; e.g. 1080 px gives 950.
        contentView.setMinimumWidth((int) (ScreenMetrics.getInstance(context)
                .getScreenWidth() * 0.88));
        View btn = contentView.findViewById(R.id.cancel_btn);
        // Either button may be absent from the layout.
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        btn = contentView.findViewById(R.id.yes_btn);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        setContentView(contentView);
    }

    public void setInitialText(String initialText) {
        // to be overriden if needed
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    protected abstract View createContentView(Context context);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.yes_btn:
                // Yes does not dismiss; the listener decides whether to close the dialog.
                confirm();
                break;
            default:
                break;
        }
    }

    protected void confirm() {
        if (listener != null) {
            listener.onConfirm(this, getInputText());
        }
    }

    protected abstract String getInputText();

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog, String inputText);
    }
}
