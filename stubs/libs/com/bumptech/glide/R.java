// Stands in for the R class of Glide's AAR: the Glide served here is a jar without its resources, and
// its view targets read this id as the key of the request tag they set on a view.
package com.bumptech.glide;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        /** An application-range id (View.setTag(int, Object) needs one) of a type no resource uses. */
        public static int glide_custom_view_target_tag = 0x7fff0001;
    }
}
