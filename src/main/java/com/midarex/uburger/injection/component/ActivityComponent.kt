/*
 * Dagger subcomponent that injects per-activity dependencies into the listed activities, using
 * ActivityModule's bindings and the @PerActivity scope. Each inject method fills the @Inject
 * members of exactly the type it names. The overload is chosen from the argument's static type, so
 * an activity not listed cannot be injected through this component.
 */
package com.midarex.uburger.injection.component

import com.midarex.uburger.features.account.editaccount.changepassword.ChangePasswordActivity
import com.midarex.uburger.features.addresses.MyAddressesActivity
import com.midarex.uburger.features.addresses.createaddress.MapAddressChooserActivity
import com.midarex.uburger.features.checkout.creditcardpayment.CreditCardPaymentActivity
import com.midarex.uburger.features.competition.CompetitionUpdateActivity
import com.midarex.uburger.features.createburger.CreateBurgerActivity
import com.midarex.uburger.features.createburger.previewburger.PreviewBurgerActivity
import com.midarex.uburger.features.detail.DetailActivity
import com.midarex.uburger.features.login.LoginActivity
import com.midarex.uburger.features.main.MainActivity
import com.midarex.uburger.features.notification.NotificationsActivity
import com.midarex.uburger.features.register.email.RegisterActivity
import com.midarex.uburger.features.splash.SplashActivity
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity
import com.midarex.uburger.features.terms.TermsAndConditionsActivity
import com.midarex.uburger.features.verifyaccount.VerifyActivity
import com.midarex.uburger.injection.PerActivity
import com.midarex.uburger.injection.module.ActivityModule
import dagger.Subcomponent

@PerActivity
@Subcomponent(modules = [ActivityModule::class])
interface ActivityComponent {

    fun inject(mvpActivity: MyAddressesActivity)

    fun inject(mvpActivity: MapAddressChooserActivity)

    /**
     * CreditCardPaymentActivity reaches this method from its injectActivity.
     */
    fun inject(mvpActivity: CreditCardPaymentActivity)

    fun inject(mvpActivity: TermsAndConditionsActivity)

    fun inject(mvpActivity: CompetitionUpdateActivity)

    fun inject(mvpActivity: NotificationsActivity)

    fun inject(mvpActivity: VerifyActivity)

    fun inject(mvpActivity: ChangePasswordActivity)

    fun inject(mvpActivity: TabbedMainActivity)

    fun inject(mvpActivity: LoginActivity)

    fun inject(mvpActivity: RegisterActivity)

    fun inject(mvpActivity: PreviewBurgerActivity)

    fun inject(mvpActivity: CreateBurgerActivity)

    fun inject(mvpActivity: MainActivity)

    fun inject(mvpActivity: DetailActivity)

    /**
     * Dagger looks only at the parameter's type, so the different name changes nothing.
     */
    fun inject(view: SplashActivity)
}
