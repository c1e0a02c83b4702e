/*
 * Carries the enquiry-reason answer as Gson parses it: a status string and a list of id and name
 * pairs, read only through getters.
 */
package com.example.mecool;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the enquiry reasons a visit can record.
 */
public class EnquiryModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("enquiry_list")
    @Expose
    private List<EnquiryList> enquiryList = null;

    public String getStatus() {
        return status;
    }

    public List<EnquiryList> getEnquiryList() {
        return enquiryList;
    }

    /**
     * One enquiry reason.
     */
    public class EnquiryList {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
