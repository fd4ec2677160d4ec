/*
 * Supplies each screen with its presenter, drawing the data manager, preferences helper and social
 * media data manager from a parent ApplicationComponent. The Builder takes that parent and the
 * private constructor runs initialize, which wraps every presenter factory in a DoubleCheck
 * provider held by this outer object. activityComponent and fragmentComponent return inner
 * components whose inject overloads pick the matching provider and pass its presenter to the
 * activity or fragment base-class injector. Because those inner components read the outer fields,
 * every activity or fragment component made from one instance shares the same presenter objects.
 * The three dependency providers ask the parent again on each call and reject null results.
 */
package com.midarex.uburger.injection.component;

import com.midarex.uburger.data.local.PreferencesHelper;
import com.midarex.uburger.data.remote.DataManager;
import com.midarex.uburger.data.remote.SocialMediaDataManager;
import com.midarex.uburger.features.account.AccountFragment;
import com.midarex.uburger.features.account.AccountPresenter;
import com.midarex.uburger.features.account.AccountPresenter_Factory;
import com.midarex.uburger.features.account.editaccount.EditAccountFragment;
import com.midarex.uburger.features.account.editaccount.EditAccountPresenter;
import com.midarex.uburger.features.account.editaccount.EditAccountPresenter_Factory;
import com.midarex.uburger.features.account.editaccount.changepassword.ChangePasswordActivity;
import com.midarex.uburger.features.account.editaccount.changepassword.ChangePasswordPresenter;
import com.midarex.uburger.features.account.editaccount.changepassword.ChangePasswordPresenter_Factory;
import com.midarex.uburger.features.addresses.MyAddressesActivity;
import com.midarex.uburger.features.addresses.MyAddressesPresenter;
import com.midarex.uburger.features.addresses.MyAddressesPresenter_Factory;
import com.midarex.uburger.features.addresses.createaddress.MapAddressChooserActivity;
import com.midarex.uburger.features.addresses.createaddress.MapAddressPresenter;
import com.midarex.uburger.features.addresses.createaddress.MapAddressPresenter_Factory;
import com.midarex.uburger.features.base.BaseMvpActivity_MembersInjector;
import com.midarex.uburger.features.base.BaseMvpFragment_MembersInjector;
import com.midarex.uburger.features.checkout.CheckoutFragment;
import com.midarex.uburger.features.checkout.CheckoutPresenter;
import com.midarex.uburger.features.checkout.CheckoutPresenter_Factory;
import com.midarex.uburger.features.checkout.creditcardpayment.CreditCardPaymentActivity;
import com.midarex.uburger.features.checkout.creditcardpayment.CreditCardPaymentPresenter;
import com.midarex.uburger.features.checkout.creditcardpayment.CreditCardPaymentPresenter_Factory;
import com.midarex.uburger.features.competition.CompetitionUpdateActivity;
import com.midarex.uburger.features.competition.CompetitionUpdatePresenter;
import com.midarex.uburger.features.competition.CompetitionUpdatePresenter_Factory;
import com.midarex.uburger.features.createburger.CreateBurgerActivity;
import com.midarex.uburger.features.createburger.CreateBurgerPresenter;
import com.midarex.uburger.features.createburger.CreateBurgerPresenter_Factory;
import com.midarex.uburger.features.createburger.previewburger.PreviewBurgerActivity;
import com.midarex.uburger.features.createburger.previewburger.PreviewBurgerPresenter;
import com.midarex.uburger.features.createburger.previewburger.PreviewBurgerPresenter_Factory;
import com.midarex.uburger.features.detail.DetailActivity;
import com.midarex.uburger.features.detail.DetailPresenter;
import com.midarex.uburger.features.detail.DetailPresenter_Factory;
import com.midarex.uburger.features.forgetpassword.confirmpassword.ConfirmPasswordFragment;
import com.midarex.uburger.features.forgetpassword.confirmpassword.ConfirmPasswordPresenter;
import com.midarex.uburger.features.forgetpassword.confirmpassword.ConfirmPasswordPresenter_Factory;
import com.midarex.uburger.features.forgetpassword.resetpassword.RecoverPasswordFragment;
import com.midarex.uburger.features.forgetpassword.resetpassword.RecoverPasswordPresenter;
import com.midarex.uburger.features.forgetpassword.resetpassword.RecoverPasswordPresenter_Factory;
import com.midarex.uburger.features.login.LoginActivity;
import com.midarex.uburger.features.login.LoginPresenter;
import com.midarex.uburger.features.login.LoginPresenter_Factory;
import com.midarex.uburger.features.main.IdeaAdapter_Factory;
import com.midarex.uburger.features.main.MainActivity;
import com.midarex.uburger.features.main.MainPresenter;
import com.midarex.uburger.features.main.MainPresenter_Factory;
import com.midarex.uburger.features.notification.NotificationsActivity;
import com.midarex.uburger.features.notification.NotificationsPresenter;
import com.midarex.uburger.features.notification.NotificationsPresenter_Factory;
import com.midarex.uburger.features.register.email.RegisterActivity;
import com.midarex.uburger.features.register.email.RegisterPresenter;
import com.midarex.uburger.features.register.email.RegisterPresenter_Factory;
import com.midarex.uburger.features.splash.SplashActivity;
import com.midarex.uburger.features.splash.SplashPresenter;
import com.midarex.uburger.features.splash.SplashPresenter_Factory;
import com.midarex.uburger.features.tabbedpage.TabbedMainActivity;
import com.midarex.uburger.features.tabbedpage.TabbedMainPresenter;
import com.midarex.uburger.features.tabbedpage.TabbedMainPresenter_Factory;
import com.midarex.uburger.features.tabbedpage.cart.CartFragment;
import com.midarex.uburger.features.tabbedpage.cart.CartPresenter;
import com.midarex.uburger.features.tabbedpage.cart.CartPresenter_Factory;
import com.midarex.uburger.features.tabbedpage.home.HomeFragment;
import com.midarex.uburger.features.tabbedpage.home.HomePresenter;
import com.midarex.uburger.features.tabbedpage.home.HomePresenter_Factory;
import com.midarex.uburger.features.tabbedpage.menu.MenusFragment;
import com.midarex.uburger.features.tabbedpage.menu.MenusPresenter;
import com.midarex.uburger.features.tabbedpage.menu.MenusPresenter_Factory;
import com.midarex.uburger.features.tabbedpage.menu.list.MenuFragment;
import com.midarex.uburger.features.tabbedpage.menu.list.MenuPresenter;
import com.midarex.uburger.features.tabbedpage.menu.list.MenuPresenter_Factory;
import com.midarex.uburger.features.tabbedpage.myburger.MyBurgerFragment;
import com.midarex.uburger.features.tabbedpage.myburger.MyBurgerPresenter;
import com.midarex.uburger.features.tabbedpage.myburger.MyBurgerPresenter_Factory;
import com.midarex.uburger.features.terms.TermsAndConditionsActivity;
import com.midarex.uburger.features.terms.TermsAndConditionsPresenter;
import com.midarex.uburger.features.terms.TermsAndConditionsPresenter_Factory;
import com.midarex.uburger.features.verifyaccount.VerifyActivity;
import com.midarex.uburger.features.verifyaccount.VerifyPresenter;
import com.midarex.uburger.features.verifyaccount.VerifyPresenter_Factory;
import com.midarex.uburger.injection.module.ActivityModule;
import com.midarex.uburger.injection.module.FragmentModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Instances come only from Builder.build(), since the constructor is private, so a parent
 * component is always present once initialize runs.
 */
