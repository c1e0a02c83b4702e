package com.example.mecool.Password;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for answers that issue a one-time code; a recorded payment also carries its transaction id.
 */
public class OTPModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("trans_id")
    @Expose
    private String transID;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getOtp() {
        return otp;
    }

    public String getPhone() {
        return phone;
    }

    public String getTransID() {
        return transID;
    }
}
