/*
 * Shared presenter state for the MVP screens: the attached view, a Realm that is opened lazily,
 * and a CompositeDisposable of Rx subscriptions. attachView must come before getMvpView or
 * handleErrorResponse are used. detachView drops the view, closes the Realm and clears the
 * subscriptions, and getRealm reopens a Realm when it is next needed. Headers are built from the
 * stored Token and device data, and each get*Fields helper merges them with form fields into one
 * map.
 */
package com.midarex.uburger.features.base;

import com.lanlera.data.model.User;
import com.lanlera.util.Utils;
import com.midarex.uburger.data.model.Token;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class BasePresenter<T extends MvpView> implements Presenter<T> {
    private T mMvpView;
    /**
     * Only getRealm opens this field and only detachView closes it, so every read goes through
     * getRealm, which replaces a closed instance.
     */
    private Realm realm;

    protected CompositeDisposable getDisposable() {
        return compositeDisposable;
    }

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void addSubscription(Disposable disposable){
        compositeDisposable.add(disposable);
    }

    @Override
    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        // clear() disposes the current subscriptions but keeps the container usable, so a
        // presenter that is attached again can add new ones.
        compositeDisposable.clear();
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new MvpViewNotAttachedException();
    }

    private static class MvpViewNotAttachedException extends RuntimeException {
        MvpViewNotAttachedException() {
            super("Please call Presenter.attachView(MvpBaseView) before" +
                    " requesting data to the Presenter");
        }
    }

    private String getXdeviceID(){
        // Only the first stored Token is read; if none is saved, the header value is an empty
        // string.
        Token mObj = getRealm().where(Token.class).findFirst();
        if (mObj!=null)
            return mObj.getXDeviceId();
        return "";
    }

    private String getAuthToken(){
        Token mObj = getRealm().where(Token.class).findFirst();
        // For example, a stored token abc gives "Bearer abc", while no stored Token gives an empty
        // value rather than a bare "Bearer " prefix.
        if (mObj!=null)
            return "Bearer "+mObj.getToken();
        return "";
    }

    private int getUserId(){
        User mObj = getRealm().where(User.class).findFirst();
        // The boxed id is unboxed with intValue, and 0 stands for no stored User.
        if (mObj!=null)
            return mObj.getId().intValue();
        return  0;
    }

    protected void saveUserData(final User data, final Token token){
        // This runs synchronously on the Realm from getRealm. A null argument is skipped, so a
        // token can be saved without a user, and insertOrUpdate overwrites a stored object with
        // the same primary key.
        getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if(data != null)
                    realm.insertOrUpdate(data);
                if(token != null)
                    realm.insertOrUpdate(token);
            }
        });
    }

    protected HashMap<String, String> getHeaders(){
        HashMap<String, String> headers = new HashMap<>();
        // Each call runs two Realm queries, one for the device id and one for the token, and
        // creates a new Utils instance for each device value.
        headers.put("x-device-uuid",Utils.newInstance().getDeviceUDID());
        headers.put("x-device-id",getXdeviceID());
        headers.put("Authorization",getAuthToken());
        headers.put("type","android");
        headers.put("version",Utils.newInstance().getDeviceOSVersion());
        return headers;
    }

    public Realm getRealm(){
        // A null or closed instance is replaced with the default Realm, so calls made after
        // detachView still get an open Realm.
        if (realm == null){
            realm = Realm.getDefaultInstance();
        }else {
            if(realm.isClosed())
                realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    // The listed codes are not shown to the user; any other code is.
    protected void handleErrorResponse(int responseCode,String message){
        // 511 has no HttpURLConnection constant, so it is written as a literal. Any unlisted code,
        // such as 503, dereferences mMvpView, so a view must be attached for those codes.
        switch (responseCode){
            case HttpURLConnection.HTTP_BAD_REQUEST:
            case HttpURLConnection.HTTP_UNAUTHORIZED:
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
            case 511:
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
            case HttpURLConnection.HTTP_NOT_IMPLEMENTED:
            case HttpURLConnection.HTTP_FORBIDDEN:
            case HttpURLConnection.HTTP_NOT_FOUND:
            case HttpURLConnection.HTTP_BAD_METHOD:
                break;
            default:
                mMvpView.showError(message);
        }
    }

    protected HashMap getLoginFields(String userName, String password, HashMap<String, String> headers){
        // Headers are copied first and fields second, so a field key that matches a header key
        // overwrites the header value. The headers map passed in is left unchanged.
        HashMap mFields = new HashMap();
        mFields.put("username",userName);
        mFields.put("password",password);
        HashMap tmp = new HashMap();
        tmp.putAll(headers);
        tmp.putAll(mFields);
        return tmp;
    }

    protected HashMap getVerifyEmailFields(String code, HashMap<String, String> headers){
        HashMap mFields = new HashMap();
        mFields.put("code",code);
        HashMap tmp = new HashMap();
        tmp.putAll(headers);
        tmp.putAll(mFields);
        return tmp;
    }

    protected HashMap getResetPasswordFields(String username, HashMap<String, String> headers){
        HashMap mFields = new HashMap();
        mFields.put("username",username);
        HashMap tmp = new HashMap();
        tmp.putAll(headers);
        tmp.putAll(mFields);
        return tmp;
    }

    protected HashMap getConfirmPasswordFields(String username,String password,String code, HashMap<String, String> headers){
        HashMap mFields = new HashMap();
        mFields.put("username",username);
        // The password argument is sent under the key new_password, not password.
        mFields.put("new_password",password);
        mFields.put("code",code);

        HashMap tmp = new HashMap();
        tmp.putAll(headers);
        tmp.putAll(mFields);
        return tmp;
    }

    protected HashMap getUserName(String userName, HashMap<String, String> headers){
        HashMap mFields = new HashMap();
        mFields.put("username",userName);
        HashMap tmp = new HashMap();
        tmp.putAll(headers);
        tmp.putAll(mFields);
        return tmp;
    }

    /**
     * The merge order is the same as in getLoginFields, with the four Facebook login values added
     * over the headers.
     */
    protected HashMap getLoginFbFields(String fb_user_id, String access_token, String user_email_address,String user_full_name, HashMap<String, String> headers){
        HashMap mFields = new HashMap();
        mFields.put("fb_user_id",fb_user_id);
        mFields.put("access_token",access_token);
        mFields.put("user_email_address",user_email_address);
        mFields.put("user_full_name",user_full_name);

        HashMap tmp = new HashMap();
        tmp.putAll(headers);
        tmp.putAll(mFields);
        return tmp;
    }



}
