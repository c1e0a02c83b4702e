/*
 * Holds the login answer as Gson parses it: a status, a message, and a nested data object that
 * describes the executive, including a token and an admin flag. All values are strings read
 * through getters.
 */
package com.example.mecool.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the login answer: a status, a message and, on success, the executive's data.
 */
public class LoginModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * The logged-in executive as the login answer describes it.
     */
    public class Data {
        @SerializedName("executive_id")
        @Expose
        private String executiveId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * A string rather than a boolean; Dashboard compares the stored admin flag against "1".
         */
        @SerializedName("is_admin")
        @Expose
        private String is_admin;

        public String getExecutiveId() {
            return executiveId;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getToken() {
            return token;
        }

        public String getIs_admin() {
            return is_admin;
        }
    }
}
