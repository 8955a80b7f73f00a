/*
 * Declares a contract for handling activity results, a holder of request code, result code and
 * intent, and a factory creating CallbackManagerImpl.
 */
package com.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    data class ActivityResultParameters(val requestCode: Int, val resultCode: Int, val data: Intent?)

    object Factory {

        @JvmStatic
        fun create(): CallbackManager {
            return CallbackManagerImpl()
        }
    }
}
