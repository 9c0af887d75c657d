/*
 * Holds one record with an int auto id and string fields for item id, name, description, image,
 * price, tax rate, base unit, base quantity, category id, cart quantity and four extra slots.
 * Every field has a getter and setter with no other logic, so values pass through unchanged.
 * Numbers such as price and quantity are kept as text, so callers must parse them before doing
 * arithmetic. Unset string fields read as null.
 */
package com.welvarex.mobileapp.zipzeefos.model;

public class BeanCartDB {

    /**
     * A primitive int, so it reads 0 until set, unlike the string fields, which read null.
     */
    private int dbautoid;
    /**
     * dbextra1 through dbextra4 have no fixed meaning in this class; their accessors store and
     * return whatever strings they are given.
     */
    private String dbextra1;
    private String dbextra2;
    private String dbextra3;
    private String dbextra4;

    private String dbitem_id;
    private String dbitemname;
    private String dbitemdescription;
    private String dbitemimage;
    /**
     * Kept as a string, like the tax rate and both quantities, so a value such as "12.50" must be
     * parsed before summing; parsing fails on null or non-numeric text.
     */
    private String dbitemprice;
    private String dbitemtaxrate;
    private String dbbaseunit;
    private String dbbaseqty;
    private String dbcategory_id;

    public int getDbautoid() {
        return dbautoid;
    }

    public void setDbautoid(int dbautoid) {
        this.dbautoid = dbautoid;
    }

    public String getDbextra1() {
        return dbextra1;
    }

    public void setDbextra1(String dbextra1) {
        this.dbextra1 = dbextra1;
    }

    public String getDbextra2() {
        return dbextra2;
    }

    public void setDbextra2(String dbextra2) {
        this.dbextra2 = dbextra2;
    }

    public String getDbextra3() {
        return dbextra3;
    }

    public void setDbextra3(String dbextra3) {
        this.dbextra3 = dbextra3;
    }

    public String getDbextra4() {
        return dbextra4;
    }

    public void setDbextra4(String dbextra4) {
        this.dbextra4 = dbextra4;
    }

    public String getDbitem_id() {
        return dbitem_id;
    }

    public void setDbitem_id(String dbitem_id) {
        this.dbitem_id = dbitem_id;
    }

    public String getDbitemname() {
        return dbitemname;
    }

    public void setDbitemname(String dbitemname) {
        this.dbitemname = dbitemname;
    }

    public String getDbitemdescription() {
        return dbitemdescription;
    }

    public void setDbitemdescription(String dbitemdescription) {
        this.dbitemdescription = dbitemdescription;
    }

    public String getDbitemimage() {
        return dbitemimage;
    }

    public void setDbitemimage(String dbitemimage) {
        this.dbitemimage = dbitemimage;
    }

    public String getDbitemprice() {
        return dbitemprice;
    }

    public void setDbitemprice(String dbitemprice) {
        this.dbitemprice = dbitemprice;
    }

    public String getDbitemtaxrate() {
        return dbitemtaxrate;
    }

    public void setDbitemtaxrate(String dbitemtaxrate) {
        this.dbitemtaxrate = dbitemtaxrate;
    }

    public String getDbbaseunit() {
        return dbbaseunit;
    }

    public void setDbbaseunit(String dbbaseunit) {
        this.dbbaseunit = dbbaseunit;
    }

    public String getDbbaseqty() {
        return dbbaseqty;
    }

    public void setDbbaseqty(String dbbaseqty) {
        this.dbbaseqty = dbbaseqty;
    }

    public String getDbcategory_id() {
        return dbcategory_id;
    }

    public void setDbcategory_id(String dbcategory_id) {
        this.dbcategory_id = dbcategory_id;
    }

    public String getDbcartqty() {
        return dbcartqty;
    }

    public void setDbcartqty(String dbcartqty) {
        this.dbcartqty = dbcartqty;
    }

    /**
     * This is an ordinary instance field even though it comes after the accessors, since Java
     * allows field declarations anywhere in the class body.
     */
    private String dbcartqty;
}
