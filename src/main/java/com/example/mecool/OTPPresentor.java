/*
 * Operations the OTP screen provides: view setup, code checks, resend and the countdown timer.
 */
package com.example.mecool;

public interface OTPPresentor {
    public void getViews();
    public void validate(String otp);
    public void IntentToChangePassword(String code);
    public void ServiceCall_ValidateOTP(String otp, String number);
    public void ResendotpApicall();
    public void setTimer();
}
