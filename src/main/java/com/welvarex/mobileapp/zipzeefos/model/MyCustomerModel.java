/*
 * Holds one customer, or one allocated order, as plain string fields; the same class serves both
 * lists, so the meaning of a field depends on the code that filled it.
 */
package com.welvarex.mobileapp.zipzeefos.model;

/**
 * One customer row, also used for an allocated order (then email holds the order
 * status, total the grand total and orderId the order id).
 */
public class MyCustomerModel {

    /**
     * cust_id stays text; it is not parsed or checked here.
     */
    private String cust_id;
    private String customer_name;
    private String mobileno;
    private String email;
    private String dateandtime;
    private String shipping_address;
    /**
     * total is text in both uses; callers that sum or compare totals must parse it first.
     */
    private String total;
    private String orderId;

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDateandtime() {
        return dateandtime;
    }

    public void setDateandtime(String dateandtime) {
        this.dateandtime = dateandtime;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