public final class DaggerConfigPersistentComponent implements ConfigPersistentComponent {
  /**
   * These three adapters cache nothing: each get() calls the parent component again. The parent is
   * only reached when a presenter that needs the dependency is first built.
   */
  private DataManagerProvider dataManagerProvider;

  private PreferencesHelperProvider preferencesHelperProvider;

  /**
   * Each presenter field holds a DoubleCheck wrapper. Its first get() builds the presenter through
   * the factory, and every later get() returns that same object for the life of this component.
   */
  private Provider<CartPresenter> cartPresenterProvider;

  private Provider<CheckoutPresenter> checkoutPresenterProvider;

  private Provider<MenusPresenter> menusPresenterProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private Provider<MyBurgerPresenter> myBurgerPresenterProvider;

  /**
   * Only EditAccountPresenter and RegisterPresenter take this dependency, and it is assigned in
   * initialize just before the first of them.
   */
  private SocialMediaDataManagerProvider socialMediaDataManagerProvider;

  private Provider<AccountPresenter> accountPresenterProvider;

  private Provider<EditAccountPresenter> editAccountPresenterProvider;

  private Provider<RecoverPasswordPresenter> recoverPasswordPresenterProvider;

  private Provider<ConfirmPasswordPresenter> confirmPasswordPresenterProvider;

