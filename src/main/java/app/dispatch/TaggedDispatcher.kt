/*
 * Gathers unrelated callbacks in one class, where the integer kind and the object in target decide
 * which role an instance plays: a Room schema check for a requests table, a Room migration
 * registry, menu presenter and popup callbacks, window-inset handlers for three layout types, view
 * actions for DrawerLayout and SwipeDismissBehavior, a RecyclerView view-holder cache keyed by
 * layout position, and a bridge from a Task completion to a continuation. Most instance methods
 * cast target to the type they expect, so each one must be called only on an instance built with
 * the matching constructor or kind, or the cast throws ClassCastException. The cache methods share
 * one SparseArrayCompat: replaceItems fills it, findClosestViewHolder reads it, and
 * tryRecycleFromCache and getViewForLayoutRequest move or remove its entries.
 */
package app.dispatch

import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.collection.SparseArrayCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomOpenHelper

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior

import g.g0_2
import g.m0_2

import java.lang.reflect.Field
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap

import m.d0_2
import m.n_2
import m.p_2
import m.w_2

import widget.j1_2

import p0.s0_2
import p0.t_2
import p0.w1_2
import p0.y0_2

import q0.o_2

import app.dispatch.g_2

class TaggedDispatcher : t_2, OnCompleteListener<Any?>, o_2, y0_2, o5.m_2, l3.a_2, j1_2, w_2, m.l_2 {
    /**
     * Fixed at construction; branches test 0 and 17 in g, 8 in b, 19 in i and 5 in the cache
     * methods, with every other value taking the else branch, and kind 6 in the one-argument
     * constructor makes target a SparseArrayCompat.
     */
    val kind  : Int
    /**
     * Holds the role's object; it stays null when the kind-and-flag constructor is used, until it
     * is assigned from outside.
     */
    var target: Any? = null

