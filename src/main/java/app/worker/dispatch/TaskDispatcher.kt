/*
 * Runs one small task per instance, chosen by the integer kind, by casting target and argument to
 * the types that branch expects and handing them to a static or instance method. Most branches are
 * one-line forwards. The longer ones do four kinds of work: they run a runnable and then call b()
 * in a finally block, start a download job under the manager lock, stream one byte range of a
 * parallel download into the shared output writer while saving its progress, or check an observer
 * set. The dispatcher itself holds only three read-only fields, so run() may be called again, but
 * each call repeats its side effects.
 */
package app.worker.dispatch

import android.app.Activity
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.e0
import androidx.fragment.app.h0_2
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.hls.b_2
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.room.u0_2
import api.Download
import api.DownloadEvent
import api.DownloadListener
import app.carousel.SmoothScrollBase
import com.torvotra.netplay.epg.EpgCacheManager
import com.torvotra.netplay.tasks.EpgLoader
import com.torvotra.netplay.tasks.EpgLoader.EpgLoadListener
import com.torvotra.netplay.utils.EpgXmlParser
import com.torvotra.netplay.utils.EpgXmlParser.EpgParseCallback
import com.torvotra.netplay.utils.Utils
import com.torvotra.netplay.utils.Utils.MultiServerListener
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import concurrent.PendingResult
import concurrent.ResultHandler
import core.FileSlice
import core.ObserverNotifier
import core.ServerResponse
import core.SliceProgress
import core.UpdateReason
import delegate.DownloadDelegate
import download.DownloadJob
import download.DownloadManager
import download.ParallelFileDownloader
import entity.DownloadInfo
import font.TypefaceReceiver
import java.io.InputStream
import java.io.RandomAccessFile
import observer.ObserverSet
import payload.Payload
import support.StatusProvider
import support.TaskRunnable
import ui.ViewController
import widget.NamespaceProvider

/**
 * Runnable that performs one of several small tasks, selected by [kind],
 * on [target] with [argument].
 */
