/*
 * Holds the executive-list answer as Gson parses it: a status and a list of executives. Each
 * executive carries an id, a code, a name, a phone, an address and a profile image path, all as
 * strings read through getters, and nothing changes a value after parsing.
 */
package com.example.mecool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the list of executives.
 */
public class ExecutiveListModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("executive_list")
    @Expose
    private List<Executive> executiveList = null;

    public String getStatus() {
        return status;
    }

    public List<Executive> getExecutiveList() {
        return executiveList;
    }

    /**
     * One executive; profile_img is a path relative to the image host.
     */
    public class Executive {
        /**
         * Both an executive_id and a separate executive_code are carried; the login answer's data
         * uses the same executive_id key.
         */
        @SerializedName("executive_id")
        @Expose
        private String executiveId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("executive_code")
        @Expose
        private String executiveCode;
        @SerializedName("profile_img")
        @Expose
        private String profileImg;

        public String getExecutiveId() {
            return executiveId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getExecutiveCode() {
            return executiveCode;
        }

        public String getProfileImg() {
            return profileImg;
        }
    }
}
