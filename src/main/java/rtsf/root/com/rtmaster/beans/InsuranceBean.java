/*
 * Holds an order's warranty status code and the chosen warranty item. InfoObject carries the
 * item's id, title, price, detail, year_type and sn, all as strings, and InsuranceList.Data reuses
 * it for the selectable types. Both classes are Serializable so they can be passed along with the
 * order.
 */
package rtsf.root.com.rtmaster.beans;

import java.io.Serializable;

/**
 * 订单的延保状态：0 未购买，1 未绑定，2 已绑定，3 未支付；info 为所选延保
 */
public class InsuranceBean implements Serializable {
    /**
     * An int field, so it is 0 when never set, which is the same as the not-purchased code.
     */
    private int status;
    /**
     * Null until set; callers must check it before reading its fields.
     */
    private InfoObject info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public InfoObject getInfo() {
        return info;
    }

    public void setInfo(InfoObject info) {
        this.info = info;
    }

    /**
     * price and year_type are strings, so any arithmetic or comparison needs parsing by the
     * caller.
     */
    public static class InfoObject implements Serializable {
        private String id;
        private String title;
        private String price;
        private String detail;
        private String year_type;
        private String sn;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getYear_type() {
            return year_type;
        }

        public void setYear_type(String year_type) {
            this.year_type = year_type;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
