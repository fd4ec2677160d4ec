/*
 * Configures Glide for the app: decoded images default to ARGB_8888, network loads go through an
 * OkHttp client, and files can be loaded as their pixel size alone. The size path runs in two
 * steps: BitmapSizeDecoder turns a File into a BitmapFactory.Options holding only the bounds, and
 * OptionsSizeResourceTranscoder turns those Options into a Size2. Both must be registered for
 * Glide to resolve a File-to-Size2 request. Size2 is Parcelable, so a result can be put in a
 * Bundle or Intent.
 */
package com.midarex.uburger.util

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

@GlideModule
class MyAppGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // PREFER_ARGB_8888 asks for 4 bytes per pixel rather than RGB_565's 2, giving full color
        // and alpha at twice the memory.
        val requestOptions = RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
        builder.setDefaultRequestOptions(requestOptions)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // In OkHttp a timeout of 0 means no timeout, so connect, write and read may wait
        // indefinitely on a slow server.
        val factory = OkHttpUrlLoader.Factory(OkHttpClient.Builder()
                .connectTimeout(0, TimeUnit.SECONDS)
                .writeTimeout(0, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build())
        // replace() drops Glide's default GlideUrl loaders, so every URL load uses this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, factory)

        // Lets Glide load only the image dimensions of a file
        registry.prepend(File::class.java, BitmapFactory.Options::class.java, BitmapSizeDecoder())
        // The transcoder takes the Options from BitmapSizeDecoder and yields a Size2.
        registry.register(BitmapFactory.Options::class.java, Size2::class.java, OptionsSizeResourceTranscoder())
    }

    override fun isManifestParsingEnabled(): Boolean {
        // Glide then skips scanning the manifest for older-style modules; this annotated module is
        // the only configuration.
        return false
    }

    class BitmapSizeDecoder : ResourceDecoder<File, BitmapFactory.Options> {
        @Throws(IOException::class)
        override fun handles(source: File, options: Options): Boolean {
            // Accepts every file; a file that is not an image still decodes, but its sizes come
            // back as -1.
            return true
        }

        override fun decode(source: File, width: Int, height: Int, options: Options): Resource<BitmapFactory.Options>? {
            val opts = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight, so reading a large image stays cheap.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(source.absolutePath, opts)
            return SimpleResource(opts)
        }
    }

    data class Size2(val width: Int, val height: Int) : Parcelable {
        override fun describeContents() = 0

        /**
         * Writes width before height; createFromParcel must read them back in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(width)
            writeInt(height)
        }

        override fun toString(): String {
            // For example, 1920 by 1080 prints as "1920 x 1080".
            return "$width x $height"
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Size2> = object : Parcelable.Creator<Size2> {
                // Kotlin evaluates arguments left to right, so the first readInt becomes width and
                // the second becomes height.
                override fun createFromParcel(source: Parcel): Size2 = Size2(source.readInt(), source.readInt())
                override fun newArray(size: Int): Array<Size2?> = arrayOfNulls(size)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Size2) return false
            return width == other.width && height == other.height
        }

        /**
         * Same formula as the data class would produce: width 3, height 4 gives 31 * 3 + 4 = 97.
         */
        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            return result
        }
    }

    class OptionsSizeResourceTranscoder : ResourceTranscoder<BitmapFactory.Options, Size2> {
        override fun transcode(toTranscode: Resource<BitmapFactory.Options>, options: Options): Resource<Size2>? {
            // outWidth and outHeight were filled by the bounds-only decode; an unreadable file
            // gives Size2(-1, -1).
            val opt = toTranscode.get()
            return SimpleResource(Size2(opt.outWidth, opt.outHeight))
        }
    }
}
