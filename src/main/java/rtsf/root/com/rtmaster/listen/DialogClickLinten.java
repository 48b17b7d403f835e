package rtsf.root.com.rtmaster.listen;

import rtsf.root.com.rtmaster.util.OpenDialog;

/**
 * 弹窗打开前后的回调：before 决定是否调用 go() 打开弹窗，callBack 在 before 之后执行
 */
public interface DialogClickLinten {
    void before(OpenDialog openDialog);

    void callBack();
}
