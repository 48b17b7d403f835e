/*
 * Single callback that receives the pressed order-tab TextView.
 */
package rtsf.root.com.rtmaster.listen;

import android.widget.TextView;

/**
 * 首页订单标签切换，按下的标签决定列表加载的订单类型
 */
public interface HomeButtonListen {
    void setButtonCode(TextView button);
}
