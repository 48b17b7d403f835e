/*
 * Response listing the selectable warranty types, each one an InfoObject with the same fields.
 * data is null until set.
 */
package rtsf.root.com.rtmaster.beans;

import java.util.List;

/**
 * /mobile/warranty/insuranceType 的返回：可选的延保类型
 */
public class InsuranceList {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * 一种延保类型，字段与订单里的延保信息相同
     */
    public static class Data extends InsuranceBean.InfoObject {
    }
}
