/*
 * Describes one burger ingredient as a Realm-stored, Parcelable record that Gson fills from JSON
 * keys such as order_value and group_id. The companion object turns a fixed array of 51 image URLs
 * into sample ingredients. getDummyIngredients makes one ingredient per URL, and
 * getDummyCategoryIngredients slices that list by index into six named categories. It returns the
 * category names in order alongside the map. Nothing is cached, so each call builds new objects.
 */
package com.midarex.uburger.data.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Parcelize
open class Ingredient(@PrimaryKey
                 @Expose
                 @SerializedName("id") var id: String? = "",

                      @Expose
                      @SerializedName("name") var name: String? = "",
                      @Expose
                      @SerializedName("active") var active: Boolean? = true,
                      @Expose
                      @SerializedName("order_value") var orderValue: Int? = 0,
                      @Expose
                      @SerializedName("price") var price: Double? =0.0,
                      @Expose
                      @SerializedName("group_id") var groupId: Int? =0,
                      @Expose
                      @SerializedName("image") var image: String? ="",
                      @Expose
                      @SerializedName("flat_image") var flatImage: String? = "",
                      @Expose
                      @SerializedName("bun_image") var bunImage: String? = "",
                      @Expose
                      @SerializedName("deleted_at") var deletedAt: String? = ""


) : RealmObject(), Parcelable {
    companion object {


        /**
         * Index order matters: each entry's position becomes its orderValue and decides which
         * category slice it lands in, so inserting or removing an entry shifts every later one,
         * and the category bounds need at least 51 entries.
         */
        var ingredientsURL = arrayOf(
            "https://image.ibb.co/jbOOUT/Soft_Bun_Top_Flat.png",
            "https://image.ibb.co/fdyq9T/Soft_Bun.png",
            "https://image.ibb.co/eTwz3o/Sesame_Bun.png",
            "https://image.ibb.co/eBtq9T/Sesame_Bun_Top_Flat.png",
            "https://image.ibb.co/gEy43o/Swiss_Cheese_Flat.png",
            "https://image.ibb.co/coX8UT/Cheddar_Cheese_Flat.png",
            "https://image.ibb.co/fG6rio/Ketchup_Flat.png",
            "https://image.ibb.co/c5R2pT/6oz_Angus_Patty.png",
            "https://image.ibb.co/cjeV9T/Pickles_Flat.png",
            "https://image.ibb.co/cyEV9T/Cucumbers_Flat.png",
            "https://image.ibb.co/gPSiUT/Soft_Bun_Bottom_Flat.png",
            "https://image.ibb.co/hmyOUT/Sesame_Bun_Bottom_Flat.png",
            "https://image.ibb.co/mCV6G8/6oz_Angus_Patty_Flat.png",
            "https://image.ibb.co/kCPcOo/Fried_Egg.png",
            "https://image.ibb.co/f6vj3o/Fisherman_Jack.png",
            "https://image.ibb.co/e1F6G8/Fried_Egg_Flat.png",
            "https://image.ibb.co/hzLHOo/Egg_amp_Swiss.png",
            "https://image.ibb.co/bR9Yw8/Cheddar_Cheese.png",
            "https://image.ibb.co/bWPNpT/Killer_Kan.png",
            "https://image.ibb.co/ckD43o/Apple_Juice.jpg",
            "https://image.ibb.co/f8ca9T/Cocktail_Sauce.png",
            "https://image.ibb.co/hhBXOo/Caramelized_Onion_Flat.png",
            "https://image.ibb.co/e4Gfb8/BBQ_Sauce.png",
            "https://image.ibb.co/cjqj3o/6oz_Chicken_Steak.png",
            "https://image.ibb.co/fWS8UT/4oz_Angus_Patty.png",
            "https://image.ibb.co/iJ2Wio/4oz_Angus_Patty_Flat.png",
            "https://image.ibb.co/iDQj3o/Chicken_Simply.png",
            "https://image.ibb.co/k0ucOo/Fondant.jpg",
            "https://image.ibb.co/d3SWio/Turkey_Bacon.png",
            "https://image.ibb.co/fhvv9T/Chicken_Strips.jpg",
            "https://image.ibb.co/i4JRG8/Cocktail_Sauce_Flat.png",
            "https://image.ibb.co/cdj0b8/Turkey_Bacon_Flat.png",
            "https://image.ibb.co/ewmP3o/BBQ_Sauce_Flat.png",
            "https://image.ibb.co/gCBcpT/Onion_Flat.png",
            "https://image.ibb.co/kuPxpT/Lettuce_Flat.png",
            "https://image.ibb.co/d381G8/Jalapeno_Flat.png",
            "https://image.ibb.co/iYJCOo/Fresh_Mushroom_Flat.png",
            "https://image.ibb.co/cvYRG8/Turkey_Slice.png",
            "https://image.ibb.co/d5WXOo/Tomatoes.png",
            "https://image.ibb.co/n4MDw8/Turkey_Slice_Flat.png",
            "https://image.ibb.co/cQP8w8/Redbell_Pepper.png",
            "https://image.ibb.co/d3SWio/Turkey_Bacon.png",
            "https://image.ibb.co/kVuab8/Pickles.png",
            "https://image.ibb.co/gh53UT/Onion.png",
            "https://image.ibb.co/j19V9T/Lettuce.png",
            "https://image.ibb.co/hoRXOo/Jalapeno.png",
            "https://image.ibb.co/eSAgG8/Fresh_Mushroom.png",
            "https://image.ibb.co/dPtOUT/Cucumbers.png",
            "https://image.ibb.co/kPZ8w8/Tomatoes_Flat.png",
            "https://image.ibb.co/kSjmio/Caramelized_Onion.png",
            "https://image.ibb.co/dKeab8/Redbell_Pepper_Flat.png"
        )

        fun getDummyCategoryIngredients(): Pair<List<String>, HashMap<String, ArrayList<Ingredient>>> {
            // HashMap keeps no key order, so the headers list built below carries the intended
            // order of the categories.
            val ingredients = HashMap<String, ArrayList<Ingredient>>()
            // Each line calls getDummyIngredients afresh, building all 51 objects and keeping a
            // copy of one slice; subList end indices are exclusive, so Bun holds indices 0 to 9
            // and the six slices cover 0 to 50 without overlap.
            ingredients["Bun"] = ArrayList(getDummyIngredients().subList(0, 10))
            ingredients["Patty"] = ArrayList(getDummyIngredients().subList(10, 20))
            ingredients["Veggies"] = ArrayList(getDummyIngredients().subList(20, 30))
            ingredients["Toppings"] = ArrayList(getDummyIngredients().subList(30, 40))
            ingredients["Sauces"] = ArrayList(getDummyIngredients().subList(40, 45))
            // Other is the only six-element slice, indices 45 through 50; a URL array shorter than
            // 51 makes this subList throw IndexOutOfBoundsException.
            ingredients["Other"] = ArrayList(getDummyIngredients().subList(45, 51))


            // Same names as the map keys; a caller can walk this list to read the map in a fixed
            // order.
            val headers = listOf("Bun", "Patty", "Veggies", "Toppings", "Sauces", "Other")
            return Pair(headers, ingredients)

        }

        // One sample ingredient per URL; id and name are taken from the URL path.
        private fun getDummyIngredients(): ArrayList<Ingredient> {
            val ingredients = ArrayList<Ingredient>()
            val length = ingredientsURL.size

            for (i in 0 until length) {
                val url =ingredientsURL[i]
                // Worked example: for a URL whose path is <segment>/Soft_Bun.png, removing the
                // host prefix and cutting at the last slash gives id <segment>, while the file
                // name minus .png with underscores turned to spaces gives name Soft Bun; every
                // entry gets price 88.0 and its index as orderValue, and other fields such as
                // groupId keep their defaults.
                ingredients.add(
                    Ingredient(
                        id = url.removePrefix("https://image.ibb.co/").substringBeforeLast("/"),
                        name = url.substringAfterLast("/").removeSuffix(".png").replace("_", " "),
                        orderValue = i,
                        price = 88.0,
                        image = url
                    )
                )
            }
             return ingredients

        }
    }

}
