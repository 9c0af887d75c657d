/*
 * Carries one catalogue item between parsing and the screens that use it, as plain string fields
 * with no validation. A value that is not a number only fails when someone parses it, and a field
 * left unset stays null.
 */
package com.welvarex.mobileapp.zipzeefos.model;

/**
 * One catalogue item, every field kept as a String; prices and quantities must be
 * parsed by the reader.
 */
public class CategotyItemModel {

    private String item_id;
    private String itemname;
    private String itemdescription;
    private String itemimage;
    /**
     * itemprice and itemtaxrate are text, for example "12.50" and "5".
     */
    private String itemprice;
    private String itemtaxrate;
    /**
     * baseunit and baseqty are separate text fields; nothing here checks that one is set together
     * with the other.
     */
    private String baseunit;
    private String baseqty;
    private String purchase_rate;
    /**
     * category_id links the item back to its category as text, the same form as the id in
     * CategoryModel.
     */
    private String category_id;
    private String mrp;
    private String stock;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getItemdescription() {
        return itemdescription;
    }

    public void setItemdescription(String itemdescription) {
        this.itemdescription = itemdescription;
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

    public String getItemtaxrate() {
        return itemtaxrate;
    }

    public void setItemtaxrate(String itemtaxrate) {
        this.itemtaxrate = itemtaxrate;
    }

    public String getBaseunit() {
        return baseunit;
    }

    public void setBaseunit(String baseunit) {
        this.baseunit = baseunit;
    }

    public String getBaseqty() {
        return baseqty;
    }

    public void setBaseqty(String baseqty) {
        this.baseqty = baseqty;
    }

    public void setPurchase_rate(String purchase_rate) {
        this.purchase_rate = purchase_rate;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
