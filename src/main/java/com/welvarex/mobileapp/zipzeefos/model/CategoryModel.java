/*
 * Carries one subcategory's id, name, image and timestamp between the parsing code and the list
 * that shows it.
 */
package com.welvarex.mobileapp.zipzeefos.model;

/**
 * One subcategory from the category list, every field kept as a String.
 */
public class CategoryModel {

    private String category_id;
    private String categoryname;
    /**
     * The image value is kept as received; no URL is built from it here.
     */
    private String categoryimage;
    private String dateandtime;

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

    public void setDateandtime(String dateandtime) {
        this.dateandtime = dateandtime;
    }
}
