package com.talrator.teleprompter2

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import com.talrator.teleprompter2.ui.add.AddActivity
import java.io.File
import java.io.FileNotFoundException
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Tapping "import" on the add screen fills title and body from a picked .txt or .docx. */
@RunWith(RobolectricTestRunner::class)
class ImportTest {

    /** Serves files of a folder as a document picker's provider does: by name, with no path. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        private fun file(uri: Uri) = File(RuntimeEnvironment.getApplication().cacheDir, uri.lastPathSegment!!)
        /**
         * Answers with one row whose only column is the display name, the uri's last segment; the
         * tests expect the title to be this name without its extension, "Welcome.txt" giving
         * "Welcome".
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            // A missing file throws FileNotFoundException here, which is how "missing.txt" in the
            // second test reaches the read-failure toast.
            if (!file(uri).exists()) throw FileNotFoundException(uri.toString())
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun getType(uri: Uri): String? = null
        /**
         * The provider only serves reads: inserts return null and deletes and updates report zero
         * rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        clearSettings()
        Robolectric.setupContentProvider(Documents::class.java, "docs")
        // The shadow application denies permissions it was not granted, so read access is granted
        // before any import runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Taps import, checks that the document picker was asked for, and picks [name]. */
    private fun import(add: AddActivity, name: String) {
        add.findViewById<View>(R.id.word_import_tv).performClick()
        // Lets the work queued by the click run before the started activity is read.
        waitUntil { true }
        // Robolectric records started activities instead of running them, so the picker request is
        // read from the shadow and answered directly with RESULT_OK and the chosen uri.
        val picker = shadowOf(add).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/$name")))
    }

    private fun AddActivity.field(id: Int) = findViewById<EditText>(id).text.toString()

    @Test
    fun aTxtAndADocxFillTheScriptWhichIsThenStored() {
        File(app.cacheDir, "Welcome.txt").writeText("Good evening\neveryone")
        XWPFDocument().use { doc ->
            doc.createParagraph().createRun().setText("Thank you all")
            File(app.cacheDir, "Closing words.docx").outputStream().use { doc.write(it) }
        }
        val main = startMain()
        val (request, add) = openAddScreen(main, main.findViewById(R.id.add_img))
        import(add, "Welcome.txt")
        // The text file's body arrives unchanged, its line break included.
        assertEquals(listOf("Welcome", "Good evening\neveryone"), listOf(add.field(R.id.title_et), add.field(R.id.body_et)))
        import(add, "Closing words.docx")
        // The second import replaces both fields rather than adding to them; the Word body is
        // compared trimmed, so any whitespace around its paragraph does not count.
        assertEquals(listOf("Closing words", "Thank you all"), listOf(add.field(R.id.title_et), add.field(R.id.body_et).trim()))

        add.findViewById<View>(R.id.add_tv).performClick()
        // The add screen's result code and intent are passed to the main screen by hand, together
        // with the request that started it; this is what saves the script.
        shadowOf(main).receiveResult(request, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        // Only the last import is saved, so the list ends with one row whose first two texts,
        // trimmed, are its title and body.
        waitUntil { rows(main).map { row -> row.take(2).map { it.trim() } } == listOf(listOf("Closing words", "Thank you all")) }
    }

    @Test
    fun anotherTypeOrAnUnreadableFileIsRefusedWithItsMessage() {
        // The file's name ends in .pdf, a type the import does not accept.
        File(app.cacheDir, "slides.pdf").writeText("%PDF")
        val main = startMain()
        val add = openAddScreen(main, main.findViewById(R.id.add_img)).second
        import(add, "slides.pdf")
        waitUntil { toastShown(app.getString(R.string.file_format_no_supported)) }
        import(add, "missing.txt")
        waitUntil { toastShown(app.getString(R.string.read_file_content_failed)) }
        // After both refusals the body field is still empty.
        assertEquals("", add.field(R.id.body_et))
    }
}
