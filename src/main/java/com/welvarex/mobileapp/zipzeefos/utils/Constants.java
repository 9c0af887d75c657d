/*
 * Holds process-wide settings as public static fields: server and media addresses, user-facing
 * error texts, key names for stored values, and request paths in which angle-bracketed tokens such
 * as <mobileno> stand in for values. Most fields are not final, so any code can reassign them at
 * run time, and LOGINSTATUS and POSITION act as shared mutable state. Paths that append COMPANY_ID
 * copy its value once, when the class initializes.
 */
package com.welvarex.mobileapp.zipzeefos.utils;

public class Constants {


    /**
     * The request paths below start with a slash and carry no host; placeOrderUrl is the only
     * complete address among them.
     */
    public static String BASE_URL = "http://admin.orders.example:8095";

    public static String IMG_PATH = "http://admin.orders.example:8094/Media/";

    /**
     * Holds the same string as IMG_PATH, but the two are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public static String IMG_PATH1 = "http://admin.orders.example:8094/Media/";

    public static String Error_OTP = "Otp not sent, please try again";
    public static String ExistNOt_OTP = "User not exist, please try again";
    public static String VALID_OTP = "Please enter valid otp";
    public static String INVALID_OTP = "Invalid Otp, Please try again";


    /**
     * Kept as a string because it is concatenated into paths. Reassigning it later does not change
     * getRootCategoryUrl, getCategoryUrl or getCategoryUrlNew, which already hold the literal
     * text, e.g. "/category_root?company_id=17".
     */
    public static String COMPANY_ID = "17";





    public static String Error = "Internet Connection Not Available";
    public static String Error_SERVER = "Server Not Respond,Please try again";

    public static String PREF_NAME = "foodzone_pref";


    public static String  FOS_ID = "fos_id";
    public static String  FOS_NAME = "FOS_NAME";
    /**
     * Has the same key string as MOBILE_PREFERENCE, so wherever both are used with one store they
     * address the same entry.
     */
    public static String  FOS_NUMBER = "mobileno";
    public static String  FOS_PASSWORD = "password";
    public static String CUS_ID = "cus_id";

    public static String  FOS_COMPANY_ID = "company_id";
    public static String  FOS_COMPANY_NAME = "company_name";

    public static String  CUSTOMER_EMAIL= "email";
    public static String  FOS_LOGINSTATUS= "loginstatus";
    public static String  CUSTOMER_APIKEY = "apikey";

    /**
     * Not final, so this flag and POSITION below are process-wide mutable values that any class
     * can read or overwrite.
     */
    public static boolean LOGINSTATUS =  false;
    public static int POSITION = 0;
    public static final String MOBILE_PREFERENCE="mobileno";
    public static final String NAME_PREFERENCE="fullname";
    public static final String EMAIL_PREFERENCE="emailid";
    public static final String ADDRESS_PREFERENCE="addressfull";
    public static final String CATEGORYNAME_PREFERENCE="categoryname";
    public static final String CATEGORYID_PREFERENCE="categoryid";
    public static final String ITEMID_PREFERENCE="itemid";
    public static final String PINCODE_PREFERENCE="pincode";
    public static final String CITY_PREFERENCE="city";

    public static final String ORDEREMAILID_PREFERENCE="emailidorder";
    public static final String ORDEREMAILPASSWORD_PREFERENCE="emailpwdorder";

    public static final String NewMsg_PREFERENCE="newmsg";


    public static String getRootCategoryUrl = "/category_root?company_id="+COMPANY_ID;
    /**
     * Unlike getRootCategoryUrl, this and most later paths leave the company as a <company_id>
     * token, so its value has to be supplied where the tokens are filled in.
     */
    public static String getLoginUrl = "/fieldagentlogin?mobileno=<mobileno>&password=<password>&field_key=<field_key>&company_id=<company_id>";
    public static String getAddUserUrl = "/insertfieldcustomer?customer_name=<customer_name>&email=<email>&mobileno=<mobileno>&shipping_address=<shipping_address>&city=<city>&zipcode=<zipcode>&field_id=<field_id>&company_id=<company_id>" +
            "&password=<password>";
    public static String getCategoryUrl = "/viewallcategory?company_id="+COMPANY_ID;
    public static String getCategoryItemUrl = "/categoryitems?status=open&category_id=<category_id>";
    public static String getOrderUrl = "/getorderid?cust_id=<cust_id>";
    public static String getCategoryUrlNew="/category_root_child?&category_id=<category_id>&company_id="+COMPANY_ID;
    public static String sendSmsUrl="/androidsendsms?company_id=<company_id>&customername=<customername>&clientorderno=<clientorderno>&companyname=<companyname>&orderstatus=<orderstatus>&mobileno=<mobileno>";

    public static String addReceiptUrl = "/makereceipt?cust_id=<cust_id>&mobileno=<mobileno>&paymentmethod=<paymentmethod>&date=<date>&accounntname=<accounntname>&transactionreference=<transactionreference>&amount=<amount>&field_id=<field_id>&company_id=<company_id>";

    public static String getDetailsOrderUrl = "/orderdetaillist?order_id=<order_id>";
    public static String getAllImagesUrl = "/allmultiimage?item_id=<item_id>";
    public static String getStatus = "/companyallstatus?company_id=<company_id>";
    public static String getChangeOrderStatus = "/updateorderstatus?order_id=<order_id>&company_id=<company_id>&orderstatus=<orderstatus>";
    public static String getCustomerUrl = "/fieldcustomer?field_id=<field_id>";
    public static String getOrderAllocatedUrl = "/fieldorderlist?field_id=<field_id>";
    /**
     * The query parameter is field_id but its token is named <fos_id>, so a substitution has to
     * target that token name.
     */
    public static String getLedgerUrl = "/fieldledgergui?field_id=<fos_id>";
    public static String getCustomerLedgerUrl="/customerledgergui?cust_id=<cust_id>";


    /**
     * Written out in full with its own host and company id, so reassigning BASE_URL or COMPANY_ID
     * leaves this address unchanged.
     */
    public static String placeOrderUrl = "http://admin.orders.example:8095/retrivejson2?company_id=17";
    public static String getForgotUrl = "/forgetpassword?mobileno=<mobileno>&company_id=<company_id>";
    public static String getVERIFYOTPUrlFORGOT = "/setnewpassword?mobileno=<mobileno>&company_id=<company_id>&newpassword=<newpassword>&otp=<otp>";
    public static String getNewsUrl = "/getnews?company_id=<company_id>";


}
