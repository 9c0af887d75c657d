/*
 * Holds one order item for the order details list as plain fields, set and read through accessors
 * with no checks.
 */
package com.welvarex.mobileapp.zipzeefos.model;

/**
 * One item of an order as shown in the order details list. no is the 1-based row number.
 */
public class BeanMyOrderItems {

    private int no;
    private String itemname;
    private String itemimage;
    /**
     * Price, total and quantity are kept as text, so any arithmetic on them needs the reader to
     * parse them first.
     */
    private String itemprice;
    private String total;
    private String itemquantity;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemimage() {
        return itemimage;
    }

    public void setItemimage(String itemimage) {
        this.itemimage = itemimage;
    }

    public String getItemprice() {
        return itemprice;
    }

    public void setItemprice(String itemprice) {
        this.itemprice = itemprice;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getItemquantity() {
        return itemquantity;
    }

    public void setItemquantity(String itemquantity) {
        this.itemquantity = itemquantity;
    }
}
