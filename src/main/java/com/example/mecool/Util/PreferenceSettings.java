/*
 * Persists the signed-in user's session and work data as string entries in the app-private
 * SharedPreferences file named Ambit, plus one boolean login flag. Each getter reads its entry
 * with an empty-string default (false for the flag), and each setter commits at once, so the value
 * is on disk before the next line runs. logoutUser wipes the whole file and sends the user back to
 * the login screen, after which every getter returns its default. Screens share data this way, one
 * writing a key and another reading it, as the executive adapter does when it saves the tracked
 * executive's id before opening the route screen.
 */
package com.example.mecool.Util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.mecool.Login.login;

public class PreferenceSettings {

    private Context _context;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Key of the boolean login flag; it is not final because setLOGIN can point this instance at
     * another key.
     */
    private String LOGIN = "login";
    /**
     * The remaining fields are key strings, not values; renaming one leaves data saved under the
     * old string unreachable.
     */
    private String executive_id = "exe_id";
    private String token = "token";
    private String name = "name";
    private String email = "email";
    private String phone = "phone";
    private String visittype = "visittype";
    private String transid = "transid";
    /**
     * billamtp and billamt hold the same key string, as do blncamtp and blncamt below, so each
     * pair reads and writes one shared entry.
     */
    private String billamtp = "billamt";
    private String rcvdamt = "rcvdamt";
    private String blncamtp = "blncamt";
    private String btaddress = "btaddress";
    private String add_pts = "add_pts";
    private String customer_id = "customer_id";
    private String pswdmobile = "pswdmobile";
    private String pswdotp = "pswdotp";
    private String route_id = "route_id";
    private String enquiry_id = "enquiry_id";
    private String visit_status = "visit_status";
    private String successfrom = "successfrom";
    private String collectionotp = "collectionotp";
    private String otpfrom = "otpfrom";
    private String amtrcvd = "amtrcvd";
    private String billamt = "billamt";
    private String blncamt = "blncamt";
    /**
     * The stored key is spelled differently from the field name; saved data is tied to this exact
     * string.
     */
    private String rewardpts = "rewarspts";
    private String sprjcttyp = "sprjcttyp";
    private String sduration = "sduration";
    private String sprjcttitl = "sprjcttitl";
    private String slang = "slang";
    private String sprdcr = "sprdcr";
    private String sdrctr = "sdrctr";
    private String srole = "srole";
    private String sauddate = "sauddate";
    private String svenue = "svenue";
    private String sprice = "sprice";
    private String paytype = "paytype";
    private String mobile_number = "mobile_number";
    private String is_admin ="is_admin";
    private String track_exe_id = "track_exe_id";

    /**
     * Every instance opens the same Ambit file, so values written through one instance are visible
     * through any other; the editor built here is used only by the login flag and by logout.
     */
    public PreferenceSettings(Context context) {
        this._context = context;
        sp = _context.getSharedPreferences("Ambit", Context.MODE_PRIVATE);
        this.editor = sp.edit();
    }

    /**
     * Uses the editor kept from the constructor; commit writes synchronously and its boolean
     * result is ignored.
     */
    public void setIslogin(boolean status) {
        editor.putBoolean(LOGIN, status).commit();
    }

    /**
     * Returns false when the flag was never set or after logoutUser cleared the file.
     */
    public boolean getIsLogin() {
        return sp.getBoolean(LOGIN, false);
    }

