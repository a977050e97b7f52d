/*
 * Shows pending app-update details from stored JSON, then downloads and installs the update APK.
 * onCreate reads the saved update info, fills in the version text and an indented changelog, and
 * stores the download URL. The download button queues a Fetch request into the cache directory and
 * registers a listener. That listener drives the progress bar and, on completion, swaps the
 * buttons and launches the installer. Installation through the install button goes through
 * requestInstallPermission, which on Android 8+ may first send the user to the unknown-sources
 * setting and resumes in onActivityResult; onDestroy detaches the listener and closes Fetch.
 */
package com.torvotra.netplay.activities.mobile

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.torvotra.netplay.R
import com.torvotra.netplay.utils.PrefsHelper
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mackhartley.roundedprogressbar.RoundedProgressBar

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2.NetworkType
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2core.DownloadBlock
import com.tonyodev.fetch2core.Func

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UpdateActivity : AppCompatActivity() {
    /**
     * Set by startDownload before the request is queued; installApk checks that it is non-null and
     * exists on disk.
     */
    private var apkFile: File? = null
    /**
     * Filled from the "url" field in onCreate; openDownloadUrl ignores null or empty values.
     */
    private var downloadUrl: String? = ""
    private var finishDownload: Boolean = false
    private lateinit var fetch: Fetch
    /**
     * Kept so that a repeated download replaces the earlier listener instead of adding another,
     * and so onDestroy can detach it.
     */
    private var fetchListener: FetchListener? = null
    private lateinit var progressBar: RoundedProgressBar
    private lateinit var tv_changelog: TextView
    private lateinit var tv_update_info: TextView

    @SuppressLint("SetWorldReadable")
    private fun installApk() {
        val file = apkFile
        if (file != null && file.exists()) {
            file.setReadable(true, false)
            val fileUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, "application/vnd.android.package-archive")
                // NEW_TASK lets the installer start as its own task, and the read grant lets it
                // open the content URI.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "Nenhum aplicativo pode abrir este tipo de arquivo.", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "Arquivo APK não encontrado.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the update URL in an external app such as a browser; when the URL is missing or empty,
     * nothing happens.
     */
    fun openDownloadUrl(view: View) {
        downloadUrl?.takeIf { it.isNotEmpty() }?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "Nenhum aplicativo para executar essa ação.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * startDownload disables the download button, so further clicks are blocked until an error
     * enables it again.
     */
    fun onDownloadClicked(
        btn_download: MaterialButton,
        btn_install: MaterialButton,
        view: View
    ) {
        startDownload(btn_download, btn_install)
    }

    fun onInstallClicked(view: View) {
        requestInstallPermission()
    }

    /**
     * Called from the enqueue failure callback when Fetch rejects the request.
     */
    fun onStartError(it: Error) {
        Toast.makeText(this, "Erro ao iniciar o download: ${it.toString()}", Toast.LENGTH_SHORT).show()
    }

    private fun requestInstallPermission() {
        // Below Android 8, or when the app may already install packages, installation goes ahead
        // at once; otherwise the settings page for this package opens and the result comes back
        // under INSTALL_PERMISSION_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:$packageName")),
                INSTALL_PERMISSION_REQUEST_CODE
            )
        } else {
            installApk()
        }
    }

    private fun startDownload(btn_download: MaterialButton, btn_install: MaterialButton) {
        // Each download gets a file name stamped with the current time to the second, so separate
        // attempts write separate files unless two start within the same second.
        val versionName = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(Date())
        apkFile = File(cacheDir, "NetPlay_Oficial_$versionName.apk")
        // downloadUrl must already have been set from the stored update info before this runs.
        val request = Request(downloadUrl!!, apkFile?.absolutePath!!).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
        }
        btn_download.setText("Baixando atualização")
        btn_download.isEnabled = false
        progressBar.setProgressPercentage(0.0, true)
        // The enqueue callbacks only report whether the request was accepted; progress and
        // completion arrive through the listener registered below.
        fetch.enqueue(
            request,
            object : Func<Request> {
                override fun call(result: Request) {
                    onRequestPrepared(result)
                }
            },
            object : Func<Error> {
                override fun call(result: Error) {
                    onStartError(result)
                }
            }
        )
        // Any listener from an earlier attempt is removed first, so its callbacks no longer touch
        // the buttons.
        fetchListener?.let { fetch.removeListener(it) }
        fetchListener = object : FetchListener {
            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {}
            override fun onWaitingNetwork(download: Download) {}
            override fun onAdded(download: Download) {}
            override fun onCancelled(download: Download) {}
            override fun onRemoved(download: Download) {}
            override fun onPaused(download: Download) {}
            override fun onResumed(download: Download) {}
            override fun onDeleted(download: Download) {}
            override fun onStarted(
                download: Download,
                downloadBlocks: List<DownloadBlock>,
                totalBlocks: Int
            ) {}

            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                // A Fetch listener can receive events for other downloads, so only events matching
                // this request's id move the progress bar.
                if (request.id == download.id) {
                    progressBar.setProgressPercentage(download.progress.toDouble(), true)
                }
            }

            override fun onCompleted(download: Download) {
                if (request.id == download.id) {
                    finishDownload = true
                    btn_download.visibility = View.INVISIBLE
                    btn_install.visibility = View.VISIBLE
                    // The install button stays visible afterwards, so the user can start
                    // installation again through the permission check.
                    installApk()
                }
            }

            // Enables the download button again so that a new attempt can start with a new file.
            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                Toast.makeText(this@UpdateActivity, "Erro no download: $error", Toast.LENGTH_SHORT).show()
                btn_download.isEnabled = true
                btn_download.setText("Tentar Novamente")
                btn_install.visibility = View.INVISIBLE
            }

            override fun onDownloadBlockUpdated(
                download: Download,
                downloadBlock: DownloadBlock,
                totalBlocks: Int
            ) {
            }
        }
        fetch.addListener(fetchListener!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is removed before closing, so no callback reaches the views of the
        // destroyed activity.
        fetchListener?.let { fetch.removeListener(it) }
        fetchListener = null
        fetch.close()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The permission is read back from the package manager rather than from resultCode.
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk()
            } else {
                Toast.makeText(this, "Permissão negada para instalar APK.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_mobile)
        val btn_download = findViewById<MaterialButton>(R.id.action_download)
        progressBar = findViewById(R.id.roundedProgressBar)
        val btn_install = findViewById<MaterialButton>(R.id.action_install)
        val btn_open = findViewById<MaterialButton>(R.id.action_open)
        btn_open.setOnClickListener { openDownloadUrl(it) }
        btn_download.setOnClickListener { onDownloadClicked(btn_download, btn_install, it) }
        btn_install.setOnClickListener { onInstallClicked(it) }
        val fetchConfig = FetchConfiguration.Builder(this).build()
        fetch = Fetch.Impl.getInstance(fetchConfig)
        tv_changelog = findViewById<TextView>(R.id.tv_changelog)
        tv_update_info = findViewById<TextView>(R.id.tv_update_info)

        // When no update info is stored, nothing is shown and downloadUrl stays empty. The JSON
        // needs a string latestVersionInfo, an array releaseNotes and a string url.
        PrefsHelper.getUpdateInfo(this)?.let {
            val upgrade_object = Gson().fromJson(it, JsonObject::class.java)
            tv_update_info.text = upgrade_object.get("latestVersionInfo").asString

            val array = upgrade_object.get("releaseNotes").asJsonArray
            if (array != null) {
                val sb = StringBuilder()
                // Each note is trimmed and joined with the platform line separator, with none
                // after the last.
                for (i in 0 until array.size()) {
                    sb.append(array[i].asString.trim())
                    if (i != array.size() - 1) {
                        sb.append(System.getProperty("line.separator"))
                    }
                }
                val changelogText = sb.toString()
                val mySpannableString = SpannableString(changelogText)
                // LeadingMarginSpan.Standard(0, 60) keeps the first line of each note flush and
                // indents its wrapped continuation lines by 60 pixels.
                val indent = 60

                var nextIndex = 0

                // Each pass spans from previousIndex to the next '\n' or the end, e.g. "ab\ncd"
                // gets spans [0,2) and [3,5); an empty note gives an empty range, which is
                // skipped.
                while (nextIndex < sb.toString().length) {
                    var previousIndex = nextIndex
                    nextIndex = sb.toString().indexOf('\n', nextIndex)

                    if (nextIndex == -1) nextIndex = sb.toString().length

                    if (previousIndex < nextIndex) {
                        mySpannableString.setSpan(LeadingMarginSpan.Standard(0, indent), previousIndex, nextIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    nextIndex++ // Continue after the line break
                }

                tv_changelog.text = mySpannableString
            }
            downloadUrl = upgrade_object.get("url").asString
        }
    }

    private fun onRequestPrepared(request: Request) {}

    companion object {
        /**
         * onActivityResult matches this code to know the result comes from the unknown-sources
         * settings screen.
         */
        private const val INSTALL_PERMISSION_REQUEST_CODE = 1234
    }
}
