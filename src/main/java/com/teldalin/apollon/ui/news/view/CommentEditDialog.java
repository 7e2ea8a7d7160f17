/*
 * Shows a plain Dialog with one text field and a send button. Tapping send passes the raw,
 * untrimmed text to the submit listener, or does nothing when none is set. The dialog never closes
 * itself; CommentHelper dismisses it after a comment is accepted.
 */
package com.teldalin.apollon.ui.news.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.teldalin.apollon.R;

/**
 * 写评论的浮层; 发送的文字交给提交监听, 由其决定何时关闭
 */
public class CommentEditDialog extends DialogFragment {

    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    private OnSubmitListener submitListener;

    public void setSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_comment_edit);
        // final so the click listener below can read the field's text at tap time.
        final EditText edit = (EditText) dialog.findViewById(R.id.edt_comment);
        dialog.findViewById(R.id.btn_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) submitListener.onSubmit(edit.getText().toString());
            }
        });
        return dialog;
    }
}
