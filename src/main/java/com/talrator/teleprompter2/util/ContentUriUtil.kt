/*
 * Returns null for a null uri, an unsupported scheme or a failed lookup, so callers must handle
 * null rather than catch exceptions.
 */
package com.talrator.teleprompter2.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns

/** Turns a picked document's uri into a file path, or into its display name. */
object ContentUriUtil {

    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        // Example: a file uri returns its path unchanged, an http uri returns null, and only
        // content uris reach the provider queries.
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        // A provider that keeps files on storage gives their path; a document provider gives only
        // the name.
        return query(context, uri, MediaStore.MediaColumns.DATA)
            ?: query(context, uri, OpenableColumns.DISPLAY_NAME)
    }

    private fun query(context: Context, uri: Uri, column: String): String? =
        runCatching {
            // runCatching turns a provider exception into null, and use closes the cursor. A
            // column the provider lacks gives index -1, and an empty cursor fails moveToFirst;
            // both yield null, so getPath tries the next column.
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
                val index = it.getColumnIndex(column)
                if (index >= 0 && it.moveToFirst()) it.getString(index) else null
            }
        }.getOrNull()
}
