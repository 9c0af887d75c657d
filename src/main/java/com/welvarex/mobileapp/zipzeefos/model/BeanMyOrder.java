/*
 * Holds one order as sixteen string fields: order id, client and company order numbers, subtotal,
 * tax and grand totals, date and time, delivery type, scheduled date, status, remark, location,
 * customer and company ids, billing status and customer name. The accessors store and return
 * values unchanged, with no validation or conversion, and every field reads null until set.
 */
package com.welvarex.mobileapp.zipzeefos.model;

public class BeanMyOrder {

    private String order_id;
    private String clientorderno;
    private String companyorderno;
    /**
     * The three totals are independent strings. Nothing here checks that grandtotal equals
     * subtotal plus taxtotal, and a value like "105.00" must be parsed before use.
     */
    private String subtotal;
    private String taxtotal;
    private String grandtotal;
    /**
     * Date fields are raw text with no enforced format, so comparing or sorting them needs parsing
     * first.
     */
    private String dateandtime;
    /**
     * The field's spelling carries into getDevliverytype and setDevliverytype, so callers must use
     * that exact spelling.
     */
    private String devliverytype;
    private String scheduleddate;
    private String orderstatus;
    private String remark;
    /**
     * Both coordinates sit in one string, so splitting them depends on whatever separator the
     * supplier of the value used.
     */
    private String latlong;
    private String cust_id;
    private String company_id;
    private String billingstatus;
    private String customer_name;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getClientorderno() {
        return clientorderno;
    }

    public void setClientorderno(String clientorderno) {
        this.clientorderno = clientorderno;
    }

    public String getCompanyorderno() {
        return companyorderno;
    }

    public void setCompanyorderno(String companyorderno) {
        this.companyorderno = companyorderno;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTaxtotal() {
        return taxtotal;
    }

    public void setTaxtotal(String taxtotal) {
        this.taxtotal = taxtotal;
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public void setGrandtotal(String grandtotal) {
        this.grandtotal = grandtotal;
    }

    public String getDateandtime() {
        return dateandtime;
    }

    public void setDateandtime(String dateandtime) {
        this.dateandtime = dateandtime;
    }

    public String getDevliverytype() {
        return devliverytype;
    }

    public void setDevliverytype(String devliverytype) {
        this.devliverytype = devliverytype;
    }

    public String getScheduleddate() {
        return scheduleddate;
    }

    public void setScheduleddate(String scheduleddate) {
        this.scheduleddate = scheduleddate;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLatlong() {
        return latlong;
    }

    public void setLatlong(String latlong) {
        this.latlong = latlong;
    }

    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getBillingstatus() {
        return billingstatus;
    }

    public void setBillingstatus(String billingstatus) {
        this.billingstatus = billingstatus;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }
}
