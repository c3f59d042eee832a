/*
 * Lets the user write or edit a cue word (title, body and folder) and return it to the calling
 * screen, with an option to fill the body from a chosen .txt or .docx file. onCreate fills the
 * fields from an incoming "cueWord" extra, asks the view model to load the groups, and keeps the
 * folder label in step with the view model's showGroupName flow. The import runs in this order:
 * checkAndRequestPermissions, then startToOpenFile, then onActivityResult, which checks the
 * resolved path's extension before handleImportFile reads the content through the returned URI.
 * Confirming packs a new CueWord and the group list into the result intent and finishes.
 */
package com.talrator.teleprompter2.ui.add

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.permissionx.guolindev.PermissionX
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.databinding.AcitivityAddBinding
import com.talrator.teleprompter2.model.CueWord
import com.talrator.teleprompter2.util.ContentUriUtil
import com.talrator.teleprompter2.util.EdgeToEdgeHelper
import com.talrator.teleprompter2.util.listToString
import com.talrator.teleprompter2.viewmodel.AddViewModel
import com.talrator.teleprompter2.widget.FolderManageDialog2
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.apache.poi.xwpf.extractor.XWPFWordExtractor
import org.apache.poi.xwpf.usermodel.XWPFDocument

@AndroidEntryPoint(AppCompatActivity::class)
class AddActivity : Hilt_AddActivity() {
    private val TAG = "lhh"
    /**
     * Set only when the launching intent carries a "cueWord" extra; the showGroupName collector in
     * onCreate writes each newly selected folder name into it.
     */
    var cueWord: CueWord? = null
    internal val mBinding by lazy { AcitivityAddBinding.inflate(layoutInflater) }

    val viewModel by viewModels<AddViewModel>()

    private val permissionRequestCode = 1

    companion object {
        /**
         * Passed to setResult when the user confirms, so the caller receives this value as the
         * result code instead of RESULT_OK.
         */
        val ResultCode = 11111
        val REQUEST_CODE_OPEN_FILE = 100
        const val PERMISSION_REQUEST_CODE = 1
    }


