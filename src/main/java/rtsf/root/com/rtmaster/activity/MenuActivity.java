/*
 * Hosts one BaseFragment, chosen at runtime by class name from the intent, under a title bar with
 * a back button and an optional right button. The right button's text comes from another extra,
 * and its clicks go to the fragment's titleRightClick. Activity results are passed to the same
 * fragment, so a page that starts activities through its host still receives the answers.
 */
package rtsf.root.com.rtmaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import rtsf.root.com.rtmaster.R;
import rtsf.root.com.rtmaster.base.BaseActivity;
import rtsf.root.com.rtmaster.base.BaseFragment;
import rtsf.root.com.rtmaster.util.MenuClick;

/**
 * 菜单页面的容器：标题栏（返回、右侧按钮）下显示 MenuClick 指定的 Fragment
 */
public class MenuActivity extends BaseActivity {

    /**
     * The single hosted page, created in onCreate and used by the right button and by
     * onActivityResult.
     */
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        try {
            // The MenuClick.FRAGMENT extra must be the fully qualified name of a BaseFragment
            // subclass with a public no-argument constructor. A missing or wrong name fails here.
            fragment = (BaseFragment) Class.forName(getIntent().getStringExtra(MenuClick.FRAGMENT)).newInstance();
        } catch (Exception e) {
            // Any reflection failure becomes an IllegalArgumentException, so the activity stops
            // instead of showing an empty container.
            throw new IllegalArgumentException(e);
        }
        getFragmentManager().beginTransaction().add(R.id.menu_content, fragment).commit();
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String buttonTitle = getIntent().getStringExtra(MenuClick.BUTTON_TITLE);
        // Without this extra the right button keeps its layout visibility and gets no listener.
        if (buttonTitle != null) {
            Button right = (Button) findViewById(R.id.title_right);
            right.setText(buttonTitle);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.titleRightClick();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果交给页面处理，页面打开的其他页面就能拿到返回值
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
