package com.normeno.rc.newsic.data.connection;

import com.normeno.rc.newsic.data.model.AppUser;

//This class is mapping the json that the json that we get after logging in from accountkit. It has access_token and user.
public class ApiUserLogInResponse {
    /**
     * Field names match the JSON keys, so renaming them breaks the mapping.
     */
    private String access_token;
    private AppUser user;

    public String getAccess_token() {
        return access_token;
    }

    public AppUser getUser() {
        return user;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUser(AppUser user) {
        this.user = user;
    }
}