    companion object {
        @JvmStatic
        fun validateRequestsTable(db: b2.c_2): RoomOpenHelper.ValidationResult {
            val _columnsRequests = HashMap<String, x1.h>(20)
            // _id is the only column marked as primary key, at key position 1.
            _columnsRequests["_id"                     ] = x1.h(1, "_id", "INTEGER", null, true, 1)
            _columnsRequests["_namespace"              ] = x1.h(0, "_namespace", "TEXT", null, true, 1)
            _columnsRequests["_url"                    ] = x1.h(0, "_url", "TEXT", null, true, 1)
            _columnsRequests["_file"                   ] = x1.h(0, "_file", "TEXT", null, true, 1)
            _columnsRequests["_group"                  ] = x1.h(0, "_group", "INTEGER", null, true, 1)
            _columnsRequests["_priority"               ] = x1.h(0, "_priority", "INTEGER", null, true, 1)
            _columnsRequests["_headers"                ] = x1.h(0, "_headers", "TEXT", null, true, 1)
            _columnsRequests["_written_bytes"          ] = x1.h(0, "_written_bytes", "INTEGER", null, true, 1)
            _columnsRequests["_total_bytes"            ] = x1.h(0, "_total_bytes", "INTEGER", null, true, 1)
            _columnsRequests["_status"                 ] = x1.h(0, "_status", "INTEGER", null, true, 1)
            _columnsRequests["_error"                  ] = x1.h(0, "_error", "INTEGER", null, true, 1)
            _columnsRequests["_network_type"           ] = x1.h(0, "_network_type", "INTEGER", null, true, 1)
            _columnsRequests["_created"                ] = x1.h(0, "_created", "INTEGER", null, true, 1)
            // _tag is the only column declared nullable; every other column is declared not null.
            _columnsRequests["_tag"                    ] = x1.h(0, "_tag", "TEXT", null, false, 1)
            _columnsRequests["_enqueue_action"         ] = x1.h(0, "_enqueue_action", "INTEGER", null, true, 1)
            _columnsRequests["_identifier"             ] = x1.h(0, "_identifier", "INTEGER", null, true, 1)
            _columnsRequests["_download_on_enqueue"    ] = x1.h(0, "_download_on_enqueue", "INTEGER", null, true, 1)
            _columnsRequests["_extras"                 ] = x1.h(0, "_extras", "TEXT", null, true, 1)
            _columnsRequests["_auto_retry_max_attempts"] = x1.h(0, "_auto_retry_max_attempts", "INTEGER", null, true, 1)
            _columnsRequests["_auto_retry_attempts"    ] = x1.h(0, "_auto_retry_attempts", "INTEGER", null, true, 1)
            val _foreignKeysRequests = HashSet<Nothing>(0)
            val _indicesRequests = HashSet<x1.j_2>(2)
            // The index on _file is unique, so no two rows may share the same _file value, while
            // the composite _group/_status index allows duplicates.
            _indicesRequests.add(x1.j_2("index_requests__file", true, listOf("_file"), listOf("ASC")))
            _indicesRequests.add(x1.j_2("index_requests__group__status", false, listOf("_group", "_status"), listOf("ASC", "ASC")))
            val _infoRequests = x1.k_2("requests", _columnsRequests, _foreignKeysRequests, _indicesRequests)
            val _existingRequests = x1.f_2.m("requests", v1.a_2(db))
            // The comparison covers columns, foreign keys and indices together, so one differing
            // type, nullability or index fails the whole check.
            if (_infoRequests != _existingRequests) {
                return RoomOpenHelper.ValidationResult(false, ("requests(com.tonyodev.fetch2.database.DownloadInfo).\n"
                        + " Expected:\n" + _infoRequests + "\n" + " Found:\n" + _existingRequests))
            }
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }

    /**
     * Sets only kind, so methods that cast target must not run until target has been assigned.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(view: TextView) {
        kind = 13
        this.target = f1.g_2(view)
    }

    constructor(text: EditText) {
        kind = 12
        this.target = a2.a_2(text)
    }

    constructor(field: Field) {
        kind = 23
        this.target = field
        // Turning off access checks here lets later reflective reads and writes reach the field
        // even when it is not public.
        field.isAccessible = true
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 gets the SparseArrayCompat used by the view-holder cache methods; any other kind
        // gets the LinkedHashMap that addMigration fills.
        this.target = when (kind) {
            6 -> SparseArrayCompat<Any?>(0)
            else -> LinkedHashMap<Any?, Any?>()
        }
    }

    override fun onAnimationUpdate(view: View) {
        ((target as m0_2).d.parent as View).invalidate()
    }

    ////////////////////////////////////////////////////////
    override fun a(menu: n_2, allMenusAreClosing: Boolean) {
        // For a d0_2 submenu, menu.z.k().c(false) runs first, and the close is then passed on to
        // the presenter's callback k, if any.
        if (menu is d0_2) {
            menu.z.k().c(false)
        }
        val callback = (target as androidx.appcompat.widget.c_2).k
        callback?.a(menu, allMenusAreClosing)
    }

    /**
     * Cancels every pending callback on the popup's handler, finds the entry in popup.n_3 whose b
     * is this menu, and returns if none matches; otherwise it posts m.f_2 with the following
     * entry, or null when the match is last, to run 200 ms later. With three entries and a match
     * at index 1, next is the entry at index 2; a match at index 2 gives null.
     */
    override fun c(menu: n_2, item: p_2) {
        val popup = target as m.h
        val handler = popup.l
        handler.removeCallbacksAndMessages(null)

        val menus = popup.n_3
        var idx = -1
        for (i in 0 until menus.size) {
            if (menu === (menus[i] as m.g_2).b) {
                idx = i
                break
            }
        }
        if (idx == -1) {
            return
        }
        idx++
        val next: m.g_2? = if (idx < menus.size) menus[idx] as m.g_2 else null
        // The menu is the token, which lets f cancel this delayed callback with
        // removeCallbacksAndMessages(menu).
        handler.postAtTime(m.f_2(this, next, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun d(menu: n_2) {
        val callback = (target as ActionMenuView).B
        callback?.d(menu)
    }

    /**
     * Returns false for the presenter's own root menu i; for any other menu it defers to callback
     * k, or returns false when there is none.
     */
    override fun e(menu: n_2): Boolean {
        val presenter = target as androidx.appcompat.widget.c_2
        if (menu === presenter.i) {
            return false
        }
        // an opened submenu must carry its item
        (menu as d0_2).A!!
        // Reached only when A is non-null, since the line above throws NullPointerException
        // otherwise.
        val callback = presenter.k
        if (callback != null) {
            return callback.e(menu)
        }
        return false
    }

    override fun f(menu: n_2, item: MenuItem) {
        (target as m.h).l.removeCallbacksAndMessages(menu)
    }

    override fun g(view: View, u: w1_2): w1_2 {
        var insets = u
        when (kind) {
            0 -> {
                val layout = target as CoordinatorLayout
                // Objects.equals also handles null, and equal insets skip all updates and the
                // relayout.
                if (!Objects.equals(layout.u, insets)) {
                    layout.u = insets
                    val hasTopInset = insets.d() > 0
                    layout.v = hasTopInset
                    // The layout skips drawing only when there is no positive d() inset and no
                    // background.
                    layout.setWillNotDraw(!hasTopInset && layout.background == null)
                    // Children get the insets only while insets.a.m() is false; each fitting child
                    // with a behavior receives the previous child's result, in child order, and
                    // the loop stops as soon as a result makes m() true.
                    if (!insets.a.m()) {
                        val childCount = layout.childCount
                        for (i in 0 until childCount) {
                            val child = layout.getChildAt(i)
                            if (child.fitsSystemWindows) {
                                val behavior = (child.layoutParams as g_2).a
                                if (behavior != null) {
                                    insets = behavior.onApplyWindowInsets(layout, child, insets)
                                    if (insets.a.m()) {
                                        break
                                    }
                                }
                            }
                        }
                    }
                    layout.requestLayout()
                }
                return insets
            }
            17 -> {
                val appBar = target as AppBarLayout
                // Insets are stored only when the bar fits system windows, otherwise null, and the
                // original insets are returned either way.
                val newInsets: w1_2? = if (appBar.fitsSystemWindows) insets else null
                if (!Objects.equals(appBar.m, newInsets)) {
                    appBar.m = newInsets
                    // Drawing stays enabled only when B is set and topInset is positive.
                    appBar.setWillNotDraw(!(appBar.B != null && appBar.topInset > 0))
                    appBar.requestLayout()
                }
                return insets
            }
            else -> {
                val collapsing = target as CollapsingToolbarLayout
                val newInsets: w1_2? = if (collapsing.fitsSystemWindows) insets else null
                if (!Objects.equals(collapsing.G, newInsets)) {
                    collapsing.G = newInsets
                    collapsing.requestLayout()
                }
                // Unlike the other two branches, this one returns insets.a.c() instead of the
                // insets it received.
                return insets.a.c()
            }
        }
    }

    /**
     * The toolbar's M gets the item first; only if it declines does the item go to O's
     * onMenuItemSelected, and the result is true only when one of them handles it, false when
     * there is no listener G.
     */
    override fun h(menu: n_2, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).G
        if (listener != null) {
            val toolbar: Toolbar = (listener as n.w1_2).g
            val flag: Boolean = if (toolbar.M.a(item)) {
                true
            } else {
                val callback = toolbar.O
                if (callback != null) (callback as g0_2).g.b.onMenuItemSelected(0, item) else false
            }
            if (flag) {
                return true
            }
        }
        return false
    }

    override fun i(): Boolean {
        return when (kind) {
            // Kind 19 reads m from an h5.c_2 target; every other kind reads l from an h5.d_2
            // target.
            19 -> (target as h5.c_2).m
            else -> (target as h5.d_2).l
        }
    }

    override fun b(view: View): Boolean {
        when (kind) {
            8 -> {
                val drawer = target as DrawerLayout
                // Acts only when DrawerLayout.j accepts the view and drawer.f(view) is not 2, and
                // then calls drawer.b(view).
                if (DrawerLayout.j(view) && drawer.f(view) != 2) {
                    drawer.b(view)
                    return true
                }
                return false
            }
            else -> {
                val behavior = target as SwipeDismissBehavior<*>
                if (behavior.canSwipeDismissView(view)) {
                    // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                    val isRtl = view.layoutDirection == 1
                    val direction = behavior.d
                    // Direction 0 in RTL or direction 1 in LTR slides the view by -width; any
                    // other case slides it by +width, so a 300-pixel view in LTR with direction 1
                    // moves to -300.
                    val toStart = direction == 0 && isRtl || direction == 1 && !isRtl
                    s0_2.k(if (toStart) -view.width else view.width, view)
                    // The view is hidden before the listener is told, so the listener sees it
                    // already dismissed.
                    view.alpha = 0f
                    behavior.listener?.onDismiss(view)
                    return true
                }
                return false
            }
        }
    }

    ////////////////////////////////////////////////////////
    fun replaceItems(list: List<RecyclerView.ViewHolder>?) {
        // Empties the cache and refills it with the given holders keyed by layoutPosition; a null
        // list just leaves the cache empty.
        @Suppress("UNCHECKED_CAST")
        val cache = target as SparseArrayCompat<Any?>
        // clear the cache
        val size = cache.j
        val values = cache.i
        for (i in 0 until size) {
            values[i] = null
        }
        // A size of 0 with g false leaves no deleted slots waiting for compaction.
        cache.j = 0
        cache.g = false
        if (list != null) {
            for (viewHolder in list) {
                val layoutParams = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
                // Holders whose params mark them removed are skipped, and a later holder at the
                // same position replaces an earlier one.
                if (!layoutParams.a.isRemoved) {
                    cache.e(viewHolder.layoutPosition, viewHolder)
                }
            }
        }
    }

    /**
     * Returns the holder cached at request.e if there is one; otherwise scans every entry for the
     * smallest non-negative (position - request.e) * request.c.g and returns null if none
     * qualifies. With e = 5, g = 1 and holders at 3, 7 and 9, distances are -4, 2 and 4, giving
     * the holder at 7; with g = -1 the holder at 3 wins.
     */
    fun findClosestViewHolder(request: y4.d_2): RecyclerView.ViewHolder? {
        @Suppress("UNCHECKED_CAST")
        val cache = target as SparseArrayCompat<Any?>
        val cached = cache.c(request.e) as RecyclerView.ViewHolder?
        if (cached != null) {
            return cached
        }
        val count = cache.f()
        var closest: RecyclerView.ViewHolder? = null
        var best = Int.MAX_VALUE
        for (i in 0 until count) {
            val position = cache.d(i)
            val viewHolder = cache.g(i) as RecyclerView.ViewHolder?
            // distance along the layout direction; holders behind the request are skipped
            val distance = (position - request.e) * request.c.g
            // The strict less-than keeps the first entry found when two distances tie.
            if (distance >= 0 && distance < best) {
                best = distance
                closest = viewHolder
            }
        }
        return closest
    }

    /**
     * Kind 5 only reports whether a recycler exists and request.e lies in [0, state.b()); other
     * kinds move the closest cached holder from its old key to request.e and return true, or
     * return false when the cache is empty or no holder qualifies.
     */
    fun tryRecycleFromCache(request: y4.d_2, state: RecyclerView.State): Boolean {
        when (kind) {
            5 -> {
                val recycler = target as RecyclerView.Recycler?
                var available = false
                if (recycler != null) {
                    val position = request.e
                    if (position >= 0 && position < state.b()) {
                        available = true
                    }
                }
                return available
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val cache = target as SparseArrayCompat<Any?>
                if (cache.f() != 0) {
                    val viewHolder = findClosestViewHolder(request)
                    if (viewHolder != null) {
                        // drop the entry at the holder's old position
                        val index = t.a_2.a(cache.j, viewHolder.layoutPosition, cache.h)
                        if (index >= 0) {
                            val values = cache.i
                            val deleted = androidx.collection.k_2.b
                            if (values[index] !== deleted) {
                                // Marking the slot with the shared deleted marker and setting g
                                // defers compaction instead of shifting the arrays now.
                                values[index] = deleted
                                cache.g = true
                            }
                        }
                        // Re-keying the holder under the requested position lets the next exact
                        // lookup in findClosestViewHolder find it directly.
                        cache.e(request.e, viewHolder)
                        return true
                    }
                }
                return false
            }
        }
    }

    /**
     * Moves request.e to the layoutPosition of the closest cached holder, or to -1 when there is
     * none.
     */
    fun updateLayoutPosition(layoutRequest: y4.d_2) {
        val viewHolder = findClosestViewHolder(layoutRequest)
        if (viewHolder == null) {
            layoutRequest.e = -1
        } else {
            layoutRequest.e = viewHolder.layoutPosition
        }
    }

    /**
     * Kind 5 asks the recycler for the view at request.e and then calls request.c(); other kinds
     * throw IllegalStateException when no holder qualifies, otherwise drop the entry at request.e
     * and re-point request.e through updateLayoutPosition before returning the holder's view.
     */
    fun getViewForLayoutRequest(request: y4.d_2, state: RecyclerView.State): View {
        when (kind) {
            5 -> {
                val recycler = requireNotNull(target as RecyclerView.Recycler?)
                val view = recycler.getViewForPosition(request.e)
                request.c()
                return view
            }
            else -> {
                val viewHolder = findClosestViewHolder(request) ?: throw IllegalStateException()
                @Suppress("UNCHECKED_CAST")
                val cache = target as SparseArrayCompat<Any?>
                // drop the entry at the requested position
                val index = t.a_2.a(cache.j, request.e, cache.h)
                if (index >= 0) {
                    val values = cache.i
                    val deleted = androidx.collection.k_2.b
                    if (values[index] !== deleted) {
                        values[index] = deleted
                        cache.g = true
                    }
                }
                // This runs after the removal, so the search that re-points request.e sees the
                // cache without the dropped entry.
                updateLayoutPosition(request)
                return viewHolder.itemView
            }
        }
    }

    /**
     * The exception is checked before cancellation, so a failed task resumes with failure; a
     * cancelled task without an exception calls o(null) instead of resuming, and only the
     * remaining case resumes with the result.
     */
    override fun onComplete(task: Task<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val continuation = target as s6.g_2<Any?>
        val exception = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                continuation.o(null)
                return
            }
            continuation.resumeWith(Result.success(task.result))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    /**
     * Groups migrations by start version, each group a TreeMap ordered by end version; adding a
     * second migration with the same start and end logs a warning and replaces the first, so after
     * adding 1→2 twice only the later one remains.
     */
    fun addMigration(migration: g5.a_2) {
        val start = migration.a
        val end = migration.b
        @Suppress("UNCHECKED_CAST")
        val migrations = target as LinkedHashMap<Int, TreeMap<Int, g5.a_2>>
        var migrationsByTargetVersion = migrations[start]
        if (migrationsByTargetVersion == null) {
            migrationsByTargetVersion = TreeMap()
            migrations[start] = migrationsByTargetVersion
        }
        if (migrationsByTargetVersion.containsKey(end)) {
            Log.w("ROOM", "Overriding migration " + migrationsByTargetVersion[end] + " with " + migration)
        }
        migrationsByTargetVersion[end] = migration
    }
}
