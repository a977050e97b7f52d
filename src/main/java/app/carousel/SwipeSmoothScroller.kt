/*
 * Steps a RecyclerView smooth scroll through snappable items, a bounded number of item steps at a
 * time. Callers nudge the signed step count in scrollState through adjustScrollStep.
 * computeScrollVectorForPosition turns the sign of that count into a unit direction along the
 * layout axis. findSnapView walks positions through the FocusSearcher and uses up one step for
 * each snappable view it finds, and onTargetFound turns the OffsetCalculator distance into a
 * decelerating action. When the scroll stops, onStop clears the steps and passes the final
 * position to the listener's controller to settle, scroll to, or cancel.
 */
package app.carousel

import android.graphics.PointF
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import search.FocusSearcher
import paging.ScrollHost
import measure.OffsetCalculator
import layout.OrientationHelper

import kotlin.math.sqrt

/**
 * A `RecyclerView.SmoothScroller` that steps through snappable items, a bounded number of steps at a time.
 */
class SwipeSmoothScroller(
    recyclerView: RecyclerView,
    maxScrollSteps: Int,
    orientation: OrientationHelper,
    private val itemFinder: FocusSearcher,
    private val pageTracker: ScrollHost,
    private val offsetCalculator: OffsetCalculator,
    private val stateListener: ScrollListener,
) : SmoothScrollBase(recyclerView, orientation) {

    /**
     * Shared step state: steps is a signed count that adjustScrollStep keeps within plus or minus
     * maxSteps, and its sign together with isLayoutReversed gives the scroll direction.
     */
    val scrollState: ScrollState = ScrollState().apply {
        this.maxSteps = maxScrollSteps
        this.orientation = orientation
    }

    init {
        // If the scroll stops while this negative value is still the target, onStop cancels the
        // pending work instead of scrolling to a position.
        targetPosition = -2
    }

    /**
     * Only the sign of steps matters here, e.g. steps = -3 in a horizontal layout gives (-1, 0);
     * zero steps yields no vector at all.
     */
    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (scrollState.steps == 0) {
            return null
        }
        val unitStep = if (scrollState.steps < 0) -1.0f else 1.0f
        return if (orientation.layoutHost.isLayoutHorizontal) {
            PointF(unitStep, 0f)
        } else {
            PointF(0f, unitStep)
        }
    }

    override fun onStop() {
        super.onStop()
        // A stop during the initial run only drops the pending action and leaves steps and
        // position untouched.
        if (pendingInitialRun) {
            stateListener.controller.pendingAction = null
            return
        }
        scrollState.steps = 0
        val currentPos = targetPosition
        // If the target view is laid out, the controller aligns it directly; otherwise a
        // non-negative position is scrolled to and a negative one cancels the pending work.
        val child = layoutHost.viewHelper.findViewByPosition(currentPos)
        if (child != null) {
            stateListener.controller.run {
                handleFound(child, null, true, settings.interpolator)
            }
        } else {
            if (currentPos >= 0) {
                stateListener.controller.scrollToPosition(currentPos, 0, true)
            } else {
                ScrollController.cancelPending(stateListener.controller, false)
            }
        }
        stateListener.controller.pendingAction = null
    }

    override fun onTargetFound(targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action) {
        offsetCalculator.orientationHelper.prepare(targetView)
        // dist is the remaining offset along the layout axis; zero leaves the action as it is.
        val dist = offsetCalculator.computeDistance(targetView, null)
        if (dist == 0) return
        val isHorizontal = orientation.layoutHost.isLayoutHorizontal
        val dx = if (isHorizontal) dist else 0
        val dy = if (isHorizontal) 0 else dist
        // The duration comes from the Euclidean length, which equals |dist| because one component
        // is always zero, e.g. dist = -120 gives 120.
        action.update(dx, dy, calculateTimeForDeceleration(sqrt((dx * dx + dy * dy).toDouble()).toInt()), interpolator)
    }

    /**
     * Moves the pending step count one step in the given direction, bounded by the maximum step count.
     */
    fun adjustScrollStep(moveForward: Boolean) {
        val maxSteps = scrollState.maxSteps
        // The comparison with reversal means that in a reversed layout moving forward decrements;
        // at the bound the count stays put, e.g. maxSteps 2 and steps 2 moving forward in a normal
        // layout stays at 2.
        if (moveForward != scrollState.orientation.isLayoutReversed) {
            if (scrollState.steps < maxSteps) {
                scrollState.steps++
            }
        } else {
            if (scrollState.steps > -maxSteps) {
                scrollState.steps--
            }
        }
    }

    /**
     * Searches from position toward a boundary child in the direction of the pending steps and
     * marks each snappable view it finds, using up one step per hit. With anyDirection it keeps
     * going and returns the last view found. If nothing is found, position itself is marked.
     */
    fun findSnapView(
        position: Int,
        record: FocusSearcher,
        anyDirection: Boolean,
    ): View? {
        if (!scrollState.hasSteps()) {
            return null
        }

        val reversed = orientation.isLayoutReversed
        val forward = if (reversed) {
            scrollState.steps < 0
        } else {
            scrollState.steps > 0
        }
        // The boundary is the start child when forward differs from reversed, otherwise the end
        // child; if that child is missing, the search returns null.
        val start = if (forward != reversed) {
            orientation.getStartChild()
        } else {
            orientation.getEndChild()
        } ?: return null
        val snapState = orientation.layoutHost.snapState
        val startPos = OrientationHelper.getChildViewHolder(start).viewHolder.layoutPosition
        var found: View? = null
        var index = position
        // The loop ends at the boundary position, when the steps run out, or when findNext returns
        // -1.
        while (index != startPos && scrollState.hasSteps()) {
            //search next
            index = record.findNext(
                index,
                snapState,
                forward,
                startPos,
                reversed
            )
            if (index == -1) {
                //no more
                break
            }
            val snapView = orientation.layoutHelper.findViewByPosition(index)
            if (snapView != null && OrientationHelper.isSnappable(snapView)) {
                record.markSnap(index, snapState)
                found = snapView
                scrollState.advance()
                if (!anyDirection) {
                    break
                }
            }
        }
        if (found == null) {
            record.markSnap(position, snapState)
        }
        return found
    }
}
