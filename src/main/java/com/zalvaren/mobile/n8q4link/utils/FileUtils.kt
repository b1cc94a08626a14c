package com.zalvaren.mobile.n8q4link.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

import java.io.File

object FileUtils {
    /**
     * A readable file path for a picked or captured file: the path of a file URI; for a content
     * URI the file its provider names, or else a copy of its content in the cache directory.
     * Null when there is no such file or the content cannot be read.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.scheme, ignoreCase = true)) {
            return null
        }
        val dataPath = queryColumn(context, uri, MediaStore.MediaColumns.DATA)
        if (dataPath != null && File(dataPath).canRead()) {
            return dataPath
        }
        return copyToCache(context, uri)
    }

    private fun queryColumn(context: Context, uri: Uri, column: String): String? = try {
        context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(column)
            if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
        }
    } catch (e: Exception) {
        // Providers that do not know the column throw instead of returning no value.
        null
    }

    private fun copyToCache(context: Context, uri: Uri): String? {
        // Only the last path part of the provider's name is kept, so it cannot leave the folder.
        val name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME)
            ?.substringAfterLast('/')?.takeIf { it.isNotBlank() && it != "." && it != ".." }
            ?: System.currentTimeMillis().toString()
        val dir = File(context.cacheDir, "picked")
        if (!dir.isDirectory && !dir.mkdirs()) return null
        val target = File(dir, name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.path
        } catch (e: Exception) {
            target.delete()
            null
        }
    }
}
