/*
 * Dagger module holding one Activity and exposing it as an Activity, as the @ActivityContext
 * Context, and through its support FragmentManager.
 */
package com.lanlera.injection.module;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanlera.injection.ActivityContext;

import dagger.Provides;

@dagger.Module
public class ActivityModule {

    private Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    Activity provideActivity() {
        return mActivity;
    }

    @Provides
    @ActivityContext
    Context provideActivityContext() {
        return mActivity;
    }

    @Provides
    FragmentManager provideFragmentManager() {
        // The cast requires the held activity to be a FragmentActivity; any other Activity throws
        // ClassCastException when this binding is requested.
        return ((FragmentActivity) mActivity).getSupportFragmentManager();
    }

}
