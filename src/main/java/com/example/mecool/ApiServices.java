/*
 * Declares the Retrofit endpoints the app uses to reach its backend: login and password recovery,
 * the executive's route, customer lookup and edits, visit and collection records, profiles, leads
 * and reports. Each method returns an unstarted Call, typed to the model its JSON reply is parsed
 * into. Callers such as the collection screen get the implementation from ApiUtils.getAPIService,
 * build a Call from their values and then enqueue it. Every path is a full URL, so Retrofit sends
 * each request to that host instead of the base URL the instance was built with. Form-encoded
 * methods carry plain strings, while the multipart variants pair text parts with one file part.
 */
package com.example.mecool;

import com.example.mecool.Customer.CustomerDetailsModel;
import com.example.mecool.Login.LoginModel;
import com.example.mecool.Password.MessageModel;
import com.example.mecool.Password.OTPModel;
import com.example.mecool.ui.gallery.MyProfileModel;
import com.example.mecool.ui.home.DashBoardmodel;
import com.example.mecool.ui.slideshow.ReferalModel;
import com.example.mecool.ui.tools.MyEditsModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit builds the implementation from these annotations when the client creates it. Each Call
 * it returns can be executed or enqueued only once, so a retry needs a fresh call or clone().
 */
public interface ApiServices {
    /**
     * Sends username and password as form fields in the request body, not in the URL query.
     * Retrofit leaves out any field whose value is null, so a null argument removes that key from
     * the body instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("https://api.example/mecool_Executive_login")
    Call<LoginModel> Login(@Field("username") String username,
                           @Field("password") String password);

    /**
     * Only the executive id is sent, with no date, unlike Route, which takes an explicit date
     * string. The reply is read as a DashBoardmodel.
     */
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetTodaysRoute")
    Call<DashBoardmodel> GetDashBoard(@Field("executive_id") String executive_id);

    /**
     * Records a visit. SaveCollection posts to this same endpoint with the same fields plus
     * trans_type, so on the client the two differ only in that extra field and in the reply type:
     * this one is read as a MessageModel, the other as an OTPModel. All values, amounts and
     * coordinates included, travel as strings, so callers must format numbers themselves; the
     * collection screen, for example, sends String.valueOf of a Float balance.
     */
    @FormUrlEncoded
    @POST("http://api.example/mecool_SaveExecutiveVisitData")
    Call<MessageModel> SaveEnquiry(@Field("executive_id") String executive_id, @Field("customer_id") String customer_id,
                                   @Field("route_id") String route_id,
                                   @Field("visit_type") String visit_type,
                                   @Field("customer_enquiry_id") String customer_enquiry_id,
                                   @Field("comments") String comments,
                                   @Field("collected_amount") String collected_amount,
                                   @Field("visiter_latitude") String visiter_latitude,
                                   @Field("visiter_longitude") String visiter_longitude,
                                   @Field("allow_flag") String allow_flag,
                                   @Field("balance_amount") String balance_amount,
                                   @Field("bill_amount") String bill_amount ,
                                   @Field("reward_points") String reward_points,
                                   @Field("add_reward_points") String add_reward_points,
                                   @Field("mobile") String mobile
    );


    /**
     * The collection screen calls this with visit_type "2", an empty enquiry id and empty
     * comments, allow_flag and bill_amount "0", and trans_type taken from its payment spinner ("3"
     * cash, "2" card, "1" online). The reply is parsed as an OTPModel, and the caller stores its
     * otp and checks its status.
     */
    @FormUrlEncoded
    @POST("http://api.example/mecool_SaveExecutiveVisitData")
    Call<OTPModel> SaveCollection(@Field("executive_id") String executive_id, @Field("customer_id") String customer_id,
                                  @Field("route_id") String route_id,
                                  @Field("visit_type") String visit_type,
                                  @Field("customer_enquiry_id") String customer_enquiry_id,
                                  @Field("comments") String comments,
                                  @Field("collected_amount") String collected_amount,
                                  @Field("visiter_latitude") String visiter_latitude,
                                  @Field("visiter_longitude") String visiter_longitude,
                                  @Field("allow_flag") String allow_flag,
                                  @Field("balance_amount") String balance_amount,
                                  @Field("bill_amount") String bill_amount ,
                                  @Field("reward_points") String reward_points,
                                  @Field("add_reward_points") String add_reward_points,
                                  @Field("mobile") String mobile ,
                                  @Field("trans_type") String trans_type
    );


    //*** Customer Details Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetCustomerDetails")
    Call<CustomerDetailsModel> GetCustomer(@Field("executive_id") String executive_id,
                                           @Field("customer_id") String customer_id
    );


    //*** MyEditedDetails Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_MecoolGetMyEditDetails")
    Call<MyEditsModel> GetMyEdits(@Field("executive_id") String executive_id
    );


    //*** MyProfile Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetExecutiveDetails")
    Call<MyProfileModel> GetProfile(@Field("executive_id") String executive_id
    );


    //*** MyLeads Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetMyLeadDetails")
    Call<ReferalModel> GetMyLeads(@Field("executive_id") String executive_id
    );


    //*** ForgotPassword Service ****//
    @FormUrlEncoded
    @POST("https://api.example/mecool_Forgotpassword")
    Call<OTPModel> ForgotPassword(@Field("phone") String phone
    );


    //*** Reset Password Service ****//
    @FormUrlEncoded
    @POST("https://api.example/mecool_Resetpassword")
    Call<MessageModel> ResetPswd(@Field("phone") String phone,
                                 @Field("password") String password
    );


    //*** ExecutiveList Service ****//
    @POST("http://api.example/mecool_GetExecutiveList")
    Call<ExecutiveListModel> Executives(
    );


