/*
 * Holds the server base address and the full endpoint URLs, each formed by appending a path
 * segment to baseurl.
 */
package com.example.mecool;

public interface ApiConstants {

    /**
     * Interface fields are implicitly public static final, and every endpoint below is built from
     * this value, so changing it points them all at a new host.
     */
    String baseurl = "http://admin.example/";

    //APis
    String forgotpswd = baseurl + "app_Forgotpassword";
    String resetpswd = baseurl + "app_Resetpassword";
    String login = baseurl + "app_Executive_login";
    String getprofile = baseurl + "app_GetExecutiveDetails";
    String getdashboard = baseurl + "app_GetTodaysRoute";
    String getreferal = baseurl + "app_GetMyLeadDetails";
    String getexecutives = baseurl + "app_GetExecutiveList";
    String saveEnquiry = baseurl + "app_SaveExecutiveVisitData";
    /**
     * The endpoint for submitting new lead details.
     */
    String addcustomer = baseurl + "app_AddNewLeadDetails";
    String getcustomer = baseurl + "app_GetCustomerDetails";
    String savecustomeredited = baseurl + "app_SaveEditedCustomerDetails";
    String getenquirylist = baseurl + "app_GetCustomerEnquiryList";
    String getreport = baseurl + "app_GetExecutiveDailyDetailList";
    String searchCustomer = baseurl + "app_GetSearchCustomerDetails";
    String getmyedits = baseurl + "app_AppGetMyEditDetails";
    String getroute = baseurl + "app_GetExecutiveVisitTrack";
    String saveExeprofile = baseurl + "app_SaveExecutiveDetails";

}
