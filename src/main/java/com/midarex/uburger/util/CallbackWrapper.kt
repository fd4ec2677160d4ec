/*
 * Turns each value emitted by a Retrofit RxJava stream into either a call to the subclass's
 * onSuccess or an error shown on an MvpView. onNext sorts the value: successful Results and bare
 * BaseClass values go to onSuccess, and everything else becomes a Throwable passed to onError.
 * onError hides progress and picks a message by the error's type, reading the server's JSON
 * message field for an HttpException.
 */
package com.midarex.uburger.util

import com.lanlera.data.model.BaseClass
import com.midarex.uburger.features.base.MvpView
import io.reactivex.observers.DisposableObserver
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.adapter.rxjava2.Result

abstract class CallbackWrapper<T>(
    view: MvpView
) : DisposableObserver<T>() {

    /**
     * The view is held weakly so this observer does not keep it alive; once the view is collected,
     * every view call in onError is skipped.
     */
    private val weakReference: WeakReference<MvpView> = WeakReference(view)

    override fun onNext(response: T) {
        // A Result carries either a response with any status code or the transport error, so HTTP
        // failures arrive here as values instead of on the stream's error path.
        if (response is Result<*>) {
            val result = response
            if (result.response() != null) {
                if (result.response()!!.isSuccessful) {
                    onSuccess(response)
                } else if (result.response()?.code() == Constants.HTTP_ERROR_429) {
                    onError(Throwable("Too Many Attempts. Try again in a few"))
                } else if (result.response()?.code() == Constants.HTTP_ERROR_401) {
                    onError(Throwable("Session expired, please login again"))
                } else {
                    // Any other failed status is wrapped so that onError can read its error body.
                    onError(HttpException(result.response()!!))
                }
            } else if (result.isError) {
                result.error()?.let { onError(it) }
            } else {
                onError(Throwable((result.response() as Response<BaseClass>).body()?.message))
            }
        } else {
            if (response is BaseClass) {
                onSuccess(response)
            } else {
                onError(Throwable("Spookey, we encountered improper response!"))
            }
        }
    }

    protected abstract fun onSuccess(response: T)

    override fun onComplete() {

    }

    override fun onError(error: Throwable) {
        val view: MvpView? = this.weakReference.get()
        view?.showProgress(false)
        // SocketTimeoutException is itself an IOException, so both branches show the same
        // connection error.
        if (error is HttpException) {
            val responseBody = error.response()?.errorBody()
            view?.showError(getErrorMessage(responseBody))
        } else if (error is SocketTimeoutException) {
            view?.showConnectionError()
        } else if (error is IOException) {
            view?.showConnectionError()
        } else {
            view?.showError(error.message)
        }
    }

    /**
     * Parses the error body as JSON and returns its message field, an empty string when it has
     * none, or the parser's own message when the body is not valid JSON.
     */
    private fun getErrorMessage(responseBody: ResponseBody?): String? {
        return try {
            val jsonObject = JSONObject(responseBody?.string())
            if (jsonObject.has("message")) jsonObject.getString("message") else ""
        } catch (e: JSONException) {
            e.message
        }
    }
}
