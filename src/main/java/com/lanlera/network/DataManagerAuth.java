/*
 * Routes the account requests (sign-in, registration, email checks, password changes and device
 * token updates) to the injected IdeaServiceAuth, passing each argument through unchanged. Each
 * method returns a cold Observable, so the request runs only when subscribed. A non-2xx reply
 * arrives as a Response whose isSuccessful() is false, not as an error.
 */
package com.lanlera.network;

import com.lanlera.data.model.BaseClass;
import com.lanlera.data.model.Login;
import com.lanlera.network.remote.IdeaServiceAuth;

import io.reactivex.Observable;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MultipartBody;

import retrofit2.Response;

@Singleton
public class DataManagerAuth {

    private final IdeaServiceAuth mIdeaServiceAuth;

    @Inject
    public DataManagerAuth(IdeaServiceAuth ideaServiceAuth) {
        mIdeaServiceAuth = ideaServiceAuth;
    }


    public Observable<Response<Login>> loginUserByFacebook(String url, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaServiceAuth.loginUserByFacebook(url, headerMap, field);
    }

    public Observable<Response<BaseClass>> verifyEmail(String url, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaServiceAuth.verifyEmail(url, headerMap, field);
    }

    public Observable<Response<Login>> loginUser(String url, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaServiceAuth.loginUser(url, headerMap, field);
    }

    /**
     * The field map becomes separate text parts alongside the file part, not form-encoded fields.
     */
    public Observable<Response<Login>> registerUser(String url, HashMap<String, String> headerMap, HashMap<String, String> field, MultipartBody.Part file) {
        return mIdeaServiceAuth.registerUser(url, headerMap, field, file);
    }

    public Observable<Response<BaseClass>> requestResetPassword(String url, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaServiceAuth.requestResetPassword(url, headerMap, field);
    }

    public Observable<Response<BaseClass>> changePassword(String url, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaServiceAuth.changePassword(url, headerMap, field);
    }

    /**
     * Unlike the other calls, the token is a single string sent as one form field; if it is null,
     * Retrofit leaves the field out.
     */
    public Observable<Response<BaseClass>> updateToken(String url, HashMap<String, String> headerMap, String field) {
        return mIdeaServiceAuth.updateToken(url, headerMap, field);
    }
}
