/*
 * TaggedDelegate is one class that plays many unrelated roles, including menu callback,
 * content-info wrapper, flow source, fling target, query binder, database opener, profile-install
 * callback and pivot-layout listener. Each constructor fixes kind and stores the object that role
 * works on in delegate. Interface methods cast delegate to the type their role expects, and
 * collect and toString branch on kind. So a method is only valid on an instance built by the
 * matching constructor. Every other combination fails with a ClassCastException or a
 * NullPointerException.
 */
package widget

import accessibility.LegacyNodeProvider
import accessibility.ModernNodeProvider
import accessibility.NodeInfo
import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.biometric.R
import androidx.core.widget.NestedScrollView
import androidx.profileinstaller.ProfileInstallReceiver
import com.github.nikartm.button.FitButton
import com.rubensousa.dpadrecyclerview.OnChildLaidOutListener
import com.rubensousa.dpadrecyclerview.layoutmanager.DpadLayoutParams
import driver.Connection
import driver.ConnectionOpener
import fitbutton.ButtonShape
import fitbutton.ButtonStyle
import fitbutton.IconPosition
import flow.AsyncStream
import flow.ForwardingCollector
import flow.StreamCollector
import flowimpl.CheckedCollector
import inputcontent.FrameworkContentInfo
import layout.LayoutInfo
import layoutstate.LayoutConfig
import layoutstate.PivotSelection
import menu.ActionMenu
import menu.MenuCallback
import menu.MenuDismissHandler
import menu.MenuPopup
import pivot.PivotLayoutHost
import profile.InstallCallback
import query.BoundArgsQuery
import query.DatabaseConnection
import scrolling.ScrollController
import support.BoundQuery
import support.DatabaseOpenHelper
import support.FlowSource
import support.StatementBinder
import support.TaggedHolder
import viewcompat.ContentBuilder
import viewcompat.ContentData
import viewcompat.ContentPayload
import viewcompat.FlingTarget
import viewcompat.SoftKeyboardController
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.coroutineContext

