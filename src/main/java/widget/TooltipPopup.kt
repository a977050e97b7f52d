/*
 * The two constructors use the same seven untyped fields for unrelated things, so each field must
 * be cast according to the constructor that filled it. The Context constructor inflates a tooltip
 * layout, keeps its message TextView, and prepares window parameters for a translucent sub-panel
 * that wraps its content and takes neither focus nor touches. The second constructor stores module
 * collaborators and builds a network monitor, a transfer manager, a queue processor and a request
 * handler, linking them to one another. It finishes by installing a callback into the store's
 * database while holding the store's lock.
 */
package widget

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.biometric.R
import callbacks.IndexedCallback
import config.ModuleSettings
import database.StoreWrapper
import downloader.TransferManager
import handler.LogSink
import handler.RequestHandler
import network.NetworkMonitor
import processor.InfoUpdater
import processor.QueueProcessor
import provider.ItemProvider
import support.FlowSource
import support.TaggedHolder

class TooltipPopup {
    @JvmField
    val screenLocation: Any

    @JvmField
    val contentView: Any

    @JvmField
    val location: Any

    @JvmField
    val messageView: Any

    @JvmField
    val layoutParams: Any

    @JvmField
    val bounds: Any

    @JvmField
    val context: Any

    /**
     * location and screenLocation are two-element arrays and bounds is an empty Rect, all ready to
     * receive coordinates.
     */
    constructor(context: Context) {
        this.layoutParams = WindowManager.LayoutParams()
        this.bounds = Rect()
        this.location = IntArray(2)
        this.screenLocation = IntArray(2)
        this.context = context
        this.contentView = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null)
        this.messageView = (this.contentView as View).findViewById<View>(R.id.message) as TextView
        (layoutParams as WindowManager.LayoutParams).title = TooltipPopup::class.java.simpleName
        (layoutParams as WindowManager.LayoutParams).packageName = context.packageName
        (layoutParams as WindowManager.LayoutParams).type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        (layoutParams as WindowManager.LayoutParams).width = WindowManager.LayoutParams.WRAP_CONTENT
        (layoutParams as WindowManager.LayoutParams).height = WindowManager.LayoutParams.WRAP_CONTENT
        (layoutParams as WindowManager.LayoutParams).format = PixelFormat.TRANSLUCENT
        (layoutParams as WindowManager.LayoutParams).windowAnimations = R.style.Animation_AppCompat_Tooltip
        (layoutParams as WindowManager.LayoutParams).flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    }

    /**
     * Here context holds the settings, contentView the provider, messageView the store,
     * layoutParams the handler, bounds the log sink, location the network monitor and
     * screenLocation the request handler.
     */
    constructor(
        settings: ModuleSettings,
        source: ItemProvider,
        marker: StoreWrapper,
        formatter: InfoUpdater,
        innerFormatter: TaggedHolder,
        uiHandler: Handler,
        outputFormat: FlowSource,
        coordinateHelper: LogSink
    ) {
        this.context = settings
        this.contentView = source
        this.messageView = marker
        this.layoutParams = uiHandler
        this.bounds = coordinateHelper
        // The info updater handed to the transfer manager is built from the store. The formatter
        // parameter goes only to the queue processor.
        val infoText = InfoUpdater(marker)
        this.location = NetworkMonitor(settings.appContext)
        val infoProvider = TransferManager(
            settings.transport,
            settings.logger,
            this.location as NetworkMonitor, infoText, outputFormat, coordinateHelper, settings.retryPolicy,
            settings.namespace, innerFormatter
        )
        val infoConstructor =
            QueueProcessor(source, formatter, infoProvider, this.location as NetworkMonitor, settings.logger, coordinateHelper, settings.ordering)
        // The queue processor receives the transfer manager at construction, so the back-reference
        // can only be set after both exist. Both share the single network monitor kept in
        // location.
        infoProvider.queueProcessor = infoConstructor
        infoConstructor.networkMode = settings.networkMode
        this.screenLocation = RequestHandler(
            marker,
            infoProvider,
            infoConstructor,
            settings.logger,
            settings.transport,
            settings.retryPolicy,
            coordinateHelper,
            uiHandler,
            settings.namespace,
            innerFormatter,
            settings.ordering
        )
        val callback = IndexedCallback(
            this,
            24
        )
        // The callback, tagged 24 and pointing at this instance, is assigned while holding the
        // store's lock.
        synchronized(marker.lock) {
            marker.database.delegate = callback
        }
    }
}
