/*
 * EventBus payload telling whether an order may be finished at once. detail stays null until
 * setDetail is called.
 */
package rtsf.root.com.rtmaster.beans;

/**
 * 选择不购买延保后发出：订单可以直接完成，detail 为所选项的说明
 */
public class CanFinishEvent {
    private final boolean finishImmediately;
    private String detail;

    public CanFinishEvent(boolean finishImmediately) {
        this.finishImmediately = finishImmediately;
    }

    public boolean isFinishImmediately() {
        return finishImmediately;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
