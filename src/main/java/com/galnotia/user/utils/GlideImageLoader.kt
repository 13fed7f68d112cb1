/*
 * Lets the qiyukf Unicorn library load its images through Glide. loadImage starts an asynchronous
 * bitmap request whose result reaches the listener through ImageLoadTarget. loadImageSync blocks
 * on a submitted request and returns the bitmap, or null on failure. Both use the application
 * context, so requests are not tied to an activity's lifecycle.
 */
package com.galnotia.user.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader
import java.util.concurrent.ExecutionException

class GlideImageLoader(context: Context) : UnicornImageLoader {
    private val appContext: Context = context.applicationContext

    override fun loadImage(uri: String?, width: Int, height: Int, listener: ImageLoaderListener?) {
        var width = width
        var height = height
        // A width or height of zero or less becomes Target.SIZE_ORIGINAL, because CustomTarget
        // rejects non-positive sizes. For example, width 0 and height 300 decode at the image's
        // own width and a height of 300.
        width = if (width > 0) width else Target.SIZE_ORIGINAL
        height = if (height > 0) height else Target.SIZE_ORIGINAL
        Glide.with(appContext)
            .asBitmap()
            .load(uri)
            .into(
                ImageLoadTarget(
                    width,
                    height,
                    listener
                )
            )
    }

    /**
     * Blocks the calling thread until Glide finishes, so it must not run on the main thread.
     */
    override fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap? {
        return try {
            Glide.with(appContext)
                .asBitmap()
                .load(uri)
                .submit()
                .get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
            null
        } catch (e: InterruptedException) {
            e.printStackTrace()
            null
        }
    }

    private class ImageLoadTarget(
        width: Int,
        height: Int,
        private val listener: ImageLoaderListener?
    ) :
        CustomTarget<Bitmap?>(width, height) {
        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap?>?
        ) {
            listener?.onLoadComplete(resource)
        }

        /**
         * Failure, start and clear are ignored, so a failed load never reaches the listener.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {}
        override fun onLoadStarted(placeholder: Drawable?) {}
        override fun onLoadCleared(placeholder: Drawable?) {}
    }
}