  private Provider<MyAddressesPresenter> myAddressesPresenterProvider;

  private Provider<MapAddressPresenter> mapAddressPresenterProvider;

  private Provider<CreditCardPaymentPresenter> creditCardPaymentPresenterProvider;

  private Provider<TermsAndConditionsPresenter> termsAndConditionsPresenterProvider;

  private Provider<CompetitionUpdatePresenter> competitionUpdatePresenterProvider;

  private Provider<NotificationsPresenter> notificationsPresenterProvider;

  private Provider<VerifyPresenter> verifyPresenterProvider;

  private Provider<ChangePasswordPresenter> changePasswordPresenterProvider;

  private Provider<TabbedMainPresenter> tabbedMainPresenterProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private Provider<RegisterPresenter> registerPresenterProvider;

  private Provider<PreviewBurgerPresenter> previewBurgerPresenterProvider;

  private Provider<CreateBurgerPresenter> createBurgerPresenterProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<MenuPresenter> menuPresenterProvider;

  private Provider<DetailPresenter> detailPresenterProvider;

  private Provider<SplashPresenter> splashPresenterProvider;

  /**
   * All setup happens in initialize, so a component is fully wired before build() hands it out.
   */
  private DaggerConfigPersistentComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers must pass a parent through applicationComponent(...) before build(), or build()
   * throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory is handed the current value of the provider fields it names.
   * The dependency providers must therefore be assigned before any factory that takes them, or
   * that factory would receive null instead of a provider. No presenter is created during this
   * method; DoubleCheck defers creation until an inject call first asks for it.
   */
  private void initialize(final Builder builder) {
    // The data manager and preferences helper providers go first because most presenter factories
    // below take one or both of them.
    this.dataManagerProvider = new DataManagerProvider(builder.applicationComponent);
    this.preferencesHelperProvider =
        new PreferencesHelperProvider(builder.applicationComponent);
    // Arguments follow the factory's create parameters: data manager first, then preferences
    // helper. The same order holds for MyBurger, MyAddresses, MapAddress and CreateBurger, but not
    // for TabbedMain.
    this.cartPresenterProvider =
        DoubleCheck.provider(
            CartPresenter_Factory.create(
                this.dataManagerProvider, this.preferencesHelperProvider));
    this.checkoutPresenterProvider =
        DoubleCheck.provider(CheckoutPresenter_Factory.create(this.dataManagerProvider));
    this.menusPresenterProvider =
        DoubleCheck.provider(MenusPresenter_Factory.create(this.preferencesHelperProvider));
    this.homePresenterProvider = DoubleCheck.provider(HomePresenter_Factory.create(this.dataManagerProvider));
    this.myBurgerPresenterProvider =
        DoubleCheck.provider(
            MyBurgerPresenter_Factory.create(
                this.dataManagerProvider, this.preferencesHelperProvider));
    // Placed ahead of the edit account and register factories, the two consumers of the social
    // media data manager. Moving it below them would pass them null.
    this.socialMediaDataManagerProvider =
        new SocialMediaDataManagerProvider(builder.applicationComponent);
    // AccountPresenter and TermsAndConditionsPresenter factories take no dependencies. They are
    // still cached, so every screen of that type injected from this component shares one instance.
    this.accountPresenterProvider = DoubleCheck.provider(AccountPresenter_Factory.create());
    // The social media data manager comes before the data manager here, matching this factory's
    // create parameters; RegisterPresenter below uses the same order.
    this.editAccountPresenterProvider =
        DoubleCheck.provider(
            EditAccountPresenter_Factory.create(
                this.socialMediaDataManagerProvider, this.dataManagerProvider));
    this.recoverPasswordPresenterProvider =
        DoubleCheck.provider(
            RecoverPasswordPresenter_Factory.create(this.dataManagerProvider));
    this.confirmPasswordPresenterProvider =
        DoubleCheck.provider(
            ConfirmPasswordPresenter_Factory.create(this.dataManagerProvider));
    this.myAddressesPresenterProvider =
        DoubleCheck.provider(
            MyAddressesPresenter_Factory.create(
                this.dataManagerProvider, this.preferencesHelperProvider));
    this.mapAddressPresenterProvider =
        DoubleCheck.provider(
            MapAddressPresenter_Factory.create(
                this.dataManagerProvider, this.preferencesHelperProvider));
    this.creditCardPaymentPresenterProvider =
        DoubleCheck.provider(
            CreditCardPaymentPresenter_Factory.create(this.dataManagerProvider));
    this.termsAndConditionsPresenterProvider =
        DoubleCheck.provider(TermsAndConditionsPresenter_Factory.create());
    this.competitionUpdatePresenterProvider =
        DoubleCheck.provider(
            CompetitionUpdatePresenter_Factory.create(this.dataManagerProvider));
    this.notificationsPresenterProvider =
        DoubleCheck.provider(NotificationsPresenter_Factory.create(this.dataManagerProvider));
    this.verifyPresenterProvider = DoubleCheck.provider(VerifyPresenter_Factory.create(this.dataManagerProvider));
    this.changePasswordPresenterProvider =
        DoubleCheck.provider(
            ChangePasswordPresenter_Factory.create(this.dataManagerProvider));
    // This factory takes the preferences helper before the data manager, the reverse of the cart
    // and address presenters. Swapping the arguments would not compile if the two types differ,
    // but the order must follow create.
    this.tabbedMainPresenterProvider =
        DoubleCheck.provider(
            TabbedMainPresenter_Factory.create(
                this.preferencesHelperProvider, this.dataManagerProvider));
    this.loginPresenterProvider = DoubleCheck.provider(LoginPresenter_Factory.create(this.dataManagerProvider));
    this.registerPresenterProvider =
        DoubleCheck.provider(
            RegisterPresenter_Factory.create(
                this.socialMediaDataManagerProvider, this.dataManagerProvider));
    this.previewBurgerPresenterProvider =
        DoubleCheck.provider(PreviewBurgerPresenter_Factory.create(this.dataManagerProvider));
    this.createBurgerPresenterProvider =
        DoubleCheck.provider(
            CreateBurgerPresenter_Factory.create(
                this.dataManagerProvider, this.preferencesHelperProvider));
    this.mainPresenterProvider = DoubleCheck.provider(MainPresenter_Factory.create(this.dataManagerProvider));
    this.menuPresenterProvider = DoubleCheck.provider(MenuPresenter_Factory.create(this.dataManagerProvider));
    this.detailPresenterProvider = DoubleCheck.provider(DetailPresenter_Factory.create(this.dataManagerProvider));
    this.splashPresenterProvider = DoubleCheck.provider(SplashPresenter_Factory.create(this.dataManagerProvider));
  }

