/*
 * Runs once when the app process starts. It initialises NoHttp, then copies the saved phone
 * number, user id, user name and image from the private "data" preferences into the shared User
 * instance.
 */
package com.jalvano.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvano.model.User;
import com.yolanda.nohttp.NoHttp;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        InitUser();
    }

    // Sets up NoHttp and restores the saved user from preferences
    private void InitUser(){
        NoHttp.init(this);
        SharedPreferences sp=getSharedPreferences("data", Context.MODE_PRIVATE);
        User user = User.getInstance();
        // A missing key yields an empty string, so on a first launch each restored field is empty
        // rather than null.
        user.setPhone(sp.getString("phonenum",""));
        user.setUserId(sp.getString("userid", ""));
        user.setUserName(sp.getString("username", ""));
        user.setImage(sp.getString("image", ""));

    }
}
