/*
 * Per-fragment Dagger subcomponent, created by ConfigPersistentComponent.fragmentComponent with a
 * FragmentModule. Each inject overload fills the @Inject members of one fragment class, using
 * FragmentModule bindings plus whatever the parent graph exposes. Dagger chooses the overload by
 * the static type passed in, so a fragment has to pass its own concrete class. A fragment class
 * without an overload here cannot be injected.
 */
package com.midarex.uburger.injection.component

import com.midarex.uburger.features.account.AccountFragment
import com.midarex.uburger.features.account.editaccount.EditAccountFragment
import com.midarex.uburger.features.checkout.CheckoutFragment
import com.midarex.uburger.features.forgetpassword.confirmpassword.ConfirmPasswordFragment
import com.midarex.uburger.features.forgetpassword.resetpassword.RecoverPasswordFragment
import com.midarex.uburger.features.tabbedpage.cart.CartFragment
import com.midarex.uburger.features.tabbedpage.home.HomeFragment
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment
import com.midarex.uburger.features.tabbedpage.menu.list.MenuFragment
import com.midarex.uburger.features.tabbedpage.myburger.MyBurgerFragment
import com.midarex.uburger.injection.PerFragment
import com.midarex.uburger.injection.module.FragmentModule
import dagger.Subcomponent

@PerFragment
@Subcomponent(modules = [FragmentModule::class])
interface FragmentComponent {

    fun inject(baseFragment: RecoverPasswordFragment)

    fun inject(baseFragment: ConfirmPasswordFragment)

    fun inject(baseFragment: AccountFragment)

    fun inject(baseFragment: EditAccountFragment)

    fun inject(baseFragment: MenuFragment)

    fun inject(baseFragment: HomeFragment)

    fun inject(baseFragment: MyBurgerFragment)

    fun inject(baseFragment: CartFragment)

    fun inject(baseFragment: CheckoutFragment)

    fun inject(baseFragment: MenusFragment)
}
