package com.valnoria.motoroto.network.response.LicanceCheck;

import com.google.gson.annotations.SerializedName;

/** LicenceCheck's answer: whether the licence is granted. */
public class LicanceCheckResponse {

    @SerializedName("Status")
    private Boolean status;

    public Boolean getStatus() {
        return status;
    }
}
