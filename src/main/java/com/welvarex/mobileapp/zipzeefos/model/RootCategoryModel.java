/*
 * Holds one category record as eight string fields, including a parent reference and an item list,
 * with plain accessors and no validation or conversion.
 */
package com.welvarex.mobileapp.zipzeefos.model;

public class RootCategoryModel {

    private String category_id;
    private String categoryname;
    private String categoryimage;
    private String dateandtime;
    private String b_idss;
    /**
     * The order value is text, so sorting on it directly is lexical: "10" sorts before "9" unless
     * it is parsed to a number first.
     */
    private String cateorder;
    private String parent;
    /**
     * This is a single string rather than a collection, so any list structure inside it must be
     * parsed by whoever reads it.
     */
    private String itemslist;


    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getCategoryimage() {
        return categoryimage;
    }

    public void setCategoryimage(String categoryimage) {
        this.categoryimage = categoryimage;
    }

    public String getDateandtime() {
        return dateandtime;
    }

    public void setDateandtime(String dateandtime) {
        this.dateandtime = dateandtime;
    }

    public String getB_idss() {
        return b_idss;
    }

    public void setB_idss(String b_idss) {
        this.b_idss = b_idss;
    }

    public String getCateorder() {
        return cateorder;
    }

    public void setCateorder(String cateorder) {
        this.cateorder = cateorder;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getItemslist() {
        return itemslist;
    }

    public void setItemslist(String itemslist) {
        this.itemslist = itemslist;
    }
}
