/*
 * Serializable holder for an order response: an outer data object with the order id and its
 * InsuranceBean. Because the nested types also implement Serializable, the whole order can travel
 * in an Intent or Bundle extra.
 */
package rtsf.root.com.rtmaster.beans;

import java.io.Serializable;

/**
 * /mobile/setup/view 的返回：订单及其延保信息
 */
public class InstallOrderBean implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String id;
        private InsuranceBean insuran_info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public InsuranceBean getInsuran_info() {
            return insuran_info;
        }

        public void setInsuran_info(InsuranceBean insuran_info) {
            this.insuran_info = insuran_info;
        }
    }
}
