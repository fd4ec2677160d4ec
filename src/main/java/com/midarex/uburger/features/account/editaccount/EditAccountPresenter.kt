/*
 * Drives the edit-account screen: reading the stored user, linking or unlinking an Instagram
 * handle, and saving profile edits. Linking waits for the view to finish an Instagram login. The
 * token from that login is used to fetch the profile username, which is then sent to the link
 * endpoint; unlinking goes straight to the unlink endpoint. Link and edit responses count as
 * success only when status equals SUCCESS, ignoring case, and the result is then written to Realm
 * in an async transaction. Otherwise the first listed error or the response message is shown.
 */
package com.midarex.uburger.features.account.editaccount

import android.graphics.Bitmap
import com.midarex.uburger.data.model.Profile
import com.midarex.uburger.data.model.User
import com.midarex.uburger.data.model.UserResponse
import com.midarex.uburger.data.remote.DataManager
import com.midarex.uburger.data.remote.SocialMediaDataManager
import com.midarex.uburger.features.base.BasePresenter
import com.midarex.uburger.features.social.instagram.InstagramCallbackManager
import com.midarex.uburger.injection.ConfigPersistent
import com.midarex.uburger.util.CallbackWrapper
import com.midarex.uburger.util.ImageUtil
import com.midarex.uburger.util.rx.scheduler.SchedulerUtils
import javax.inject.Inject

@ConfigPersistent
class EditAccountPresenter
@Inject constructor(private val socialMediaDataManager: SocialMediaDataManager,
                                             private val dataManager: DataManager
                                          ): BasePresenter<EditAccountView>() {

    // linkInstagram assigns its callbacks here before asking the view to connect, so the outcome
    // of that login reaches them.
    val instagramLoginListener = InstagramCallbackManager()

    fun getUser() {
        val user = realm.where(User::class.java).findFirst()
        mvpView?.onUserInfoRetrieved(user)
    }

    fun linkInstagram(linked: Boolean) {
        mvpView?.showProgress(true)
        // Already linked means this call unlinks: the handle passed is empty, and that empty value
        // is what gets stored on success.
        if(linked) {
            performLinkInstagramApi(false, "")
        }
        else {
            instagramLoginListener.listener = (object : InstagramCallbackManager.OnAccessTokenReceivedListener {
                override fun onAccessTokenReceived(accessToken: String) {
                    addSubscription(
                        socialMediaDataManager.performFetchInstagramProfileApiCall(accessToken)
                            .compose(SchedulerUtils.ioToMain())
                            .subscribe({ response ->
                                mvpView?.showProgress(false)
                                // Progress is hidden here and shown again at once by
                                // performLinkInstagramApi.
                                performLinkInstagramApi(true, response.data.username)
                            }, { throwable ->
                                mvpView?.showProgress(false)
                                mvpView?.showError(throwable.message)
                            })
                    )

                }

                override fun onLoginCanceled() {
                    mvpView?.showProgress(false)
                    mvpView?.showError("Cancelled");
                }

                override fun onLoginError() {
                    mvpView?.showProgress(false)
                    mvpView?.showError("Instagram login has failed");
                }
            })

            mvpView?.connectToInstagram()
        }
    }

    fun performLinkInstagramApi(link: Boolean, instagramHandle: String) {
        mvpView?.showProgress(true)

        val headers =  getHeaders()
        // Picks the link or unlink call; the unlink request does not use the handle.
        var userResponse = if(link)
                                socialMediaDataManager.linkInstagram(headers, instagramHandle)
                            else
                                socialMediaDataManager.unLinkInstagram(headers);

        addSubscription(userResponse.compose(SchedulerUtils.ioToMain()).toObservable()
            .subscribeWith(object : CallbackWrapper<UserResponse>(mvpView) {
                override fun onSuccess(response: UserResponse) {
                    mvpView?.showProgress(false);
                    // On success the first Profile gets the new handle, which is empty after an
                    // unlink, and the view is told without waiting for the write.
                    if (response.status.equals("SUCCESS", true)) {
                        realm.executeTransactionAsync {
                            it.where(Profile::class.java).findFirst()?.instagramHandle = instagramHandle
                        }
                        mvpView?.linkInstagram(instagramHandle, link);
                    }else {
                        val errors = response.data?.errors;
                        // True only when errors is non-null and non-empty; getOrElse falls back to
                        // the message if index 0 is absent.
                        if (errors?.isEmpty() == false) {
                            mvpView?.showMessage(response.data?.errors?.getOrElse(0) { response.message }, true)
                        }  else {
                            mvpView?.showMessage(response.message, true)
                        }
                    }
                }
            }))
    }

    fun editProfile(firstName: String, lastName: String, phoneNumber: String, email: String, image: Bitmap?) {
        mvpView?.showProgress(true)

        // Null when no new picture was chosen, in which case profile_pic is left out of the
        // request.
        val encodedImage = image?.let { ImageUtil.getStringImage(it) }

        var json = HashMap<String, String>()
        json.put("first_name", firstName)
        json.put("last_name", lastName)
        json.put("phone_number", phoneNumber)
        json.put("email", email)

        // Prefixed as a data URI of JPEG type ahead of the encoded string.
        encodedImage?.let { json.put("profile_pic", "data:image/jpeg;base64," + encodedImage) }

        val headers =  getHeaders()
        addSubscription(dataManager
            .editProfile(headers, json)
            .compose(SchedulerUtils.ioToMain()).toObservable()
            .subscribeWith(object : CallbackWrapper<UserResponse>(mvpView){
                override fun onSuccess(response: UserResponse) {
                    mvpView?.showProgress(false);
                    if (response.status.equals("SUCCESS", true)) {
                        onProfileEditedSuccess(response)
                    }else {
                        val errors = response.data?.errors;
                        if (errors?.isEmpty() == false) {
                            mvpView?.showMessage(response.data?.errors?.getOrElse(0) { response.message }, true)
                        }  else {
                            mvpView?.showMessage(response.message, true)
                        }
                    }
                }
            }))
    }

    // Does nothing when the response carries no user; otherwise the user is inserted or replaced,
    // and the view is notified only after the write completes.
    private fun onProfileEditedSuccess(response: UserResponse) {
        response.data?.user?.let { profileSafe ->
            realm.executeTransactionAsync({
                it.copyToRealmOrUpdate(profileSafe)
            }, {
                mvpView?.onProfileEdited()
            })
        }
    }
}
