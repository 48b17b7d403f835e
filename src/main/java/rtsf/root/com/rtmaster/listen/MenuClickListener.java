package rtsf.root.com.rtmaster.listen;

import rtsf.root.com.rtmaster.util.MenuClick;

/**
 * 菜单跳转前后的回调：before 决定是否调用 go() 打开页面，callBack 在 before 之后执行
 */
public interface MenuClickListener {
    void before(MenuClick m);

    void callBack();
}
