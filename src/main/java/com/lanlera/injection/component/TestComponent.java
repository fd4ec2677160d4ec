/*
 * Singleton component that swaps in ApplicationTestModule while inheriting every provision method
 * of ApplicationComponent, so tests receive mocks.
 */
package com.lanlera.injection.component;

import com.lanlera.injection.module.ApplicationTestModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationTestModule.class)
public interface TestComponent extends ApplicationComponent {
}