  /**
   * Each call returns a new activity component, but all of them read this object's presenter
   * providers. For example, two MainActivity instances injected through two separate
   * activityComponent calls receive the same MainPresenter.
   */
  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Works like activityComponent for fragments. A fresh FragmentComponentImpl is made per call,
   * while the presenters stay shared through the outer providers.
   */
  @Override
  public FragmentComponent fragmentComponent(FragmentModule fragmentModule) {
    return new FragmentComponentImpl(fragmentModule);
  }

  /**
   * Collects the one required parent component before the component is constructed.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Fails fast when the setter was never called. builder().build() throws IllegalStateException
     * naming ApplicationComponent, before any provider is created.
     */
    public ConfigPersistentComponent build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerConfigPersistentComponent(this);
    }

    /**
     * checkNotNull rejects a null argument right away with a NullPointerException, so build() only
     * sees null when the setter was skipped. A second call replaces the earlier parent, and
     * returning this allows chaining.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * Non-static so its helpers can reach the enclosing component's presenter providers. It keeps no
   * state of its own, so creating many of these is cheap.
   */
  private class ActivityComponentImpl implements ActivityComponent {
    private ActivityComponentImpl(ActivityModule activityModule) {}

    /**
     * Each public overload is chosen by the argument's static type and forwards to a private
     * helper. The helpers return the instance, but these overloads discard it.
     */
    @Override
    public void inject(MyAddressesActivity mvpActivity) {
      injectMyAddressesActivity(mvpActivity);
    }

    @Override
    public void inject(MapAddressChooserActivity mvpActivity) {
      injectMapAddressChooserActivity(mvpActivity);
    }

    @Override
    public void inject(CreditCardPaymentActivity mvpActivity) {
      injectCreditCardPaymentActivity(mvpActivity);
    }

    @Override
    public void inject(TermsAndConditionsActivity mvpActivity) {
      injectTermsAndConditionsActivity(mvpActivity);
    }

    @Override
    public void inject(CompetitionUpdateActivity mvpActivity) {
      injectCompetitionUpdateActivity(mvpActivity);
    }

    @Override
    public void inject(NotificationsActivity mvpActivity) {
      injectNotificationsActivity(mvpActivity);
    }

    @Override
    public void inject(VerifyActivity mvpActivity) {
      injectVerifyActivity(mvpActivity);
    }

    @Override
    public void inject(ChangePasswordActivity mvpActivity) {
      injectChangePasswordActivity(mvpActivity);
    }

    @Override
    public void inject(TabbedMainActivity mvpActivity) {
      injectTabbedMainActivity(mvpActivity);
    }

    @Override
    public void inject(LoginActivity mvpActivity) {
      injectLoginActivity(mvpActivity);
    }

    @Override
    public void inject(RegisterActivity mvpActivity) {
      injectRegisterActivity(mvpActivity);
    }

    @Override
    public void inject(PreviewBurgerActivity mvpActivity) {
      injectPreviewBurgerActivity(mvpActivity);
    }

    @Override
    public void inject(CreateBurgerActivity mvpActivity) {
      injectCreateBurgerActivity(mvpActivity);
    }

    @Override
    public void inject(MainActivity mvpActivity) {
      injectMainActivity(mvpActivity);
    }

    @Override
    public void inject(DetailActivity mvpActivity) {
      injectDetailActivity(mvpActivity);
    }

    @Override
    public void inject(SplashActivity mvpActivity) {
      injectSplashActivity(mvpActivity);
    }

    /**
     * Sets the activity's presenter through the activity base-class injector. The first call on
     * this component builds the presenter with the data manager and preferences helper; later
     * calls, even for a new activity object, reuse it.
     */
    private MyAddressesActivity injectMyAddressesActivity(MyAddressesActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.myAddressesPresenterProvider.get());
      return instance;
    }

    private MapAddressChooserActivity injectMapAddressChooserActivity(
        MapAddressChooserActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.mapAddressPresenterProvider.get());
      return instance;
    }

    /**
     * The credit card payment presenter was built from the data manager alone, so this injection
     * reaches the parent only for that dependency.
     */
    private CreditCardPaymentActivity injectCreditCardPaymentActivity(CreditCardPaymentActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.creditCardPaymentPresenterProvider.get());
      return instance;
    }

    private TermsAndConditionsActivity injectTermsAndConditionsActivity(
        TermsAndConditionsActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.termsAndConditionsPresenterProvider.get());
      return instance;
    }

    private CompetitionUpdateActivity injectCompetitionUpdateActivity(
        CompetitionUpdateActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.competitionUpdatePresenterProvider.get());
      return instance;
    }

    private NotificationsActivity injectNotificationsActivity(NotificationsActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.notificationsPresenterProvider.get());
      return instance;
    }

    private VerifyActivity injectVerifyActivity(VerifyActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.verifyPresenterProvider.get());
      return instance;
    }

    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.changePasswordPresenterProvider.get());
      return instance;
    }

    /**
     * The shared TabbedMainPresenter is built on first injection from the preferences helper and
     * data manager, in that order.
     */
    private TabbedMainActivity injectTabbedMainActivity(TabbedMainActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.tabbedMainPresenterProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.loginPresenterProvider.get());
      return instance;
    }

    /**
     * RegisterPresenter's first creation calls the parent component for both the social media data
     * manager and the data manager.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.registerPresenterProvider.get());
      return instance;
    }

    private PreviewBurgerActivity injectPreviewBurgerActivity(PreviewBurgerActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.previewBurgerPresenterProvider.get());
      return instance;
    }

    private CreateBurgerActivity injectCreateBurgerActivity(CreateBurgerActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.createBurgerPresenterProvider.get());
      return instance;
    }

    /**
     * The presenter is injected before the adapter field is set. Both are in place before this
     * helper returns to the caller.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.mainPresenterProvider.get());
      // MainActivity is the only activity given a second member. The adapter comes straight from
      // IdeaAdapter_Factory.newIdeaAdapter() without a DoubleCheck wrapper, so it is requested
      // again on each injection, while the presenter stays shared.
      instance.ideaAdapter = IdeaAdapter_Factory.newIdeaAdapter();
      return instance;
    }

    private DetailActivity injectDetailActivity(DetailActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.detailPresenterProvider.get());
      return instance;
    }

    /**
     * As with every activity here, injecting a second SplashActivity from the same component hands
     * it the presenter already given to the first.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {
      BaseMvpActivity_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.splashPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Mirrors ActivityComponentImpl for fragments, using the fragment base-class injector and the
   * same outer presenter providers.
   */
  private class FragmentComponentImpl implements FragmentComponent {
    private FragmentComponentImpl(FragmentModule fragmentModule) {}

    /**
     * Forwards to the private helper matching the argument's static type; the returned instance is
     * not used.
     */
    @Override
    public void inject(RecoverPasswordFragment baseFragment) {
      injectRecoverPasswordFragment(baseFragment);
    }

    @Override
    public void inject(ConfirmPasswordFragment baseFragment) {
      injectConfirmPasswordFragment(baseFragment);
    }

    @Override
    public void inject(AccountFragment baseFragment) {
      injectAccountFragment(baseFragment);
    }

    @Override
    public void inject(EditAccountFragment baseFragment) {
      injectEditAccountFragment(baseFragment);
    }

    @Override
    public void inject(MenuFragment baseFragment) {
      injectMenuFragment(baseFragment);
    }

    @Override
    public void inject(HomeFragment baseFragment) {
      injectHomeFragment(baseFragment);
    }

    @Override
    public void inject(MyBurgerFragment baseFragment) {
      injectMyBurgerFragment(baseFragment);
    }

    @Override
    public void inject(CartFragment baseFragment) {
      injectCartFragment(baseFragment);
    }

    @Override
    public void inject(CheckoutFragment baseFragment) {
      injectCheckoutFragment(baseFragment);
    }

    @Override
    public void inject(MenusFragment baseFragment) {
      injectMenusFragment(baseFragment);
    }

    /**
     * The recover and confirm password fragments each get their own presenter from separate
     * providers, both built from the data manager.
     */
    private RecoverPasswordFragment injectRecoverPasswordFragment(RecoverPasswordFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.recoverPasswordPresenterProvider.get());
      return instance;
    }

    private ConfirmPasswordFragment injectConfirmPasswordFragment(ConfirmPasswordFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.confirmPasswordPresenterProvider.get());
      return instance;
    }

    /**
     * AccountPresenter was built with no dependencies, so this injection never calls the parent
     * component.
     */
    private AccountFragment injectAccountFragment(AccountFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.accountPresenterProvider.get());
      return instance;
    }

    /**
     * The first injection builds EditAccountPresenter from the social media data manager and the
     * data manager. Later edit account fragments from this component share it.
     */
    private EditAccountFragment injectEditAccountFragment(EditAccountFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.editAccountPresenterProvider.get());
      return instance;
    }

    private MenuFragment injectMenuFragment(MenuFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.menuPresenterProvider.get());
      return instance;
    }

    private HomeFragment injectHomeFragment(HomeFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.homePresenterProvider.get());
      return instance;
    }

    private MyBurgerFragment injectMyBurgerFragment(MyBurgerFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.myBurgerPresenterProvider.get());
      return instance;
    }

    /**
     * CartPresenter needs both the data manager and preferences helper, and is built on the first
     * cart fragment injection.
     */
    private CartFragment injectCartFragment(CartFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.cartPresenterProvider.get());
      return instance;
    }

    /**
     * CheckoutFragment uses its own provider, so it receives a different presenter object from the
     * cart fragment.
     */
    private CheckoutFragment injectCheckoutFragment(CheckoutFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.checkoutPresenterProvider.get());
      return instance;
    }

    /**
     * MenusPresenter takes only the preferences helper, while MenuFragment above gets
     * MenuPresenter, built from the data manager alone.
     */
    private MenusFragment injectMenusFragment(MenusFragment instance) {
      BaseMvpFragment_MembersInjector.injectPresenter(
          instance, DaggerConfigPersistentComponent.this.menusPresenterProvider.get());
      return instance;
    }
  }

  /**
   * Bridges the parent's dataManager() into the Provider type that presenter factories expect. It
   * keeps only the parent reference and asks it again on each get().
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    private final ApplicationComponent applicationComponent;

    DataManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Throws NullPointerException with the given message if the parent returns null, so a
     * presenter factory is never handed a null data manager.
     */
    @Override
    public DataManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.dataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts the parent's preferencesHelper() in the same way as DataManagerProvider, with no
   * caching of its own.
   */
  private static class PreferencesHelperProvider implements Provider<PreferencesHelper> {
    private final ApplicationComponent applicationComponent;

    PreferencesHelperProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * A null from the parent surfaces here as a NullPointerException when a presenter is first
     * built, not when the component is constructed.
     */
    @Override
    public PreferencesHelper get() {
      return Preconditions.checkNotNull(
          applicationComponent.preferencesHelper(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts the parent's socialMediaDataManager(); only the edit account and register presenter
   * factories receive this provider.
   */
  private static class SocialMediaDataManagerProvider implements Provider<SocialMediaDataManager> {
    private final ApplicationComponent applicationComponent;

    SocialMediaDataManagerProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Like the other two providers, this rejects a null result with a NullPointerException
     * carrying the component-method message.
     */
    @Override
    public SocialMediaDataManager get() {
      return Preconditions.checkNotNull(
          applicationComponent.socialMediaDataManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