class TaskDispatcher(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Builds a kind-27 dispatcher whose target is the observer set and whose argument is the
     * observer list; reason and download are not kept.
     */
    constructor(observerSet: ObserverSet?, observers: List<*>?, reason: UpdateReason?, download: Download?) : this(
        27,
        observerSet,
        observers
    )

    /**
     * Each branch casts with as. A nullable cast such as as Bitmap? passes null on to the callee,
     * while a non-null cast throws on null or on a value of another type before any work is done.
     */
    override fun run() {
        when (kind) {
            // Passing false to jobFinished tells the job scheduler not to reschedule this job.
            0 -> (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)

            1 -> ComponentActivity.`_access$addObserverForBackInvoker`(target as ComponentActivity, argument as e0)

            2 -> SimpleBasePlayer.p(target as SimpleBasePlayer, argument as PendingResult?)

            3 -> AudioManagerCompat.a(target as Context?, argument as ConditionVariable?)

            4 -> MediaMetricsListener.d(target as MediaMetricsListener, argument as TrackChangeEvent)

            5 -> MediaMetricsListener.c(target as MediaMetricsListener, argument as NetworkEvent)

            6 -> MediaMetricsListener.a(target as MediaMetricsListener, argument as PlaybackErrorEvent)

            7 -> MediaMetricsListener.b(target as MediaMetricsListener, argument as PlaybackMetrics?)

            8 -> MediaMetricsListener.e(target as MediaMetricsListener, argument as PlaybackStateEvent)

            9 -> AudioRendererEventListener.EventDispatcher.m(
                target as AudioRendererEventListener.EventDispatcher,
                argument as String?
            )

            // The target is cast to AudioSink.Listener, not to DefaultAudioSink, even though the
            // static method belongs to DefaultAudioSink.
            10 -> DefaultAudioSink.a(target as AudioSink.Listener, argument as AudioSink.AudioTrackConfig)

            11 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView, argument as SurfaceTexture)

            12 -> PlayerView.a(target as PlayerView, argument as Bitmap?)

            13 -> {
                // Target and argument are in the reverse order of kind 20; b() sits in finally, so
                // it runs even when the runnable throws, and the exception still propagates
                // afterwards.
                val runnable = target as Runnable
                val serialExecutor = argument as u0_2
                try {
                    runnable.run()
                } finally {
                    serialExecutor.b()
                }
            }

            14 -> {
                val smoothScrollBase = target as SmoothScrollBase
                val dpadRecyclerView = argument as DpadRecyclerView
                // requestLayout is only called when the scroll state says a layout is needed,
                // while u0() is called in both cases.
                if (smoothScrollBase.state.needsLayout) {
                    dpadRecyclerView.requestLayout()
                }
                dpadRecyclerView.u0()
            }

            15 -> EpgLoader.a(target as EpgLoadListener?, argument as Map<*, *>?)

            // The stream is passed on as is; this branch does not close it.
            16 -> EpgXmlParser.a(target as InputStream, argument as EpgParseCallback)

            17 -> Utils.h(target as Activity?, argument as MultiServerListener?)

            18 -> UserMetadata.b(target as UserMetadata, argument as List<*>)

            19 -> (target as TypefaceReceiver).deliverTypeface(argument as Typeface?)

            20 -> {
                // Same work as kind 13 with target and argument swapped.
                val serialExecutor = target as u0_2
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    serialExecutor.b()
                }
            }

            21 -> {
                val info = target as DownloadInfo
                val manager = argument as DownloadManager
                try {
                    // Names the thread namespace-id, so namespace dl and id 7 give dl-7; a failed
                    // rename is ignored so the download still starts.
                    Thread.currentThread().setName(info.namespace() + "-" + info.id())
                } catch (unused: java.lang.Exception) {
                }
                try {
                    val build: DownloadJob
                    // URLs that isAlternateSource accepts go to the secondary downloader, all
                    // others to the primary one.
                    if (!NamespaceProvider.isAlternateSource(info.url())) {
                        build = manager.createDownloadJob(info, manager.primaryDownloader)
                    } else {
                        build = manager.createDownloadJob(info, manager.secondaryDownloader)
                    }
                    var mayRun = false
                    // The activeJobs and jobRegistry updates happen together under manager.lock,
                    // and run() is called after the synchronized block, so the lock is not held
                    // while the job downloads.
                    manager.lock.let {
                        synchronized(it) {
                            // The job is only wired up when activeJobs already has an entry for
                            // this id; that entry is then replaced by the new job.
                            if (manager.activeJobs.containsKey(info.id())) {
                                build.setDelegate(
                                    DownloadDelegate(
                                        manager.infoUpdater,
                                        manager.providerHolder.provider as StatusProvider
                                    )
                                )
                                manager.activeJobs.put(info.id(), build)
                                manager.jobRegistry.register(info.id(), build)
                                manager.logger.debug("DownloadManager starting download $info")
                                mayRun = true
                            }
                        }
                        // mayRun stays false when the id is not in activeJobs, so the job is built
                        // but never run.
                        if (mayRun) {
                            build.run()
                        }
                        // removeJob runs here after the job and again in finally, so it also
                        // happens when creating or running the job throws.
                        manager.removeJob(info)
                        manager.queueTracker.refresh()
                    }
                } catch (e3: java.lang.Exception) {
                    // Exceptions are logged, not rethrown, and the finally block still cleans up.
                    manager.logger.error("DownloadManager failed to start download $info", e3)
                } finally {
                    manager.removeJob(info)
                    manager.coordinator?.let {
                        // When a coordinator exists, a kind-1 TaskRunnable with this tag string is
                        // posted to its handler after every attempt, whether it succeeded or
                        // failed.
                        it.handlerWrapper.post(TaskRunnable(1, it, "LibGlobalFetchLib"))
                    }
                }
            }

            22 -> {
                val fileDownloader = target as ParallelFileDownloader
                val slice = argument as FileSlice
                try {
                    Thread.currentThread().name =
                        "${fileDownloader.download().namespace()}-${fileDownloader.download().id()}-Slice-${slice.position}"
                } catch (e3: Exception) { /* ignoré */
                }

                // progress is a separate object copied from the slice and handed to
                // onSliceProgress, and its downloaded field is only refreshed just before each
                // callback.
                val progress = SliceProgress().apply {
                    id = slice.id
                    position = slice.position
                    downloaded = slice.downloaded
                    startBytes = slice.startBytes
                    endBytes = slice.endBytes
                }

                // The request resumes after bytes already saved: with startBytes 1000, downloaded
                // 200 and endBytes 1999 it asks for 1200 to 1999, and sliceNum counts positions
                // from 1.
                val sliceHeaders = NamespaceProvider.createRequest(
                    fileDownloader.download(),
                    begin = slice.startBytes + slice.downloaded,
                    end = slice.endBytes,
                    sliceNum = slice.position + 1,
                )

                var br: RandomAccessFile? = null
                var response: ServerResponse? = null

                try {
                    val sliceFile = NamespaceProvider.getFile(
                        NamespaceProvider.getSlicePath(slice.id, slice.position, fileDownloader.tempDirectory)
                    )
                    val sliceOutput = RandomAccessFile(sliceFile, "rw")
                    // br keeps the file reference so finally can close it even if the request
                    // throws.
                    br = sliceOutput

                    // The request is made before the stop checks, so a stop requested now still
                    // leads to finally, where the response is disconnected.
                    response = fileDownloader.downloader.execute(sliceHeaders, fileDownloader.requestConfig)

                    // Bytes are streamed only when the request succeeded and no stop was
                    // requested; otherwise a branch below throws, unless a stop was requested, in
                    // which case the slice ends without an error.
                    if (!fileDownloader.interrupted && !fileDownloader.terminated && response != null && response.successful) {
                        fileDownloader.downloader.onStarted(sliceHeaders)

                        val buffer = ByteArray(8192)
                        // A null body is treated as end of stream (-1), so the loop below does not
                        // start.
                        var read: Int = response.body?.read(buffer, 0, buffer.size) ?: -1

                        // An endBytes below 1 becomes 0, which makes remaining zero or negative,
                        // so the loop then only runs when unknownLength is set and reads until the
                        // stream ends.
                        val endOffsetForComparison = slice.endBytes.let { if (it < 1L) 0L else it }
                        // Continuing the example, remaining is 1999 - 1200 = 799 bytes.
                        var remaining = endOffsetForComparison - (slice.startBytes + slice.downloaded)

                        var lastSave = System.nanoTime()

                        while ((fileDownloader.unknownLength || remaining > 0L) && read != -1 && !fileDownloader.terminated && !fileDownloader.interrupted) {
                            // The last chunk is cut to the slice end; reading stops after it
                            val truncated = !fileDownloader.unknownLength && read > remaining
                            // If an 8192-byte read arrives with 799 remaining, only 799 bytes are
                            // written and truncated is set.
                            val bytesRead = if (truncated) remaining.toInt() else read

                            synchronized(fileDownloader.lock) {
                                if (!fileDownloader.terminated && !fileDownloader.interrupted) {
                                    // The write offset is set before every write while holding
                                    // fileDownloader.lock, because the output writer belongs to
                                    // the downloader and every slice writes through it.
                                    fileDownloader.outputWriter?.setWriteOffset(slice.startBytes + slice.downloaded)
                                    fileDownloader.outputWriter?.write(bytesRead, buffer)
                                    if (!fileDownloader.terminated && !fileDownloader.interrupted) {
                                        slice.downloaded += bytesRead.toLong()
                                        // The slice file is truncated and rewritten with only the
                                        // new downloaded count as one long, so it holds just the
                                        // latest value.
                                        sliceOutput.seek(0L)
                                        sliceOutput.setLength(0L)
                                        sliceOutput.writeLong(slice.downloaded)
                                        fileDownloader.downloadedBytes += bytesRead.toLong()
                                    }
                                    // Envoi du callback de progression toutes les ~2000ms
                                    if (NamespaceProvider.hasIntervalElapsed(lastSave, System.nanoTime(), 2000L)) {
                                        // The callback is skipped after a stop, but lastSave is
                                        // still reset, so the next interval is measured from now.
                                        if (!fileDownloader.terminated && !fileDownloader.interrupted) {
                                            progress.downloaded = slice.downloaded
                                            fileDownloader.delegate?.onSliceProgress(
                                                fileDownloader.download(),
                                                progress,
                                                fileDownloader.progressContext
                                            )
                                        }
                                        lastSave = System.nanoTime()
                                    }
                                }
                            }

                            // The loop ends after a truncated chunk or a stop; otherwise the next
                            // read is made and, for a known length, remaining is recomputed from
                            // the updated downloaded count.
                            if (!fileDownloader.terminated && !fileDownloader.interrupted && !truncated) {
                                read = response.body?.read(buffer, 0, buffer.size) ?: -1
                                if (!fileDownloader.unknownLength) {
                                    remaining = endOffsetForComparison - (slice.startBytes + slice.downloaded)
                                }
                            } else {
                                break
                            }
                        }
                    } else if (response == null && !fileDownloader.terminated && !fileDownloader.interrupted) {
                        // These exceptions are caught below and stored like any other failure.
                        throw h0_2("empty_response_body", 0)
                    } else if (response != null && !response.successful && !fileDownloader.terminated && !fileDownloader.interrupted) {
                        throw h0_2("request_not_successful", 0)
                    } else if (!fileDownloader.terminated && !fileDownloader.interrupted) {
                        throw h0_2("unknown", 0)
                    }
                } catch (e3: Exception) {
                    fileDownloader.logger.error("FileDownloader downloads slice $slice", e3)
                    // The error is kept in throwable instead of being rethrown, so this runnable
                    // returns normally.
                    fileDownloader.throwable = e3
                } finally {
                    response?.let {
                        try {
                            fileDownloader.downloader.disconnect(it)
                        } catch (e: Exception) {
                        }
                    }
                    try {
                        br?.close()
                    } catch (e: Exception) {
                    }
                    // onSliceFinished is called on every path, after success, stop or failure, and
                    // only after the connection and file have been closed.
                    fileDownloader.onSliceFinished()
                }
            }

            // A null cache manager or map is passed on unchanged.
            23 -> EpgCacheManager.e(target as EpgCacheManager?, argument as Map<*, *>?)

            24 -> {
                val callback = target as b_2
                @Suppress("UNCHECKED_CAST")
                val arrayList = argument as ArrayList<Pair<Download, *>>
                // Each pair's first element is cast to DownloadInfo and replaced by its
                // snapshot(); a first element of another type throws ClassCastException before b
                // is called.
                callback.b(
                    arrayList.map { Pair((it.first as DownloadInfo).snapshot(), it.second) }
                )
            }

            25 -> (target as ObserverNotifier).onEvent(argument as DownloadEvent)

            26 -> (target as DownloadListener).onWaitingNetwork(argument as DownloadInfo)

            27 -> {
                val observerSet = target as ObserverSet
                synchronized(observerSet.observers) {
                    // Any registered entry is rejected
                    val iterator = observerSet.observers.iterator()
                    // Only the first entry is examined: null gives NullPointerException, any other
                    // value ClassCastException, and an empty set lets the branch finish normally.
                    if (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            throw NullPointerException()
                        }
                        throw ClassCastException()
                    }
                }
            }

            28 -> (target as ResultHandler).handle(argument as Payload?)

            else -> {
                // Any kind below 0 or above 28 lands here, so target must be a ViewController and
                // argument a View.
                val viewController = target as ViewController
                val view = argument as View
                viewController.viewHandler.handle(view)
            }
        }
    }
}