    //*** Executive Visit Track Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetExecutiveVisitTrack")
    Call<ExeTrackModel> Route(@Field("executive_id") String executive_id,
                              @Field("date") String date
    );


    //*** Update Executive Details Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_SaveExecutiveDetails")
    Call<MessageModel> SaveProfile(@Field("executive_id") String executive_id,
                                   @Field("executive_code") String executive_code,
                                   @Field("name") String name,
                                   @Field("email") String email,
                                   @Field("address") String address,
                                   @Field("phone") String phone
    );


    /**
     * Multipart form of SaveProfile, on the same endpoint. Each text value must already be wrapped
     * in a RequestBody. The image part has no name in its annotation because a MultipartBody.Part
     * carries its own form-data name and file name.
     */
    @Multipart
    @POST("http://api.example/mecool_SaveExecutiveDetails")
    Call<MessageModel> SaveProfileImg(@Part("executive_id") RequestBody executive_id,
                                      @Part("executive_code") RequestBody executive_code,
                                      @Part("name") RequestBody name,
                                      @Part("email") RequestBody email,
                                      @Part("address") RequestBody address,
                                      @Part("phone") RequestBody phone,
                                      @Part MultipartBody.Part image
    );


    /**
     * Multipart form of SaveCustomerEdited. It posts the same sixteen values to the same endpoint
     * and adds the shop image as the last part. The form-encoded version cannot carry file bytes,
     * so this is the variant that sends a picture.
     */
    @Multipart
    @POST("http://api.example/mecool_SaveEditedCustomerDetails")
    Call<MessageModel> Save_Image_Data(@Part("executive_id") RequestBody executive_id,
                                       @Part("customer_id") RequestBody customer_id,
                                       @Part("customer_code") RequestBody customer_code,
                                       @Part("owner_name") RequestBody owner_name,
                                       @Part("customer_name") RequestBody customer_name,
                                       @Part("address") RequestBody address,
                                       @Part("mobile") RequestBody mobile,
                                       @Part("email") RequestBody email,
                                       @Part("owner_address") RequestBody owner_address,
                                       @Part("postal_code") RequestBody postal_code,
                                       @Part("landline") RequestBody landline,
                                       @Part("latitude") RequestBody latitude,
                                       @Part("longitude") RequestBody longitude,
                                       @Part("updated_latitude") RequestBody updated_latitude,
                                       @Part("updated_longitude") RequestBody updated_longitude,
                                       @Part("reward_points") RequestBody reward_points,
                                       @Part MultipartBody.Part shop_image
    );



    /**
     * Adds a lead together with a shop image. Unlike the edit call, it sends no customer_id, no
     * customer_code and no updated coordinates. The plain-form AddCustomer posts the same twelve
     * values to the same endpoint without a picture.
     */
    @Multipart
    @POST("http://api.example/mecool_AddNewLeadDetails")
    Call<MessageModel> Save_ADD_Image_Data(@Part("executive_id") RequestBody executive_id,
                                           @Part("owner_name") RequestBody owner_name,
                                           @Part("customer_name") RequestBody customer_name,
                                           @Part("address") RequestBody address,
                                           @Part("mobile") RequestBody mobile,
                                           @Part("email") RequestBody email,
                                           @Part("owner_address") RequestBody owner_address,
                                           @Part("postal_code") RequestBody postal_code,
                                           @Part("landline") RequestBody landline,
                                           @Part("latitude") RequestBody latitude,
                                           @Part("longitude") RequestBody longitude,
                                           @Part("reward_points") RequestBody reward_points,
                                           @Part MultipartBody.Part shop_image
    );

    @FormUrlEncoded
    @POST("http://api.example/mecool_AddNewLeadDetails")
    Call<MessageModel> AddCustomer(@Field("executive_id") String executive_id,
                                   @Field("owner_name") String owner_name,
                                   @Field("customer_name") String customer_name,
                                   @Field("address") String address,
                                   @Field("mobile") String mobile,
                                   @Field("email") String email,
                                     @Field("owner_address") String owner_address,
                                    @Field("landline") String landline,
                                    @Field("postal_code") String postal_code,
                               @Field("latitude") String latitude,
                              @Field("longitude") String longitude,
                              @Field("reward_points") String reward_points
    );


    //*** Customer Search Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetSearchCustomerDetails")
    Call<SearchModel> SEARCH(@Field("customer_code") String customer_code);


    //*** Save Customer Edits ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_SaveEditedCustomerDetails")
    Call<MessageModel> SaveCustomerEdited(@Field("executive_id") String executive_id,
                                          @Field("customer_id") String customer_id,
                                          @Field("customer_code") String customer_code,
                                          @Field("owner_name") String owner_name,
                                          @Field("customer_name") String customer_name,
                                          @Field("address") String address,
                                          @Field("mobile") String mobile,
                                          @Field("email") String email,
                                          @Field("owner_address") String owner_address,
                                          @Field("landline") String landline,
                                          @Field("postal_code") String postal_code,
                                          @Field("latitude") String latitude,
                                          @Field("longitude") String longitude,
                                          @Field("updated_latitude") String updated_latitude,
                                          @Field("updated_longitude") String updated_longitude,
                                          @Field("reward_points") String reward_points
    );


    //*** Report Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetExecutiveDailyDetailList")
    Call<ReportModel> Report(@Field("executive_id") String executive_id);


    //*** Customer Enquiry Service ****//
    @FormUrlEncoded
    @POST("http://api.example/mecool_GetCustomerEnquiryList")
    Call<EnquiryModel> GetEnquiryList(@Field("executive_id") String executive_id,
                                      @Field("customer_id") String customer_id
    );
}
