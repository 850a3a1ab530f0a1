// Stand-in for JD Kepler's KeplerAttachParameter (the app's own data sent with a JD page)
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
    private String customerInfo;

    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }
}