open class TaggedDelegate : ScrollEventListener, MenuCallback, ContentBuilder, ContentData, InstallCallback, FlingTarget,
    androidx.recyclerview.widget.k0, ConnectionOpener, BoundQuery, AsyncStream {
    // Selects which role this instance plays; the members below read delegate accordingly.
    @JvmField
    val kind: Int

    /**
     * Holds a different type per kind: ButtonStyle for 4, DatabaseOpenHelper for 16, a suspend
     * block for 18, an AtomicInteger for 19, and a node provider for most other kinds passed to
     * the Int constructor. Each member casts this field without checking kind, so calling a member
     * meant for another role throws.
     */
    @JvmField
    val delegate: Any?

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Reads every FitButton styled attribute into a new ButtonStyle, stores it as delegate with
     * kind 4, and recycles the typed array. Attributes absent from the set fall back to the
     * defaults given in each read.
     */
    constructor(button: FitButton, set: AttributeSet?) {
        kind = 4
        val array = button.context.obtainStyledAttributes(set, com.github.nikartm.button.R.styleable.FitButton)
        val icon = array.getDrawable(17)
        val iconColor = array.getColor(18, 0)
        // With no explicit width or height, the icon keeps its drawable's intrinsic size (a 24×24
        // drawable gives 24f by 24f). With no icon at all, both fall back to 0f.
        val iconWidth = array.getDimension(26, icon?.intrinsicWidth?.toFloat() ?: 0.0f)
        val iconHeight = array.getDimension(19, icon?.intrinsicHeight?.toFloat() ?: 0.0f)
        val iconMarginStart = array.getDimension(22, 0.0f)
        val iconMarginTop = array.getDimension(23, 0.0f)
        val iconMarginEnd = array.getDimension(21, 0.0f)
        val iconMarginBottom = array.getDimension(20, 0.0f)
        val iconPositionId = array.getInt(24, 4)
        val iconVisibility = array.getInt(25, 0)
        val dividerColor = array.getColor(7, -12303292)
        val dividerWidth = array.getDimension(14, 0.0f)
        val dividerHeight = array.getDimension(8, 0.0f)
        val dividerMarginTop = array.getDimension(12, 0.0f)
        val dividerMarginBottom = array.getDimension(9, 0.0f)
        val dividerMarginStart = array.getDimension(11, 0.0f)
        val dividerMarginEnd = array.getDimension(10, 0.0f)
        val dividerVisibility = array.getInt(13, 0)
        val text = array.getString(30)
        val textPaddingStart = array.getDimension(35, 0.0f)
        val textPaddingTop = array.getDimension(36, 0.0f)
        val textPaddingEnd = array.getDimension(34, 0.0f)
        val textPaddingBottom = array.getDimension(33, 0.0f)
        val fontResId = array.getResourceId(16, 0)
        val textStyle = array.getInt(38, 0)
        // The default size is 16 units of the given dimension type, converted to pixels with the
        // system display metrics rather than the button context's metrics.
        val textSize = array.getDimension(
            37,
            TypedValue.applyDimension(2, 16.0f, Resources.getSystem().displayMetrics)
        )
        val textColor = array.getColor(32, -12303292)
        val textAllCaps = array.getBoolean(31, false)
        val textVisibility = array.getInt(39, 0)
        val backgroundColor = array.getColor(1, 0)
        val disabledColor = array.getColor(5, 0)
        val disabledTextColor = array.getColor(6, 0)
        val cornerRadius = array.getDimension(4, 0.0f)
        val elevationEnabled = array.getBoolean(15, true)
        val rippleColor = array.getColor(27, Color.parseColor("#42FFFFFF"))
        val shapeId = array.getInt(29, 0)
        val enabled = array.getBoolean(0, true)
        val borderColor = array.getColor(2, 0)
        val borderWidth = array.getDimension(3, 0.0f)
        val shadowSize = array.getDimension(
            28,
            TypedValue.applyDimension(1, 2.0f, Resources.getSystem().displayMetrics)
        )
        // first throws NoSuchElementException if the attribute int matches no IconPosition or
        // ButtonShape id, so an unknown value in XML fails construction.
        val iconPosition = IconPosition.values().first { it.id == iconPositionId }
        val shape = ButtonShape.values().first { it.id == shapeId }
        val style = ButtonStyle()
        style.icon = icon
        style.iconColor = iconColor
        style.iconWidth = iconWidth
        style.iconHeight = iconHeight
        style.iconMarginStart = iconMarginStart
        style.iconMarginTop = iconMarginTop
        style.iconMarginEnd = iconMarginEnd
        style.iconMarginBottom = iconMarginBottom
        style.iconPosition = iconPosition
        style.iconVisibility = iconVisibility
        style.dividerColor = dividerColor
        style.dividerWidth = dividerWidth
        style.dividerHeight = dividerHeight
        style.dividerMarginTop = dividerMarginTop
        style.dividerMarginBottom = dividerMarginBottom
        style.dividerMarginStart = dividerMarginStart
        style.dividerMarginEnd = dividerMarginEnd
        style.dividerVisibility = dividerVisibility
        style.text = text
        style.textPaddingStart = textPaddingStart
        style.textPaddingTop = textPaddingTop
        style.textPaddingEnd = textPaddingEnd
        style.textPaddingBottom = textPaddingBottom
        style.fontResId = fontResId
        // Only fontResId is recorded here, and font is left null.
        style.font = null
        style.textStyle = textStyle
        style.textSize = textSize
        style.textColor = textColor
        style.textAllCaps = textAllCaps
        style.textVisibility = textVisibility
        style.backgroundColor = backgroundColor
        style.disabledColor = disabledColor
        style.disabledTextColor = disabledTextColor
        style.cornerRadius = cornerRadius
        style.elevationEnabled = elevationEnabled
        style.rippleColor = rippleColor
        style.shape = shape
        style.enabled = enabled
        style.borderColor = borderColor
        style.borderWidth = borderWidth
        style.shadowSize = shadowSize
        delegate = style
        // Recycling must come after the last read, because a recycled TypedArray can no longer be
        // read.
        array.recycle()
    }

    /**
     * Role used by open: the helper later supplies a writable database for each connection.
     */
    constructor(openHelper: DatabaseOpenHelper) {
        kind = 16
        delegate = openHelper
    }

    /**
     * On API 30 and above the role uses a SoftKeyboardController bound to the view. Below 30 it
     * nests a kind-8 TaggedDelegate whose delegate is the view itself, which is the shape
     * hideSoftInput expects.
     */
    constructor(view: View) {
        kind = 9
        if (Build.VERSION.SDK_INT >= 30) {
            val controller = SoftKeyboardController(view, 8)
            controller.view = view
            delegate = controller
        } else {
            delegate = TaggedDelegate(view, 8)
        }
    }

    /**
     * The new ActionMenu becomes delegate, and its callback is a kind-1 TaggedDelegate wrapping
     * this instance. A MenuPopup is built over the same menu using the popupMenuStyle attribute,
     * with drop-down gravity 0 and a MenuDismissHandler tagged 1 that points back here.
     */
    constructor(activity: Activity) {
        kind = 2
        delegate = ActionMenu(activity)
        val menu = delegate as ActionMenu

        menu.callback = TaggedDelegate(this, 1)

        val popup = MenuPopup(
            activity,
            delegate as ActionMenu,
            null,
            false,
            R.attr.popupMenuStyle,
            0
        )

        popup.dropDownGravity = 0

        popup.dismissListener = MenuDismissHandler(this, 1)
    }

    /**
     * Kind 19 gets a counter starting at 0. Every other kind gets an accessibility node provider
     * that calls back into this instance, the modern one from API 26 and the legacy one below it.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            19 -> delegate = AtomicInteger(0)
            else -> delegate = if (Build.VERSION.SDK_INT >= 26) {
                ModernNodeProvider(this)
            } else {
                LegacyNodeProvider(this)
            }
        }
    }

    /**
     * Wraps the content URI, its description and the optional link URI, using the framework-backed
     * holder from API 25 and a TaggedHolder tagged 8 below it.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) {
        kind = 11
        val inputContentInfo = if (Build.VERSION.SDK_INT >= 25) {
            FrameworkContentInfo(uri, description, linkUri)
        } else {
            TaggedHolder(uri, description, linkUri, 8)
        }
        delegate = inputContentInfo
    }

    /**
     * The block runs once per collect call, so each collector replays it from the start.
     */
    constructor(block: suspend (StreamCollector) -> Unit) {
        kind = 18
        delegate = block
    }

    constructor(info: ContentInfo) {
        kind = 6
        delegate = info
    }

    /**
     * The value stored comes from a helper call on the clip and source.
     */
    constructor(data: ClipData, source: Int) {
        kind = 5
        delegate = androidx.media3.exoplayer.analytics.z_2.l(data, source)
    }

    /**
     * The base role handles no accessibility action and returns false, and subclasses override it
     * to act on virtual views.
     */
    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    override fun getClip(): ClipData {
        return (delegate as ContentInfo).clip
    }

    /**
     * setLinkUri, setFlags, setExtras and build expect delegate to be a ContentInfo.Builder. They
     * forward their argument through a helper, and build wraps the built ContentInfo in a new
     * kind-6 delegate.
     */
    override fun setLinkUri(uri: Uri?) {
        androidx.media3.exoplayer.analytics.z_2.x(delegate as ContentInfo.Builder, uri)
    }

    override fun build(): ContentPayload {
        return ContentPayload(TaggedDelegate((delegate as ContentInfo.Builder).build()))
    }

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * For kind 18 the downstream collector is wrapped in a CheckedCollector bound to the caller's
     * coroutine context before the block sees it. The finally step releases it even when the block
     * throws or is cancelled. Every other kind treats delegate as a FlowSource and forwards each
     * value through a ForwardingCollector tagged 1.
     */
    override suspend fun collect(collector: StreamCollector) {
        when (kind) {
            18 -> {
                val checkedCollector = CheckedCollector(collector, coroutineContext)
                try {
                    @Suppress("UNCHECKED_CAST")
                    (delegate as suspend (StreamCollector) -> Unit).invoke(checkedCollector)
                } finally {
                    checkedCollector.releaseIntercepted()
                }
            }
            else -> (delegate as FlowSource).collect(ForwardingCollector(collector, 1))
        }
    }

    /**
     * onModeChange, onStateChanged, onPositionSelected and onScrolled deliberately do nothing in
     * these roles.
     */
    override fun onModeChange(menu: ActionMenu) {}

    /**
     * Turns an install result code into its constant name for logging. Code 9 and unknown codes
     * log an empty message. Codes 6, 7 and 8 are logged as errors with data as the throwable; for
     * example, code 7 logs "RESULT_IO_EXCEPTION" with the IOException attached. A non-null data
     * that is not a Throwable makes the cast fail. The code is then stored on the receiver held in
     * delegate.
     */
    override fun onResult(code: Int, data: Any?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (delegate as ProfileInstallReceiver).setResultCode(code)
    }

    override fun setFlags(flags: Int) {
        androidx.media3.exoplayer.analytics.z_2.w(delegate as ContentInfo.Builder, flags)
    }

    override fun getSource(): Int {
        return (delegate as ContentInfo).source
    }

    override fun onItemSelected(menu: ActionMenu, item: MenuItem): Boolean {
        (delegate as TaggedDelegate).javaClass
        return false
    }

    /**
     * fileName is ignored, and every call opens a connection on the helper's writable database.
     */
    override fun open(fileName: String): Connection {
        return DatabaseConnection((delegate as DatabaseOpenHelper).getWritableDatabase())
    }

    /**
     * Walks binding slots from index 1 to size − 1, and passes each slot's index to the binder
     * unchanged. Slot type decides which array is read, for example type 3 at index 2 binds
     * stringBindings[2]. Types outside 1–5 are skipped, and a null string or blob in a type 3 or 4
     * slot throws.
     */
    override fun bindTo(binder: StatementBinder) {
        val query = delegate as BoundArgsQuery
        val length = query.bindingTypes.size
        for (index in 1 until length) {
            when (query.bindingTypes[index]) {
                1 -> binder.bindLong(index, query.longBindings[index])
                2 -> binder.bindDouble(index, query.doubleBindings[index])
                3 -> binder.bindString(index, query.stringBindings[index]!!)
                4 -> binder.bindBlob(index, query.blobBindings[index]!!)
                5 -> binder.bindNull(index)
            }
        }
    }

    override fun onStateChanged(state: Int) {}

    /**
     * A zero velocity starts nothing and reports false. Otherwise any running animation is aborted
     * first, and the velocity is truncated toward zero before use, so 1234.9f becomes 1234.
     */
    override fun startFling(velocity: Float): Boolean {
        if (velocity == 0.0f) {
            return false
        }
        stopFling()
        (delegate as NestedScrollView).k(velocity.toInt())
        return true
    }

    override fun getFlags(): Int {
        return (delegate as ContentInfo).flags
    }

    override fun getSql(): String {
        return (delegate as BoundArgsQuery).sql
    }

    override fun getWrapped(): ContentInfo {
        return delegate as ContentInfo
    }

    override fun onPositionSelected(position: Int) {}

    /**
     * The vertical scroll factor is negated.
     */
    override fun getScaledScrollFactor(): Float {
        return -(delegate as NestedScrollView).getVerticalScrollFactorCompat()
    }

    override fun onScrolled(position: Int, offset: Float) {}

    override fun stopFling() {
        (delegate as NestedScrollView).j.abortAnimation()
    }

    override fun setExtras(bundle: Bundle?) {
        androidx.media3.exoplayer.analytics.z_2.y(delegate as ContentInfo.Builder, bundle)
    }

    open fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    /**
     * Only the content-info role (kind 6) prints the wrapped ContentInfo, and other kinds use
     * Object's default.
     */
    override fun toString(): String {
        return when (kind) {
            6 -> "ContentInfoCompat{" + (delegate as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    open fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    /**
     * Throws UninitializedPropertyAccessException when delegate is null, and a ClassCastException
     * when delegate is not a ButtonStyle.
     */
    fun getButton(): ButtonStyle {
        val button = delegate as ButtonStyle?
        if (button == null) {
            throw UninitializedPropertyAccessException("lateinit property button has not been initialized")
        }
        return button
    }

    /**
     * Expects delegate to be the View stored by the kind-8 path and does nothing when it is null.
     * The keyboard is hidden through that view's window token.
     */
    fun hideSoftInput() {
        val view = delegate as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Only acts while a pending scroller exists and the layout has more than one span. It looks up
     * the view at the selected position and, if found, re-selects that view's adapter position and
     * focuses it. Once the move tracker reports completion, the scroller's target is pinned to the
     * selection and the scroll stops. Single-span layouts are handled per view in onViewAttached
     * and onViewLaidOut instead.
     */
    fun onLayoutCompleted() {
        val searchScroller = ((delegate as PivotLayoutHost).scroller as ScrollController).pendingScroller
        if (searchScroller != null) {
            val focusDispatcher = searchScroller.focusDispatcher
            val selection = searchScroller.selection
            if (searchScroller.layoutInfo.config.spanCount > 1) {
                val view = searchScroller.findViewAt(selection.position, searchScroller.recycler, true)
                if (view != null) {
                    val position = LayoutInfo.getAdapterPositionOf(view)
                    focusDispatcher.layoutManager.pivotSelector.select(position, 0)
                    focusDispatcher.focus(view)
                }
                if (searchScroller.moveTracker.isComplete()) {
                    searchScroller.targetPosition = selection.position
                    searchScroller.stopScroll()
                }
            }
        }
    }

    /**
     * For single-span layouts with pending moves, a newly attached focusable view with a valid
     * adapter position can consume one move and become the selection. When looping is off and the
     * view is not the selection, it must lie in the direction of the pending moves. For example,
     * with no reverse layout, 2 pending moves and selection 5, a view at 7 passes but a view at 3
     * returns early. Reverse layout mirrors this, and zero pending moves always returns early.
     */
    fun onViewAttached(view: View) {
        val searchScroller = ((delegate as PivotLayoutHost).scroller as ScrollController).pendingScroller
        if (searchScroller != null) {
            val moveTracker = searchScroller.moveTracker
            val layoutInfo = searchScroller.layoutInfo
            if (layoutInfo.config.spanCount <= 1 && moveTracker.hasPendingMoves()) {
                val viewHolder = layoutInfo.getViewHolder(view)
                if (viewHolder != null) {
                    val absoluteAdapterPosition = viewHolder.absoluteAdapterPosition
                    if (LayoutInfo.isFocusable(view) && absoluteAdapterPosition != -1) {
                        val selectedPosition = searchScroller.selection.position
                        if (absoluteAdapterPosition != selectedPosition) {
                            val trackerLayoutInfo = moveTracker.layoutInfo as LayoutInfo
                            if (!trackerLayoutInfo.loopingEnabled) {
                                if (!trackerLayoutInfo.shouldReverseLayout()) {
                                    val pendingMoves = moveTracker.pendingMoves
                                    if ((pendingMoves >= 0 || absoluteAdapterPosition >= selectedPosition)
                                        && (pendingMoves <= 0 || absoluteAdapterPosition <= selectedPosition)
                                    ) {
                                        return
                                    }
                                } else {
                                    val pendingMoves = moveTracker.pendingMoves
                                    if ((pendingMoves >= 0 || absoluteAdapterPosition <= selectedPosition)
                                        && (pendingMoves <= 0 || absoluteAdapterPosition >= selectedPosition)
                                    ) {
                                        return
                                    }
                                }
                            }
                        }
                        if (moveTracker.consumeMove()) {
                            searchScroller.focusDispatcher.layoutManager.pivotSelector.select(absoluteAdapterPosition, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * First, in a single-span layout with a pending scroller, it focuses the laid-out view if it
     * holds the selected position, and settles the scroll once moves are complete. Next, with no
     * pending scroller, it scrolls to the selection when this unfocused view matches the host's
     * selected position, using the configured smooth-scroll setting. Last, it notifies child
     * listeners, the last registered first, but only when both the RecyclerView and the view's
     * holder are available.
     */
    fun onViewLaidOut(view: View) {
        val host = delegate as PivotLayoutHost
        val childListeners = host.childListeners as ArrayList<*>
        val scrollController = host.scroller as ScrollController
        val searchScroller = scrollController.pendingScroller
        if (searchScroller != null) {
            val selection = searchScroller.selection
            val layoutInfo = searchScroller.layoutInfo
            if (layoutInfo.config.spanCount <= 1) {
                val viewHolder = layoutInfo.getViewHolder(view)
                if (viewHolder != null && viewHolder.absoluteAdapterPosition == selection.position) {
                    searchScroller.focusDispatcher.focus(view)
                }
                if (searchScroller.moveTracker.isComplete()) {
                    searchScroller.targetPosition = selection.position
                    searchScroller.stopScroll()
                }
            }
        }
        // The cast throws if the view carries layout params of another type.
        val layoutParams = view.layoutParams as DpadLayoutParams
        if (scrollController.pendingScroller == null && !view.hasFocus()
            && layoutParams.a.absoluteAdapterPosition == (host.selection as PivotSelection).position
        ) {
            ScrollController.scrollToSelected(scrollController, (host.config as LayoutConfig).smoothScroll)
        }
        if (!childListeners.isEmpty()) {
            val layoutInfo = host.layoutInfo as LayoutInfo
            if (layoutInfo.recyclerView != null && layoutInfo.getViewHolder(view) != null) {
                val lastIndex = childListeners.size - 1
                for (index in lastIndex downTo 0) {
                    (childListeners[index] as OnChildLaidOutListener).onChildLaidOut(layoutInfo.recyclerView!!, layoutInfo.getViewHolder(view)!!)
                }
            }
        }
    }
}
