/*
 * Wraps the injected IdeaService so callers reach each remote endpoint through one shared
 * instance. Every method passes its arguments straight through and returns the service's
 * Observable unchanged. No request is sent until that Observable is subscribed, so callers choose
 * the threads and the timing.
 */
package com.lanlera.network;

import com.lanlera.data.model.AppVersion;
import com.lanlera.data.model.BaseClass;
import com.lanlera.data.model.DynamicLink.DeepLink;
import com.lanlera.data.model.Login;
import com.lanlera.data.model.Notification.Notification;
import com.lanlera.data.model.Notification.NotificationCount;
import com.lanlera.network.remote.IdeaService;

import io.reactivex.Observable;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.MultipartBody;

import retrofit2.Response;

@Singleton
public class DataManager {

    /**
     * Set once in the constructor and never replaced, so all calls go through the same
     * Retrofit-built client.
     */
    private final IdeaService mIdeaService;

    @Inject
    public DataManager(IdeaService ideaService) {
        mIdeaService = ideaService;
    }

    public Observable<Response<DeepLink>> generateShortDynamicLink(String url, String longDynamicLink) {
        return mIdeaService.generateDynamicLink(url, longDynamicLink);
    }

    /**
     * Retrofit resolves the path against the base URL, and the two maps become request headers and
     * form fields. A null key or value in either map makes Retrofit fail when it builds the
     * request.
     */
    public Observable<Response<Notification>> getNotification(String path, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaService.getNotification(path, headerMap, field);
    }

    public Observable<Response<BaseClass>> markNotificationsRead(String path, HashMap<String, String> headerMap) {
        return mIdeaService.markNotificationsRead(path, headerMap);
    }

    public Observable<Response<Login>> getUserDetails(String path, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaService.getUserDetails(path, headerMap, field);
    }

    public Observable<Response<BaseClass>> updateUserImage(String path, HashMap<String, String> headerMap, MultipartBody.Part file) {
        return mIdeaService.updateUserProfilePicture(path, headerMap, file);
    }

    public Observable<Response<BaseClass>> checkUsername(String path, HashMap<String, String> headerMap, HashMap<String, String> field) {
        return mIdeaService.checkUserName(path, headerMap, field);
    }

    public Observable<Response<AppVersion>> checkAppVersion() {
        return mIdeaService.checkAppVersion();
    }

    public Observable<Response<NotificationCount>> getUnreadNotificationCount(String url, HashMap<String, String> headerMap) {
        return mIdeaService.getUnreadNotificationCount(url, headerMap);
    }
}
