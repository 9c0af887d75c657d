/*
 * Carries one public company_id string, read and written directly without accessors.
 */
package com.welvarex.mobileapp.zipzeefos.model;

public class SendCategoryModel {

    public String company_id;
}
