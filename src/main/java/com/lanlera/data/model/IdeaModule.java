/*
 * Realm module covering all model classes, flagged as a library module.
 */
package com.lanlera.data.model;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library = true)
public class IdeaModule {
}
