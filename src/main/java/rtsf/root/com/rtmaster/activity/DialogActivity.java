/*
 * Reuses MenuActivity's fragment hosting but hides the title bar. The window becomes a full-width,
 * content-height panel placed by the gravity extra.
 */
package rtsf.root.com.rtmaster.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.util.OpenDialog;

/**
 * 弹窗样式的容器：显示 OpenDialog 指定的 Fragment，位置由 OpenDialog 给出（默认底部）
 */
public class DialogActivity extends MenuActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has inflated the layout, so the title bar exists to hide.
        findViewById(R.id.title_bar).setVisibility(View.GONE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses Gravity.BOTTOM when the OpenDialog.GRAVITY extra is absent.
        getWindow().setGravity(getIntent().getIntExtra(OpenDialog.GRAVITY, Gravity.BOTTOM));
    }
}