    /**
     * Removes the login key from a separate pinkWhalePatient file first, then clears every entry
     * in Ambit, then starts the login screen; an exception at any step is printed and the steps
     * after it are skipped.
     */
    public void logoutUser() {
        try {
            SharedPreferences pref = _context.getSharedPreferences("pinkWhalePatient", Context.MODE_PRIVATE);

            pref.edit().remove(LOGIN).commit();


            editor.clear().commit();

            // After logout redirect user to Login Activity
            Intent i = new Intent(_context, login.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK lets a non-Activity context start the screen; CLEAR_TOP closes the
            // activities above an existing login instance in the task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Starting Login Activity
            _context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the key string, not the stored login state; getIsLogin gives the state.
     */
    public String getLOGIN() {
        return LOGIN;
    }

    /**
     * Changes the key only for this object in memory; other instances and new ones still use
     * login.
     */
    public void setLOGIN(String LOGIN) {
        this.LOGIN = LOGIN;
    }

    /**
     * An empty string means no executive id has been saved since install or the last logout.
     */
    public String getExecutive_id() {
        return sp.getString(executive_id, "");
    }

    /**
     * Setters open a fresh editor for each write rather than reusing the constructor's one, and
     * commit before returning.
     */
    public void setExecutive_id(String executive_id) {
        sp.edit().putString(this.executive_id, executive_id).commit();
    }

    public String getToken() {
        return sp.getString(token, "");
    }

    public void setToken(String token) {
        sp.edit().putString(this.token, token).commit();
    }

    public String getEmail() {
        return sp.getString(email, "");
    }

    public void setEmail(String email) {
        sp.edit().putString(this.email, email).commit();
    }

    public String getName() {
        return sp.getString(name, "");
    }

    public void setName(String name) {
        sp.edit().putString(this.name, name).commit();
    }

    public String getCustomer_id() {
        return sp.getString(customer_id, "");
    }

    public void setCustomer_id(String customer_id) {
        sp.edit().putString(this.customer_id, customer_id).commit();
    }

    public String getPhone() {
        return sp.getString(phone, "");
    }

    public void setPhone(String phone) {
        sp.edit().putString(this.phone, phone).commit();
    }
    /**
     * Admin state is kept as text, so callers compare strings rather than read a boolean.
     */
    public String getIs_admin() {
        return sp.getString(is_admin, "");
    }

    public void setIs_admin(String is_admin) {
        sp.edit().putString(this.is_admin, is_admin).commit();
    }

    /**
     * Written by the executive list when a row is tapped, just before the route screen starts.
     */
    public String getTrack_exe_id() {
        return sp.getString(track_exe_id, "");
    }

    public void setTrack_exe_id(String track_exe_id) {
        sp.edit().putString(this.track_exe_id, track_exe_id).commit();
    }


    public String getPswdmobile() {
        return sp.getString(pswdmobile, "");
    }

    public void setPswdmobile(String pswdmobile) {
        sp.edit().putString(this.pswdmobile, pswdmobile).commit();
    }

    public String getPswdotp() {
        return sp.getString(pswdotp, "");
    }

    public void setPswdotp(String pswdotp) {
        sp.edit().putString(this.pswdotp, pswdotp).commit();
    }

    public String getRoute_id() {
        return sp.getString(route_id, "");
    }

    public void setRoute_id(String route_id) {
        sp.edit().putString(this.route_id, route_id).commit();
    }

    public String getEnquiry_id() {
        return sp.getString(enquiry_id, "");
    }

    public void setEnquiry_id(String enquiry_id) {
        sp.edit().putString(this.enquiry_id, enquiry_id).commit();
    }
    public String getSuccessfrom() {
        return sp.getString(successfrom, "");
    }
    public void setSuccessfrom(String successfrom) {
        sp.edit().putString(this.successfrom, successfrom).commit();
    }
    public String getCollectionotp() {
        return sp.getString(collectionotp, "");
    }
    public void setCollectionotp(String collectionotp) {
        sp.edit().putString(this.collectionotp, collectionotp).commit();
    }
    public String getOtpfrom() {
        return sp.getString(otpfrom, "");
    }
    public void setOtpfrom(String otpfrom) {
        sp.edit().putString(this.otpfrom, otpfrom).commit();
    }
    /**
     * amtrcvd and rcvdamt are separate keys, so getAmtrcvd and getRcvdamt return different
     * entries; amounts are stored as text, and an unset one returns empty text, which numeric
     * parsing rejects.
     */
    public String getAmtrcvd() {
        return sp.getString(amtrcvd, "");
    }
    public void setAmtrcvd(String amtrcvd) {
        sp.edit().putString(this.amtrcvd, amtrcvd).commit();
    }
    /**
     * Reads the same entry as getBillamtp, because both keys are billamt.
     */
    public String getBillamt() {
        return sp.getString(billamt, "");
    }
    public void setBillamt(String billamt) {
        sp.edit().putString(this.billamt, billamt).commit();
    }
    public String getRewardpts() {
        return sp.getString(rewardpts, "");
    }
    public void setRewardpts(String rewardpts) {
        sp.edit().putString(this.rewardpts, rewardpts).commit();
    }
    public String getSprjcttyp() {
        return sp.getString(sprjcttyp, "");
    }
    public void setSprjcttyp(String sprjcttyp) {
        sp.edit().putString(this.sprjcttyp, sprjcttyp).commit();
    }
    public String getSduration() {
        return sp.getString(sduration, "");
    }
    public void setSduration(String sduration) {
        sp.edit().putString(this.sduration, sduration).commit();
    }
    public String getSprjcttitl() {
        return sp.getString(sprjcttitl, "");
    }
    public void setSprjcttitl(String sprjcttitl) {
        sp.edit().putString(this.sprjcttitl, sprjcttitl).commit();
    }
    public String getSlang() {
        return sp.getString(slang, "");
    }
    public void setSlang(String slang) {
        sp.edit().putString(this.slang, slang).commit();
    }
    public String getSprdcr() {
        return sp.getString(sprdcr, "");
    }
    public void setSprdcr(String sprdcr) {
        sp.edit().putString(this.sprdcr, sprdcr).commit();
    }
    public String getSdrctr() {
        return sp.getString(sdrctr, "");
    }
    public void setSdrctr(String sdrctr) {
        sp.edit().putString(this.sdrctr, sdrctr).commit();
    }
    public String getSrole() {
        return sp.getString(srole, "");
    }
    public void setSrole(String srole) {
        sp.edit().putString(this.srole, srole).commit();
    }
    public String getSauddate() {
        return sp.getString(sauddate, "");
    }
    public void setSauddate(String sauddate) {
        sp.edit().putString(this.sauddate, sauddate).commit();
    }
    public String getSvenue() {
        return sp.getString(svenue, "");
    }
    public void setSvenue(String svenue) {
        sp.edit().putString(this.svenue, svenue).commit();
    }
    /**
     * Reads the same entry as getBlncamtp, because both keys are blncamt.
     */
    public String getBlncamt() {
        return sp.getString(blncamt, "");
    }
    public void setBlncamt(String blncamt) {
        sp.edit().putString(this.blncamt, blncamt).commit();
    }
    public String getSprice() {
        return sp.getString(sprice, "");
    }
    public void setSprice(String sprice) {
        sp.edit().putString(this.sprice, sprice).commit();
    }
    public String getVisit_status() {
        return sp.getString(visit_status, "");
    }
    public void setVisit_status(String visit_status) {
        sp.edit().putString(this.visit_status, visit_status).commit();
    }
    public String getVisittype() {
        return sp.getString(visittype, "");
    }
    public void setVisittype(String visittype) {
        sp.edit().putString(this.visittype, visittype).commit();
    }
    public String getTransid() {
        return sp.getString(transid, "");
    }
    public void setTransid(String transid) {
        sp.edit().putString(this.transid, transid).commit();
    }
    public String getRcvdamt() {
        return sp.getString(rcvdamt, "");
    }
    public void setRcvdamt(String rcvdamt) {
        sp.edit().putString(this.rcvdamt, rcvdamt).commit();
    }
    public String getBillamtp() {
        return sp.getString(billamtp, "");
    }
    public void setBillamtp(String billamtp) {
        sp.edit().putString(this.billamtp, billamtp).commit();
    }
    public String getBlncamtp() {
        return sp.getString(blncamtp, "");
    }
    public void setBlncamtp(String blncamtp) {
        sp.edit().putString(this.blncamtp, blncamtp).commit();
    }
    public String getBtaddress() {
        return sp.getString(btaddress, "");
    }
    public void setBtaddress(String btaddress) {
        sp.edit().putString(this.btaddress, btaddress).commit();
    }
    public String getAdd_pts() {
        return sp.getString(add_pts, "");
    }
    public void setAdd_pts(String add_pts) {
        sp.edit().putString(this.add_pts, add_pts).commit();
    }
    public String getMobile_number() {
        return sp.getString(mobile_number, "");
    }
    public void setMobile_number(String mobile_number) {
        sp.edit().putString(this.mobile_number, mobile_number).commit();
    }
    public String getPaytype() {
        return sp.getString(paytype, "");
    }
    public void setPaytype(String paytype) {
        sp.edit().putString(this.paytype, paytype).commit();
    }
}
