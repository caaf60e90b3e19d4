package com.valnoria.motoroto.network.response.GetSession;

import com.google.gson.annotations.SerializedName;

/** GetSession's answer: the portal session's id. */
public class GetSessionResponse {

    @SerializedName("SessionId")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }
}