    /**
     * PermissionX shows a reason dialog before the system prompt; once the user answers, the file
     * picker opens if the permission was granted or the device runs API 33 or higher.
     */
    fun checkAndRequestPermissions() {
        val permissionList = mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        PermissionX.init(this).permissions(permissionList)
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                val message =
                    resources.getString(R.string.request_read_permission)
                val allowString = resources.getString(R.string.allow)
                val disallowString = resources.getString(R.string.refuse)
                scope.showRequestReasonDialog(
                    deniedList, message, allowString, disallowString
                )
            }
            .request { allGranted, grantedList, deniedList ->
                if (!allGranted) {
                    // From API 33, where the read permission is always refused, the picker opens
                    // anyway, because the chosen file is read only through the returned content URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        startToOpenFile()
                    } else {
                        ToastUtils.showShort(resources.getString(R.string.grant_file_access_permission))
                    }
                } else {
                    startToOpenFile()
                }
            }
    }

    /**
     * Both picker launches use this code; onActivityResult does not compare requestCode, so any
     * returned result with data goes to import handling.
     */
    var REQUEST_CODE: Int = 0x1111
    fun startToOpenFile(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {//api34
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.setType("*/*");//无类型限制
            startActivityForResult(intent, REQUEST_CODE);
        }else {
            val  mimeTypes = arrayOf(
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "text/plain"
            )
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.putExtra(Intent.EXTRA_MIME_TYPES,mimeTypes )
            intent.setType("*/*");//无类型限制
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(intent, REQUEST_CODE);
        }
    }


    /**
     * Queries MediaStore external files whose mime_type equals the docx MIME type and collects
     * their DATA paths. A null cursor gives an empty list.
     */
    fun getAllDocxFiles(context: Context): List<String> {
        val uri = MediaStore.Files.getContentUri("external")

        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)

        val selection =
            "mime_type = ?"
        val selectionArgs = arrayOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document")

        val cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)

        val docxFiles = mutableListOf<String>()

        cursor?.use {
            while (it.moveToNext()) {
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                docxFiles.add(path)
            }
        }

        return docxFiles
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        EdgeToEdgeHelper.apply(
            this, mBinding.root, mBinding.titleBar, mBinding.bottomBar,
            navigationBarLight = true
        )
        // findGroups fills viewModel.groupList, which the confirm button serializes into the
        // result.
        lifecycleScope.launch {
            viewModel.findGroups(this@AddActivity)
        }
        if (intent.hasExtra("cueWord")) {
            cueWord = intent.getParcelableExtra("cueWord")
            cueWord?.let {
                // Both stored spellings of the catch-all folder name are shown as the localized
                // R.string.whole, so the label follows the current language.
                if (it.folder == "全部" || it.folder == "whole") {
                    viewModel.updateShowGroupName(getString(R.string.whole))
                }else{
                    viewModel.updateShowGroupName(it.folder)
                }
                mBinding.titleEt.setText(it.title)
                mBinding.bodyEt.setText(it.body)
            }

        }

        stringPreferencesKey("language")
        mBinding.apply {
            addTv.setOnClickListener {
                val intent = Intent()
                // A fresh CueWord is built from the text fields with the current time, not copied
                // from the incoming one. Its folder comes from the view model's selected group
                // name.
                var cw = CueWord(
                    mBinding.titleEt.text.toString(),
                    mBinding.bodyEt.text.toString(), System.currentTimeMillis()
                )
                cw.folder = viewModel.obtainShowGroupName().value
                intent.putExtra("cueWord", cw)
                // The group list travels as a single string through listToString under
                // "groups_name", next to the parcelable cue word.
                intent.putExtra("groups_name", listToString(viewModel.groupList.value))
                setResult(ResultCode, intent)
                finish()
            }
            ivBack.setOnClickListener {
                finish()
            }
            wordImportTv.setOnClickListener {
                checkAndRequestPermissions()
            }
        }
        lifecycleScope.launch {
            // collectLatest keeps the label and the edited cueWord's folder in step with every
            // group name the view model emits, including names chosen in FolderManageDialog2.
            viewModel.showGroupName.collectLatest {
                mBinding.showGroupsTv.text = it
                cueWord?.folder = it
            }
        }

        mBinding.showGroupsTv.apply {
            if (cueWord != null){
                text = cueWord!!.folder
            }
            setOnClickListener {
                // The dialog shares this activity's view model, so picking a folder there updates
                // showGroupName and, through the collector above, this label.
                FolderManageDialog2(this@AddActivity).apply {
                    setViewModel(this@AddActivity.viewModel)
                }.show()
            }
        }
    }

    /**
     * Reads the file by path line by line and appends "\n" after each line, so non-empty output
     * ends with a newline. On any exception it returns the exception message instead of null.
     */
    fun readTextFileFromStorage(context: Context, fileName: String): String? {
        val file = File(fileName)
        try {
            val inputStream = FileInputStream(file)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line).append("\n")
            }
            bufferedReader.close()
            inputStreamReader.close()
            inputStream.close()
            return stringBuilder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TEST", "Error reading file: ${e.message}")
            return e.message
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker that is closed without a choice usually returns no data, so nothing happens in
        // that case.
        if (data != null) {
            Log.e(TAG, "onActivityResult: "+data.data )
            // The extension is checked on the path that ContentUriUtil resolves. A null path or
            // any other extension shows the unsupported-format toast.
            var path = ContentUriUtil.getPath(this, data.data)
            Log.e(TAG, "onActivityResult: $path")
            if (path != null && (path.endsWith(".docx")||path.endsWith(".txt"))) {
                // Keeps the text before the first dot, for example "notes.v2.docx" becomes
                // "notes". handleImportFile then replaces this with "notes.v2", taken from the
                // display name.
                mBinding.titleEt.setText(File(path).name.split(".")[0])
                data.data?.let {
                    handleImportFile(it)
                }
            }else{
                ToastUtils.showShort(resources.getString(R.string.file_format_no_supported))
            }

        }
    }

    private fun handleImportFile(uri: Uri) {
        try {
            // 文件类型校验
            val fileName = queryFileName(uri)
            Log.e(TAG, "uri = $uri")
            Log.e(TAG, "fileName = $fileName")
            // This second check is case-insensitive and uses the provider's display name, so
            // ".DOCX" passes here even though the path check above is case-sensitive.
            if (!fileName.endsWith(".txt", true) && !fileName.endsWith(".docx", true)) {
                ToastUtils.showShort(resources.getString(R.string.file_format_no_supported))
                return
            }

            mBinding.titleEt.setText(fileName.substringBeforeLast("."))

            // 读取文件内容
            val content = if (fileName.endsWith(".txt", true)) {
                // Reads the whole stream as UTF-8 text; a null stream gives an empty body.
                contentResolver.openInputStream(uri)?.bufferedReader()?.use { it.readText() } ?: ""
            } else if (fileName.endsWith(".docx", true)) {
                // The docx branch sets the body itself and returns early, so the assignment at the
                // end of the method runs only for .txt files.
                val text = readDocxFromUri(uri)
                mBinding.bodyEt.setText(text)
                return
            } else{
                return
            }

            mBinding.bodyEt.setText(content)
        } catch (e: Exception) {
            // Any failure, including an Apache POI parse error on a damaged docx, is logged and
            // reported with a toast, and the body keeps its old text.
            Log.e(TAG, "导入失败", e)
            ToastUtils.showShort(resources.getString(R.string.read_file_content_failed))
        }
    }

    /**
     * Takes DISPLAY_NAME from the first row. If there is no cursor, no such column or no rows, the
     * result is "unknown", which has no extension, so handleImportFile rejects it.
     */
    private fun queryFileName(uri: Uri): String {
        // 从Uri查询真实文件名
        var name = "unknown"
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(nameIndex)
            }
        }
        return name
    }

    @Throws(IOException::class)
    fun readDocxFromUri(uri: Uri): String {
        // XWPFWordExtractor joins the document's text. A null input stream or a null extracted
        // text gives "".
        return contentResolver.openInputStream(uri)?.use { inputStream ->
            val doc = XWPFDocument(inputStream)
            val extractor = XWPFWordExtractor(doc)
            extractor.text ?: ""
        } ?: ""
    }
}
