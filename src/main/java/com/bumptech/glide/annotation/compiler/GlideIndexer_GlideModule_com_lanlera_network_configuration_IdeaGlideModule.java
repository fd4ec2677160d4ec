/*
 * Generated annotation-processor marker naming a Glide module class; it has no members.
 */
package com.bumptech.glide.annotation.compiler;

public class GlideIndexer_GlideModule_com_lanlera_network_configuration_IdeaGlideModule {
}
