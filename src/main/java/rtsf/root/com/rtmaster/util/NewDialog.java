/*
 * One-button dialog: the fields hold the texts until onCreate, which inflates the layout and fills
 * the title, content and button on first show.
 */
package rtsf.root.com.rtmaster.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import rtsf.root.com.rtmaster.R;

/**
 * 标题、内容和一个按钮的提示框，按钮交给 OnCloseListener 处理
 */
public class NewDialog extends Dialog {

    private final String title;
    private final String content;
    private final String buttonText;
    private final OnCloseListener listener;

    /**
     * @param code 调用方给这个提示框的编号
     */
    public NewDialog(Context context, int themeResId, int code, String title, String content,
                     String buttonText, OnCloseListener listener) {
        // themeResId is forwarded to Dialog, which uses it to style the window.
        super(context, themeResId);
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        Button button = (Button) findViewById(R.id.dialog_button);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always passes true and does not dismiss the dialog itself, so the listener must
                // close it; a null listener throws on tap.
                listener.onClick(NewDialog.this, true);
            }
        });
    }

    /**
     * dialog is the NewDialog whose button was tapped, and the flag is true when the call comes
     * from that button.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean paramBoolean);
    }
}
