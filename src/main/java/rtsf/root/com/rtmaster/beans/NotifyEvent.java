/*
 * Immutable page-to-page EventBus message whose two flags are fixed in the constructor. For
 * example, CancelInstallFragment sends (false, true) to ask for a reload without closing.
 */
package rtsf.root.com.rtmaster.beans;

/**
 * 页面间通知：needFinish 要求订阅的页面关闭，needRefresh 要求重新加载
 */
public class NotifyEvent {
    private final boolean needFinish;
    private final boolean needRefresh;

    public NotifyEvent(boolean needFinish, boolean needRefresh) {
        this.needFinish = needFinish;
        this.needRefresh = needRefresh;
    }

    public boolean isNeedFinish() {
        return needFinish;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
