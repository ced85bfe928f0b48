package core

import http.HttpClientProvider
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * Sends a picked image to the user's picture bed (settings pic_bed_url / pic_bed_token): a
 * multipart "file" POST carrying the token as Authorization; the callback gets the answer.
 */
class ImageUploader private constructor() {
    fun upload(url: String, token: String, file: File, callback: Callback) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("image/*".toMediaType()))
            .build()
        val request = Request.Builder().url(url).header("Authorization", token).post(body).build()
        HttpClientProvider.getClient().newCall(request).enqueue(callback)
    }

    companion object {
        private val instance = ImageUploader()

        @JvmStatic
        fun getInstance() = instance
    }
}
