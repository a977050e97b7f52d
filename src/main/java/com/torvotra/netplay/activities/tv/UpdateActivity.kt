/*
 * Shows an app update screen for a TV layout. It reads stored update info as JSON to fill in the
 * version text, downloader code and changelog, then downloads the APK at the JSON "url" into the
 * cache directory and hands it to the system package installer. Pressing download calls
 * startDownload, which enqueues a Fetch request and registers a listener. That listener drives the
 * progress bar and, on completion, swaps the download button for the install button and calls
 * installApk. downloadUrl must be set by onCreate before a download starts, and installApk needs
 * the apkFile that startDownload sets.
 */
package com.torvotra.netplay.activities.tv

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.view.View
import android.view.ViewGroup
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

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UpdateActivity : AppCompatActivity() {
    private lateinit var progressBar: RoundedProgressBar
    private var finishDownload = false
    private lateinit var tv_changelog: TextView
    private lateinit var tv_update_info : TextView
    private lateinit var  tv_code_downloader : TextView

    private lateinit var fetch: Fetch
    /**
     * Kept so that a retry can remove the previous listener before adding a new one, and so
     * onDestroy can detach it; at most one listener from this activity is attached at a time.
     */
    private var fetchListener: FetchListener? = null

    /**
     * Stays empty until onCreate reads the "url" field, and stays empty if no update info is
     * stored.
     */
    private var downloadUrl: String = ""
    /**
     * Null until the first download; each call to startDownload replaces it with a new timestamped
     * file.
     */
    private var apkFile: File? = null
    override fun onCreate(savedInstanceState: Bundle?) {
           super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_tv)

        val upBtn:MaterialButton = findViewById(R.id.action_download)
        progressBar = findViewById(R.id.roundedProgressBar)
        val instBtn:MaterialButton = findViewById(R.id.action_install)

        // startDownload later swaps this handler for a no-op while a download runs, and onError
        // restores it.
        upBtn.setOnClickListener { startDownload(upBtn,instBtn) }
        instBtn.setOnClickListener { requestInstallPermission() }

        val rootContainer: ViewGroup = findViewById(android.R.id.content)

        upBtn.rippleColor = ColorStateList.valueOf(resources.getColor(R.color.colorAccent))
        instBtn.rippleColor =ColorStateList.valueOf(resources.getColor(R.color.colorAccent))

        upBtn.setBackgroundColor(resources.getColor(R.color.colorItems))
        instBtn.setBackgroundColor(resources.getColor(R.color.colorItems))
        // With D-pad navigation there is no hover, so focus alone switches the background between
        // the accent and item colors to show which button is selected.
        upBtn.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                upBtn.setBackgroundColor(resources.getColor(R.color.colorAccent))

            } else {
                upBtn.setBackgroundColor(resources.getColor(R.color.colorItems))
            }
        }

        instBtn.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                instBtn.setBackgroundColor(resources.getColor(R.color.colorAccent))

            } else {
                instBtn.setBackgroundColor(resources.getColor(R.color.colorItems))
            }
        }

        // requestFocus can fail, so the accent color is applied only if focus actually landed;
        // otherwise the focus listener colors the button when it gains focus.
        upBtn.requestFocus()
        if(upBtn.isFocused)
            upBtn.setBackgroundColor(resources.getColor(R.color.colorAccent))
               // Criando a instância do Fetch

        val appContext: Context = applicationContext
        val fetchConfig = FetchConfiguration.Builder(appContext).build()

        fetch = Fetch.Impl.getInstance(fetchConfig)

        tv_changelog = findViewById(R.id.tv_changelog)
        tv_update_info = findViewById(R.id.tv_update_info)
        tv_code_downloader = findViewById(R.id.tv_code_downloader)

        // Carregar as informações de atualização
        val updateInfo  = PrefsHelper.getUpdateInfo(this)
        // Runs only when update info is stored; otherwise the text views keep their layout
        // defaults and downloadUrl stays empty.
        updateInfo?.let {
            val jsonObject = Gson().fromJson(it, JsonObject::class.java)
            tv_update_info.text = jsonObject.get("latestVersionInfo").asString
            tv_code_downloader.text = jsonObject.get("codeDownloader").asString
            val jsonArray = jsonObject.get("releaseNotes").asJsonArray
            if(jsonArray!=null)
            {
                val stringBuilder = StringBuilder()
                // Joins the notes with the line separator, which is "\n" on Android, and adds none
                // after the last note; for example, ["Fix A ", "New B"] becomes "Fix A\nNew B".
                // The span loop below relies on that "\n".
                for(i in 0 until jsonArray.size())
                {
                    stringBuilder.append(jsonArray[i].asString.trim().toString())
                    if(i!=jsonArray.size()-1)
                        stringBuilder.append(System.lineSeparator())
                }

                val s = SpannableString(stringBuilder.toString())

                // Gives each non-empty line a LeadingMarginSpan with first-line indent 0 and rest
                // indent 60 px, so wrapped lines of a note hang under its start. For "Fix A\nNew
                // B" (length 11), the spans are [0,5) and [6,11), and start then reaches 12, which
                // ends the loop. Blank lines, where start equals end, get no span.
                var start = 0
                while (start < stringBuilder.toString().length) {
                    var end = stringBuilder.toString().indexOf('\n', start)
                    if (end == -1) {
                        end = stringBuilder.toString().length
                    }
                    if (start < end) {
                        val bulletPointSpan = LeadingMarginSpan.Standard(0, 60)
                        s.setSpan(bulletPointSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    start = end + 1
                }
                tv_changelog.text = s
            }
            downloadUrl = jsonObject.get("url").asString
        }
    }


    @SuppressLint("SetWorldReadable")
    private fun installApk() {
        // Install can be requested before any download, or after the cache file was removed, so
        // the file is checked first.
        if(apkFile==null || !apkFile!!.exists())
        {
            Toast.makeText(this, "Arquivo APK não encontrado.", Toast.LENGTH_SHORT).show()
            return
        }

        val file: File = apkFile!!
        val contentUri: Uri
        // From Android N on, file URIs cannot be passed to other apps, so a content URI is built
        // through FileProvider; the authority must match a provider declared for this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            contentUri = FileProvider.getUriForFile(this@UpdateActivity, "$packageName.fileprovider", file)
        else {
            // On older versions the installer reads the file directly from this app's private
            // cache directory, so the file is made readable by all users.
            file.setReadable(true, false)
            contentUri = Uri.fromFile(file)
        }

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            )

            // The read-grant flag lets the installer open the content URI; NEW_TASK starts it in
            // its own task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {

            Toast.makeText(
                this,
                "Nenhum aplicativo pode abrir este tipo de arquivo.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    private fun startDownload(upBtn:MaterialButton,instBtn:MaterialButton) {
        // The timestamp gives each download its own file name in the cache directory.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
        val currentDateAndTime = dateFormat.format(Date())

// Agora, você pode usar essa data e hora no seu nome do arquivo
        apkFile = File(cacheDir, "NetPlay_Oficial_$currentDateAndTime.apk")
        // The id of this request is compared in the listener, because a listener added to a Fetch
        // instance receives events for every download it handles.
        val request = Request(downloadUrl, apkFile!!.absolutePath).apply {
            priority = Priority.HIGH
            networkType = NetworkType.ALL
        }
        upBtn.text = "Baixando atualização"
        // A no-op handler stops repeated presses from enqueueing duplicate downloads while one is
        // running.
        upBtn.setOnClickListener(View.OnClickListener { })
        progressBar.setProgressPercentage(0.0, true)

        // The success callback does nothing, since progress and completion arrive through the
        // listener. An enqueue failure only shows a toast, and the button stays in its downloading
        // state.
        fetch.enqueue(request, { result ->
        }, { error: Error? ->

            Toast.makeText(this@UpdateActivity, "Erro ao iniciar o download: " + error.toString(), Toast.LENGTH_SHORT).show()
        })
        // Removing the listener from an earlier attempt keeps retries from stacking listeners,
        // each of which would call installApk on completion.
        fetchListener?.let { fetch.removeListener(it) }
        fetchListener = object : FetchListener{
            override fun onAdded(download: Download) {
            }

            override fun onCancelled(download: Download) {
            }

            // Only the download matching this request switches the buttons and launches the
            // installer right away, without going through requestInstallPermission.
            override fun onCompleted(download: Download) {
                // Baixa finalizada

                if(request.id==download.id)
                {
                    finishDownload = true
                    upBtn.visibility  = View.INVISIBLE
                    instBtn.visibility = View.VISIBLE
                    instBtn.requestFocus()
                    if(instBtn.isFocused)
                        instBtn.setBackgroundColor(resources.getColor(R.color.colorAccent))

                    // Install apk
                    installApk()
                }
            }

            override fun onDeleted(download: Download) {

            }

            override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {

            }

            // This handler does not check the download id. It re-arms the button as a retry that
            // starts a fresh request with a new file name.
            override fun onError(download: Download, error: Error, throwable: Throwable?) {
                // Tratar erro

                Toast.makeText(this@UpdateActivity, "Erro no download: $error", Toast.LENGTH_SHORT).show()
                upBtn.isEnabled = true
                upBtn.text = "Tentar Novamente"
                upBtn.setOnClickListener { v -> startDownload(upBtn,instBtn) }
                upBtn.requestFocus()
                if(upBtn.isFocused)
                    upBtn.setBackgroundColor(resources.getColor(R.color.colorAccent))

                instBtn.visibility = View.INVISIBLE
            }

            override fun onPaused(download: Download) {

            }

            // download.progress is Fetch's percentage and goes straight into
            // setProgressPercentage, the same scale as the 0.0 reset in startDownload.
            override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
                if(request.id==download.id)
                {
                    progressBar.setProgressPercentage(download.progress.toDouble(), true)
                }
            }

            override fun onQueued(download: Download, waitingOnNetwork: Boolean) {

            }

            override fun onRemoved(download: Download) {

            }

            override fun onResumed(download: Download) {
            }

            override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {

            }

            override fun onWaitingNetwork(download: Download) {

            }

        }
        fetch.addListener(fetchListener!!)
    }

    /**
     * Matched in onActivityResult to recognize the return from the unknown-sources settings
     * screen.
     */
    private val INSTALL_PERMISSION_REQUEST_CODE = 1234

    /**
     * From Android O on, the user must allow this app to install unknown apps; without that, the
     * app opens the per-app settings screen instead of the installer.
     */
    fun requestInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val canInstallPackages: Boolean = packageManager.canRequestPackageInstalls()

            if (!canInstallPackages) {
                // User has not granted this app permission to install unknown apps.
                // Start activity to allow user to grant (or deny) this app permission.
                startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:$packageName")), INSTALL_PERMISSION_REQUEST_CODE)
            } else {
                // Launch installation of downloaded package.
                installApk()

            }
        } else {
            installApk()
        }


    }


    /**
     * The result code is ignored and the permission is checked again, since only
     * canRequestPackageInstalls tells whether the user granted it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INSTALL_PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (packageManager.canRequestPackageInstalls()) {
                installApk()
            } else
                Toast.makeText(this, "Permissão negada para instalar APK.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The listener is removed before Fetch is closed so that no callback touches this activity's
     * views after destruction; super is called last.
     */
    override fun onDestroy() {
        fetchListener?.let { fetch.removeListener(it) }
        fetchListener = null
        fetch.close()
        super.onDestroy()
    }


}
