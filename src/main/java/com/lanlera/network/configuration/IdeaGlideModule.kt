/*
 * Extends Glide's LibraryGlideModule without overriding anything, so it registers nothing.
 */
package com.lanlera.network.configuration

import com.bumptech.glide.module.LibraryGlideModule

class IdeaGlideModule : LibraryGlideModule()
