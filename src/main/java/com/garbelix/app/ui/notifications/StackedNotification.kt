/*
 * Shows notification views stacked above the bottom of the current activity's content frame, and a
 * second copy in the first fullscreen dialog listed by DialogNavigationManager. Each instance
 * holds two Params objects: params for the activity view and paramsD for the dialog copy. Chained
 * setters fill both, and show() then displays them, while every instance shares the companion
 * lists notifications and notificationsD that record what is on screen. Showing inflates
 * R.layout.toast, styles it by ContentType, pushes older views up by bottom margin, and starts a
 * CountDownTimer whose onFinish removes the view and restacks the rest. Each tick writes the
 * remaining time back into Params, so restoreOnStart and restoreOnStartD can rebuild views with
 * their leftover time. The two views of one notification are linked through viewId and
 * secondViewId, so a click or an expiry on one side can also remove its partner.
 */
package com.garbelix.app.ui.notifications

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.NotificationsEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.ui.base.BaseActivity
import com.garbelix.app.ui.views.FontTextView
import com.garbelix.app.ui.views.TimerView
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import kotlin.UninitializedPropertyAccessException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Instances come only from create(), which passes DEFAULT_SHOWN_TIME. That value seeds shownTime
 * and leftShownTime of both params and paramsD in init, until a setTimerType call replaces it.
 */
class StackedNotification private constructor(shownTime: Int) {
    /**
     * Selects the background, icon and timer colours in setViewByType and setViewByTypeD.
     * MARKET_EVENTS_MARKET_SLEEP and MARKET_EVENTS_MARKET_LOCK set only background and icon and
     * give the timer no setupUI call.
     */
    enum class ContentType {
        SUCCESS,                        //R.attr.stacked_notification_success_container_background
        ERROR,                          //R.attr.stacked_notification_error_container_background
        GENERIC,                        //R.attr.stacked_notification_generic_container_background
        NEWS,                           //R.attr.stacked_notification_news_container_background
        MARKET_EVENTS_TREND,            //R.attr.stacked_notification_trend_container_background
        MARKET_EVENTS_PRICE_LEVEL,      //R.attr.stacked_notification_price_level_container_background
        MARKET_EVENTS_MARKET_SLEEP,     //R.attr.stacked_notification_price_level_container_background
        MARKET_EVENTS_MARKET_LOCK,      //R.attr.stacked_notification_price_level_container_background
        PRICE_ALERT                     //R.attr.stacked_notification_generic_container_background
    }

    /**
     * With ONE, show() and showD() drop the notification when an entry in their own list already
     * has identical non-empty text. MULTIPLE never drops it.
     */
    enum class RepeatType {
        ONE,
        MULTIPLE
    }

    /**
     * SHOWN makes the timer-and-close area visible and starts the timer there; HIDDEN hides the
     * whole area. The one-argument setTimerType also picks the display time from this value: 15000
     * ms for SHOWN, 3000 ms otherwise.
     */
    enum class TimerType {
        SHOWN, HIDDEN
    }

    /**
     * Mutable state of one notification view. The same object sits in a companion list, is
     * captured by its own CountDownTimer and can be handed to restore or restoreD, so a change
     * made through any of these is seen by all of them.
     */
    class Params {
        var title: String? = null
        var text: String? = null
        var contentType: ContentType = ContentType.SUCCESS
        var repeatType: RepeatType = RepeatType.MULTIPLE
        var timerType: TimerType = TimerType.HIDDEN
        /**
         * Full display span in milliseconds; setViewByType uses it as the timer's total.
         */
        var shownTime = DEFAULT_SHOWN_TIME.toLong()
        /**
         * Milliseconds still to show. It is updated on every tick and set to 0 when the timer
         * finishes. After a restore, the new CountDownTimer starts from this value rather than
         * from shownTime.
         */
        var leftShownTime: Long = 0
        /**
         * The timer that removes the view when it runs out. showView replaces it, and removeSingle
         * and removeAll cancel it so that its onFinish does not run afterwards.
         */
        var countDownTimer: CountDownTimer? = null
        /**
         * Id generated when a view is inflated for this entry; it stays 0 until then. Both lookup
         * helpers treat 0 as "no view".
         */
        var viewId = 0
        /**
         * viewId of the paired view in the other list, written by show() and restoreOnStartD. The
         * lookups with checkSecondViewId use it so a click or an expiry on one side can find the
         * partner.
         */
        var secondViewId = 0
        /**
         * Invoked by the click handler after the clicked view and its partner have been removed.
         */
        var onViewClickedAction: (() -> Unit)? = null

        /**
         * An entry with neither title nor text is never inflated. An empty string still counts as
         * content for this check.
         */
        val isEmpty: Boolean
            get() = title == null && text == null
    }

    /**
     * State of the view in the activity content frame; restore swaps in a different object.
     */
    private var params: Params
    /**
     * State of the copy placed in a fullscreen dialog. The same setters fill it, and restoreD
     * swaps in a different object.
     */
    private var paramsD: Params
    /**
     * Set by create from the application; showView and showViewD dereference it with !!, so
     * instances must come from create.
     */
    private var layoutInflater: LayoutInflater? = null
    /**
     * Null when create found no usable activity or the activity was finishing. Activity-side
     * methods such as showView, addToView, removeSingle and removeAll then return early, but showD
     * can still place the dialog copy.
     */
    private var currentActivity: BaseActivity? = null
    /**
     * Computed once in create; when a list grows beyond it, its entry at index 0 is removed.
     */
    private var maxNotifications = 0

    /**
     * Resolved through the Hilt entry point on first access, using the application context, so it
     * does not depend on currentActivity.
     */
    val applicationSettingsManager: ApplicationSettingsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            NotificationsEntryPoints.StackedNotificationEntryPoint::class.java
        ).applicationSettingsManager
    }

    /**
     * Supplies fullscreenDialogsForStackedNotifications. Every dialog-side method reads that list
     * again on each call, so the dialog that receives views follows the list's current contents.
     */
    val dialogNavigationManager: DialogNavigationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            NotificationsEntryPoints.StackedNotificationEntryPoint::class.java
        ).dialogNavigationManager
    }

    /**
     * Both Params start with equal shown and remaining time, so a timer created right after create
     * counts down the full span.
     */
    init {
        params = Params()
        params.shownTime = shownTime.toLong()
        params.leftShownTime = shownTime.toLong()
        paramsD = Params()
        paramsD.shownTime = shownTime.toLong()
        paramsD.leftShownTime = shownTime.toLong()
    }

    companion object {
        /**
         * Prefix joined with the viewId to form each view's tag. getViewsByTag and getViewsByTagD
         * match on it, so cleanOnCreate and removeAll also catch views that no longer have an
         * entry in a list.
         */
        val VIEW_TAG_PREFIX = "StackedNotification_"

        // Time for how long the notification will be displayed, in milliseconds.
        const val DEFAULT_SHOWN_TIME = 3000
        /**
         * Display time in milliseconds chosen by setTimerType(SHOWN) when no explicit time is
         * given.
         */
        const val TIMER_SHOWN_TIME = 15000
        /**
         * Tick interval of every CountDownTimer in milliseconds. It is also the floor for
         * leftShownTime: any smaller value is raised before a timer starts.
         */
        const val TICK_SAVE_TIME = 20L

        // Fade in animation duration in milliseconds.
        private const val ALPHA_ANIMATION_DURATION = 300

        // Height of a single notification.
        private val HEIGHT = ResourcesProvider.resources
            .getDimensionPixelSize(R.dimen.stacked_notification_height)

        // Number of notification heights left free when computing the maximum number of
        // simultaneously displayed notifications.
        private const val EXCLUDE_LAST = 3

        /**
         * Shared by every instance and holding activity-side entries in show order, with index 0
         * the oldest. rearrange derives each view's bottom margin from its index here.
         */
        private val notifications = ArrayList<Params>()
        /**
         * Shared dialog-side entries. While no fullscreen dialog exists, this list still holds
         * entries with a running timer but no view, waiting for restoreOnStartD.
         */
        private val notificationsD = ArrayList<Params>()

        /**
         * Binds the new instance to the given activity, or to the application's
         * currentBaseActivity when none is given. A finishing activity leaves currentActivity
         * null, and the rest of the setup runs regardless.
         */
        fun create(activity: BaseActivity? = null): StackedNotification {
            val stackedNotification = StackedNotification(DEFAULT_SHOWN_TIME)
            try {
                if (activity == null) {
                    val currActivity = ActivTraderApplication.instance.currentBaseActivity
                    if (!currActivity.isFinishing) {
                        stackedNotification.currentActivity = currActivity
                    }
                } else if (!activity.isFinishing) {
                    stackedNotification.currentActivity = activity
                }
            } catch (exception: UninitializedPropertyAccessException) {
                stackedNotification.currentActivity = null
                if (!BuildUtils.isProd()) {
                    throw exception
                }
            } catch (exception: Exception) {
                stackedNotification.currentActivity = null
                if (!BuildUtils.isProd()) {
                    throw exception
                }
            }
            // Taken from the application rather than the activity, so it exists even when
            // currentActivity is null.
            stackedNotification.layoutInflater =
                ActivTraderApplication.instance.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater
            // Screen height in notification slots, minus EXCLUDE_LAST slots, using integer
            // division. With 2000 px height and HEIGHT 200: (2000 - 600) / 200 = 7.
            stackedNotification.maxNotifications =
                (ResourcesProvider.displayMetrics.heightPixels - HEIGHT * EXCLUDE_LAST) / HEIGHT
            return stackedNotification
        }

        /**
         * True while either shared list has an entry, including dialog entries that are only
         * queued and have no view.
         */
        fun haveShownNotifications(): Boolean {
            return notifications.size + notificationsD.size > 0
        }

        /**
         * Runs the action at once on the calling thread; nothing is stored for later.
         */
        fun setOnAllNotificationsAreHiddenAction(action: () -> Unit) {
            action()
        }
    }

    /**
     * Removes every tagged view from the activity content frame but leaves notifications
     * untouched, so restoreOnStart can inflate those entries again.
     */
    fun cleanOnCreate() {
        if (currentActivity != null) {
            val container = currentActivity!!.findViewById<View>(android.R.id.content) as FrameLayout
            // Views are collected first and removed afterwards, so removal does not shift the
            // child indexes being scanned.
            val toasts = this.getViewsByTag(container as FrameLayout)
            if (toasts.isNotEmpty()) {
                for (toast in toasts) {
                    container.removeView(toast)
                }
            }
        }
    }

    /**
     * Same cleanup for each fullscreen dialog; a dialog without a window decor view is skipped,
     * and notificationsD is kept.
     */
    fun cleanOnCreateD() {
        for (dialog in dialogNavigationManager.fullscreenDialogsForStackedNotifications) {
            val container = (dialog.dialog?.window?.decorView as ViewGroup?) ?: continue
            val toasts = this.getViewsByTagD(container)
            if (toasts.isNotEmpty()) {
                for (toast in toasts) {
                    container.removeView(toast)
                }
            }
        }
    }

    /**
     * Rebuilds every activity entry in the current activity. It first clears stale tagged views so
     * that no view appears twice.
     */
    fun restoreOnStart() {
        cleanOnCreate()
        if (currentActivity != null) {
            if (notifications.isNotEmpty()) {
                // The list is copied and cleared before re-showing because each show() adds its
                // entry back. With RepeatType.ONE, an entry is compared only against those already
                // re-added in this loop.
                val currentActivityNotifications = ArrayList(notifications)
                notifications.clear()
                for (params in currentActivityNotifications) {
                    // Each entry gets a new instance sharing the same Params object, plus a new
                    // view, a new viewId and a timer started from its leftShownTime. That
                    // instance's paramsD is empty, so no dialog copy is made, and show() then
                    // writes its viewId, which is 0, into secondViewId.
                    create(currentActivity).restore(params).show()
                }
            }
        }
    }

    /**
     * Re-inflates every notificationsD entry into the first fullscreen dialog, including entries
     * queued while no dialog existed. With no fullscreen dialog nothing happens and the entries
     * stay queued.
     */
    fun restoreOnStartD() {
        cleanOnCreateD()
        for (dialog in dialogNavigationManager.fullscreenDialogsForStackedNotifications) {
            if (notificationsD.isNotEmpty()) {
                val currentActivityNotifications = ArrayList(notificationsD)
                notificationsD.clear()
                for (params in currentActivityNotifications) {
                    // The partner lookup runs before showD because showViewD gives the entry a new
                    // viewId; after that, the old id could no longer be matched in notifications.
                    val position = getParamsByViewId(params.viewId, true)
                    create(currentActivity).restoreD(params).showD()
                    if (position >= 0) {
                        // Points the activity entry at the dialog view's new id, so a later click
                        // or expiry still finds the pair.
                        notifications[position].secondViewId = params.viewId
                    }
                }
                // The block runs once, for the first dialog; the loop only guards against an empty
                // dialog list.
                break
            }
        }
    }

    /**
     * Adopts a Params that is already in use, so the next show() reuses its text, type, remaining
     * time and timer instead of this instance's own values.
     */
    private fun restore(params: Params): StackedNotification {
        this.params = params
        return this
    }

    /**
     * Same as restore for paramsD; restoreOnStartD calls showD right after it.
     */
    private fun restoreD(params: Params): StackedNotification {
        this.paramsD = params
        return this
    }

    /**
     * Sets each activity notification's bottom margin from its list index. When pushing up, the
     * shift is index + 2, so existing entries clear the slot at HEIGHT + margin that addToView
     * gives the new view. With HEIGHT 200 and margin 16, index 0 moves to 416 and index 1 to 616.
     * When not pushing, the shift is index + 1, so each keeps a slot of its own from HEIGHT + margin up.
     */
    private fun rearrange(isPushingUp: Boolean) {
        var i = 0
        for (item in notifications) {
            // Entries whose view cannot be found are skipped but still use up an index, so the
            // views above them keep their gap.
            val view = getViewByViewId(item.viewId)
            if (view != null) {
                var shift = i
                if (isPushingUp) shift += EXCLUDE_LAST - 1
                if (!isPushingUp) shift++
                val bottomMargin = shift * HEIGHT + ResourcesProvider.getDimensionPixelSize(
                    R.dimen.stacked_notification_margin_bottom
                )
                val layoutParams = view.layoutParams as LayoutParams
                // Only a changed margin triggers requestLayout, so entries that did not move cost
                // no layout pass.
                if (layoutParams.bottomMargin != bottomMargin) {
                    layoutParams.bottomMargin = bottomMargin
                    view.requestLayout()
                }
            }
            i++
        }
    }

    /**
     * Same stacking as rearrange for notificationsD, with the navigation bar height added so the
     * views sit above it in the dialog decor view. With HEIGHT 200, margin 16 and a 48 px bar,
     * pushing up moves index 0 to 2 * 200 + 16 + 48 = 464.
     */
    private fun rearrangeD(isPushingUp: Boolean) {
        var i = 0
        for (item in notificationsD) {
            val view = getViewByViewIdD(item.viewId)
            if (view != null) {
                var shift = i
                if (isPushingUp) shift += EXCLUDE_LAST - 1
                if (!isPushingUp) shift++
                val bottomMargin = shift * HEIGHT +
                        (ResourcesProvider.getDimensionPixelSize(
                            R.dimen.stacked_notification_margin_bottom
                        ) +
                        ResourcesProvider.getNavigationBarHeight())
                val layoutParams = view.layoutParams as LayoutParams
                if (layoutParams.bottomMargin != bottomMargin) {
                    layoutParams.bottomMargin = bottomMargin
                    view.requestLayout()
                }
            }
            i++
        }
    }

    /**
     * Attaches the view to the activity content frame at bottom centre, in the lowest slot at
     * HEIGHT plus the bottom margin; later rearrange calls move it. Does nothing without an
     * activity.
     */
    private fun addToView(view: View) {
        if (currentActivity == null) {
            return
        }
        val container = currentActivity!!.findViewById<View>(android.R.id.content) as FrameLayout
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        params.leftMargin = 0
        params.bottomMargin = HEIGHT + ResourcesProvider.getDimensionPixelSize(
            R.dimen.stacked_notification_margin_bottom
        )
        // Margins apply on all devices; tablets also get a maximum width.
        params.marginStart = ResourcesProvider.getDimensionPixelSize(
            R.dimen.stacked_notification_margin_left_right
        )
        params.marginEnd = ResourcesProvider.getDimensionPixelSize(
            R.dimen.stacked_notification_margin_left_right
        )
        if (ResourcesProvider.isTablet()) {
            // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the width the content
            // wants. Only when that width exceeds the maximum is the width fixed to the maximum;
            // otherwise it stays WRAP_CONTENT.
            view.measure(0, 0)
            if (view.measuredWidth >
                ResourcesProvider.getDimensionPixelSize(
                    R.dimen.stacked_notification_max_width
                ))
            {
                params.width = ResourcesProvider.getDimensionPixelSize(
                    R.dimen.stacked_notification_max_width
                )
            }
        }
        container.addView(view, params)
    }

    /**
     * Same placement in the first fullscreen dialog that has a window decor view, with the
     * navigation bar height added to the bottom margin. If no dialog qualifies, the view is
     * attached nowhere.
     */
    private fun addToViewD(view: View) {
        for (dialog in dialogNavigationManager.fullscreenDialogsForStackedNotifications) {
            val container = (dialog.dialog?.window?.decorView as? ViewGroup) ?: continue
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            params.leftMargin = 0
            params.bottomMargin = HEIGHT + ResourcesProvider.getDimensionPixelSize(
                R.dimen.stacked_notification_margin_bottom
            ) + ResourcesProvider.getNavigationBarHeight()
            // Margins apply on all devices; tablets also get a maximum width.
            params.marginStart = ResourcesProvider.getDimensionPixelSize(
                R.dimen.stacked_notification_margin_left_right
            )
            params.marginEnd = ResourcesProvider.getDimensionPixelSize(
                R.dimen.stacked_notification_margin_left_right
            )
            if (ResourcesProvider.isTablet()) {
                view.measure(0, 0)
                if (view.measuredWidth >
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_max_width
                    ))
                {
                    params.width = ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_max_width
                    )
                }
            }
            container.addView(view, params)
            break
        }
    }

    /**
     * Inflates, styles and stacks the activity view for params, then starts the timer that removes
     * it. Returns without effect when there is no activity or no title and text.
     */
    private fun showView() {
        if (currentActivity != null) {
            if (params.isEmpty) {
                return
            }
            // A finishing activity gets no view; params is queued so that a later restoreOnStart
            // can show it.
            if (currentActivity!!.isFinishing) {
                notifications.add(params)
                return
            }
            val view = layoutInflater!!.inflate(R.layout.toast, null, false)
            // A fresh id for each inflation; it also serves as containerId for setViewByType and
            // forms part of the tag.
            params.viewId = View.generateViewId()
            view.id = params.viewId
            view.tag = VIEW_TAG_PREFIX + params.viewId
            if (BuildUtils.isAutomation()) {
                view.contentDescription = "applicationMessage"
            }
            // Remaining time below one tick is raised to 20 * 1 + 10 = 30 ms before the timer is
            // built.
            if (params.leftShownTime < TICK_SAVE_TIME) {
                params.leftShownTime = TICK_SAVE_TIME * 1 + 10
            }
            setViewByType(view, params.viewId)
            // Existing views move up before params joins the list, so this pass does not touch the
            // new view, which addToView places in the lowest slot.
            rearrange(true)
            notifications.add(params)
            addToView(view)
            // Past the limit, the oldest entry, at index 0, loses its view and timer. With
            // maxNotifications 7, the eighth show drops the first.
            if (notifications.size > maxNotifications) {
                removeSingle(0)
            }
            fadeIn(view)
            // Cancels a timer left over from an earlier showing of the same Params after restore,
            // so only one timer writes leftShownTime.
            params.countDownTimer?.cancel()
            params.countDownTimer = object : CountDownTimer(
                params.leftShownTime, TICK_SAVE_TIME
            ) {
                // Storing the remaining time here lets a later restore resume from it.
                override fun onTick(millisUntilFinished: Long) {
                    params.leftShownTime = millisUntilFinished
                }

                override fun onFinish() {
                    params.leftShownTime = 0
                    // Clear the animation before removing the view from the layout.
                    val viewAux = getViewByViewId(params.viewId)
                    if (viewAux != null) {
                        val timerView: TimerView? =
                            viewAux.findViewById(R.id.toastTimer_TimerView)
                        timerView?.stop()
                        viewAux.clearAnimation()
                        if (currentActivity != null) {
                            val container = currentActivity!!.findViewById<View>(
                                android.R.id.content
                            ) as FrameLayout
                            container.removeView(viewAux)
                        }
                        try {
                            // Pauses the calling thread for 75 ms after the view leaves the
                            // layout; an interruption is only printed.
                            Thread.sleep(75)
                        } catch (exception: InterruptedException) {
                            exception.printStackTrace()
                        }
                    }
                    // Removal matches by identity, since Params does not override equals. The
                    // remaining views are then restacked from index 0.
                    notifications.remove(params)
                    rearrange(false)

                    // Without fullscreen dialogs, the paired dialog notification is dropped too.
                    if (dialogNavigationManager.fullscreenDialogsForStackedNotifications.isEmpty()) {
                        // Finds the dialog entry whose viewId or secondViewId equals this view's
                        // id. show() stored params.viewId as paramsD.secondViewId, so this finds
                        // the queued partner, which has no view.
                        val secondViewIdPosition = getParamsByViewIdD(params.viewId, true)
                        if (secondViewIdPosition >=0) {
                            notificationsD.removeAt(secondViewIdPosition)
                            rearrangeD(false)
                        }
                    }
                }
            }
            params.countDownTimer!!.start()
        }
    }

    /**
     * The paramsD entry is built once and shown in the first fullscreen dialog. Any
     * IllegalStateException raised while building or attaching is swallowed, leaving whatever was
     * done up to that point.
     */
    private fun showViewD() {
        try {
            if (paramsD.isEmpty) {
                return
            }
            // Read once here. When the list is empty the entry is only timed and queued; otherwise
            // it gets a view.
            val fullscreenDialogsForStackedNotifications= dialogNavigationManager.fullscreenDialogsForStackedNotifications
            if (fullscreenDialogsForStackedNotifications.isEmpty()) {
                // The new entry lasts at least as long as the last queued one. With 3000 ms left
                // and the last entry at 4200 ms, it becomes 4200; with an empty list the lower
                // bound is 0.
                paramsD.leftShownTime =
                    paramsD.leftShownTime.coerceAtLeast(
                        notificationsD.lastOrNull()?.leftShownTime ?: 0
                    )
                // In this branch, a remaining time below one tick becomes 20 * 1 + 1500 = 1520 ms.
                if (paramsD.leftShownTime < TICK_SAVE_TIME) {
                    paramsD.leftShownTime = TICK_SAVE_TIME * 1 + 1500
                }
                // A timer is created only when none exists, so a Params that already carries a
                // timer keeps it running rather than getting a second one.
                if (paramsD.countDownTimer == null) {
                    paramsD.countDownTimer = object : CountDownTimer(
                        paramsD.leftShownTime, TICK_SAVE_TIME
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            paramsD.leftShownTime = millisUntilFinished
                        }

                        // While the entry is queued its viewId is 0, so getViewByViewIdD returns
                        // null and only the list entry is removed.
                        override fun onFinish() {
                            paramsD.leftShownTime = 0
                            // Clear the animation before removing the view from the dialogs.
                            val viewAux = getViewByViewIdD(paramsD.viewId)
                            if (viewAux != null) {
                                val timerView: TimerView? =
                                    viewAux.findViewById(R.id.toastTimer_TimerView)
                                timerView?.stop()
                                viewAux.clearAnimation()
                                for (dialog in dialogNavigationManager.fullscreenDialogsForStackedNotifications) {
                                    val container = (dialog.dialog?.window?.decorView as? ViewGroup) ?: continue
                                    container.removeView(viewAux)
                                }
                                try {
                                    Thread.sleep(75)
                                } catch (exception: InterruptedException) {
                                    exception.printStackTrace()
                                }
                            }
                            notificationsD.remove(paramsD)
                            rearrangeD(false)
                        }
                    }
                    paramsD.countDownTimer!!.start()
                }
                // The entry is queued for restoreOnStartD, which gives it a view once a fullscreen
                // dialog exists.
                notificationsD.add(paramsD)
            } else {
                for (dialog in fullscreenDialogsForStackedNotifications) {
                    // With a null root, the attach flag has no effect and the inflated layout root
                    // is returned.
                    val view = layoutInflater!!.inflate(R.layout.toast, null, true)
                    this@StackedNotification.paramsD.viewId = View.generateViewId()
                    view.id = this@StackedNotification.paramsD.viewId
                    view.tag = VIEW_TAG_PREFIX + this@StackedNotification.paramsD.viewId
                    if (BuildUtils.isAutomation()) {
                        view.contentDescription = "applicationMessage"
                    }
                    // Remaining time below one tick is raised to 30 ms, as in showView.
                    if (this@StackedNotification.paramsD.leftShownTime < TICK_SAVE_TIME) {
                        this@StackedNotification.paramsD.leftShownTime = TICK_SAVE_TIME * 1 + 10
                    }
                    setViewByTypeD(view, this@StackedNotification.paramsD.viewId)
                    // Existing dialog views move up before this entry joins notificationsD, the
                    // same order as in showView.
                    rearrangeD(true)
                    notificationsD.add(this@StackedNotification.paramsD)
                    addToViewD(view)
                    // Past the limit, the oldest dialog entry is removed.
                    if (notificationsD.size > maxNotifications) {
                        removeSingleD(0)
                    }
                    fadeIn(view)
                    // Cancels any timer from the queued phase, so the new one counts down from the
                    // leftShownTime the old timer had reached.
                    paramsD.countDownTimer?.cancel()
                    paramsD.countDownTimer = object : CountDownTimer(
                        paramsD.leftShownTime, TICK_SAVE_TIME
                    ) {
                        override fun onTick(millisUntilFinished: Long) {
                            paramsD.leftShownTime = millisUntilFinished
                        }

                        override fun onFinish() {
                            paramsD.leftShownTime = 0
                            // Clear the animation before removing the view from the dialogs.
                            val viewAux = getViewByViewIdD(paramsD.viewId)
                            if (viewAux != null) {
                                val timerView: TimerView? =
                                    viewAux.findViewById(R.id.toastTimer_TimerView)
                                timerView?.stop()
                                viewAux.clearAnimation()
                                for (dialog in dialogNavigationManager.fullscreenDialogsForStackedNotifications) {
                                    val container = (dialog.dialog?.window?.decorView as? ViewGroup) ?: continue
                                    container.removeView(viewAux)
                                }
                                try {
                                    Thread.sleep(75)
                                } catch (exception: InterruptedException) {
                                    exception.printStackTrace()
                                }
                            }
                            notificationsD.remove(paramsD)
                            rearrangeD(false)
                        }
                    }
                    paramsD.countDownTimer!!.start()
                    // One view is kept per notification, in the first fullscreen dialog.
                    break
                }
            }
        } catch (exception: IllegalStateException) {
            // Ignored.
        }
    }

    /**
     * Shows the activity view and then the dialog copy, unless the app is in the background or the
     * bound activity is finishing. A null activity does not stop the call: showView then does
     * nothing, but showD may still place the dialog copy.
     */
    fun show() {
        if (!ActivTraderApplication.instance.isInBackground) {
            if (currentActivity?.isFinishing == true) {
                return
            }
            // Only non-empty text is compared, and title is ignored. If an entry showing "Saved"
            // exists, a new ONE notification with text "Saved" is dropped entirely, including its
            // dialog copy.
            if (params.repeatType == RepeatType.ONE) {
                for (item in notifications) {
                    if (params.text.isNotNullAndEmpty()) {
                        if (item.text.isNotNullAndEmpty()) {
                            if (item.text == params.text) {
                                return
                            }
                        }
                    }
                }
            }
            showView()
            showD()
            // Set after both show steps because they generate the ids. When paramsD was only
            // queued, its viewId is still 0 and params.secondViewId becomes 0.
            params.secondViewId = paramsD.viewId
            paramsD.secondViewId = params.viewId
        }
    }

    /**
     * Dialog-side counterpart of show(), also called by restoreOnStartD; its ONE check looks only
     * at notificationsD.
     */
    fun showD() {
        if (!ActivTraderApplication.instance.isInBackground) {
            if (currentActivity?.isFinishing == true) {
                return
            }
            if (paramsD.repeatType == RepeatType.ONE) {
                for (item in notificationsD) {
                    if (paramsD.text.isNotNullAndEmpty()) {
                        if (item.text.isNotNullAndEmpty()) {
                            if (item.text == paramsD.text) {
                                return
                            }
                        }
                    }
                }
            }
            showViewD()
        }
    }

    /**
     * Removes the entry at position together with its view, and cancels its timer so its onFinish
     * does not run later. A position at or beyond the list size is ignored, and restacking is left
     * to the caller.
     */
    fun removeSingle(
        position: Int
    ) {
        if (currentActivity == null) {
            return
        }
        if (notifications.size > position) {
            val params = notifications[position]
            val view = getViewByViewId(params.viewId)
            if (view != null) {
                val timerView: TimerView? = view.findViewById(R.id.toastTimer_TimerView)
                timerView?.stop()
                view.clearAnimation()
                val container = currentActivity!!.findViewById<View>(
                    android.R.id.content
                ) as FrameLayout
                container.removeView(view)
            }
            params.countDownTimer?.cancel()
            notifications.removeAt(position)
        }
    }

    /**
     * With no fullscreen dialog, the entry is only removed from the list and its timer is not
     * cancelled. Otherwise its view is taken out of the first dialog, its timer is cancelled and
     * it leaves the list; a position beyond the list size is then ignored.
     */
    fun removeSingleD(
        position: Int
    ) {
        val fullscreenDialogsForStackedNotifications = dialogNavigationManager.fullscreenDialogsForStackedNotifications
        if (fullscreenDialogsForStackedNotifications.isEmpty()) {
            notificationsD.removeAt(position)
        } else {
            for (dialog in fullscreenDialogsForStackedNotifications) {
                if (notificationsD.size > position) {
                    val params = notificationsD[position]
                    val view: View? = getViewByViewIdD(params.viewId)
                    if (view != null) {
                        val timerView: TimerView? = view.findViewById(R.id.toastTimer_TimerView)
                        timerView?.stop()
                        view.clearAnimation()
                        val container = dialog.dialog?.window?.decorView as ViewGroup
                        container.removeView(view)
                    }
                    params.countDownTimer?.cancel()
                    notificationsD.removeAt(position)
                    break
                }
            }
        }
    }

    /**
     * Removes every tagged view from the activity frame, cancels all activity timers and empties
     * notifications. Without an activity it returns early, leaving the list and its timers as they
     * are.
     */
    fun removeAll() {
        if (currentActivity == null) {
            return
        }
        val container = currentActivity!!.findViewById<View>(android.R.id.content) as FrameLayout
        val toasts = getViewsByTag(container)
        if (toasts.isNotEmpty()) {
            for (toast in toasts) {
                toast.gone()
                val timerView = toast.findViewById<TimerView>(R.id.toastTimer_TimerView)
                timerView?.stop()
                container.removeView(toast)
            }
        }
        for (params in notifications) {
            params.countDownTimer?.cancel()
        }
        notifications.clear()
    }

    /**
     * Removes tagged views from each dialog that has a decor view. Timers are cancelled and
     * notificationsD is emptied on the first such dialog; with none, the list and its timers stay
     * as they are.
     */
    fun removeAllD() {
        val fullscreenDialogsForStackedNotifications = dialogNavigationManager.fullscreenDialogsForStackedNotifications
        for (dialog in fullscreenDialogsForStackedNotifications) {
            val container = (dialog.dialog?.window?.decorView as ViewGroup?) ?: continue
            val toasts = getViewsByTagD(container)
            if (toasts.isNotEmpty()) {
                for (toast in toasts) {
                    toast.gone()
                    val timerView = toast.findViewById<TimerView>(R.id.toastTimer_TimerView)
                    timerView?.stop()
                    container.removeView(toast)
                }
            }
            for (params in notificationsD) {
                params.countDownTimer?.cancel()
            }
            notificationsD.clear()
        }
    }

    /**
     * Returns the index of the first entry whose viewId matches or, when checkSecondViewId is set,
     * whose secondViewId matches; each entry's own viewId is tested first. Returns -1 for viewId 0
     * or when nothing matches.
     */
    fun getParamsByViewId(viewId: Int, checkSecondViewId: Boolean = false): Int {
        val position: Int
        if (viewId != 0) {
            for (item in notifications) {
                if (item.viewId == viewId) {
                    position = notifications.indexOf(item)
                    return position
                } else if (checkSecondViewId) {
                    if (item.secondViewId == viewId) {
                        position = notifications.indexOf(item)
                        return position
                    }
                }
            }
        }

        return -1
    }

    /**
     * Same search over notificationsD, used to find a dialog entry or the dialog partner of an
     * activity view.
     */
    fun getParamsByViewIdD(viewId: Int, checkSecondViewId: Boolean = false): Int {
        val position: Int
        if (viewId != 0) {
            for (item in notificationsD) {
                if (item.viewId == viewId) {
                    position = notificationsD.indexOf(item)
                    return position
                } else if (checkSecondViewId) {
                    if (item.secondViewId == viewId) {
                        position = notificationsD.indexOf(item)
                        return position
                    }
                }
            }
        }

        return -1
    }

    /**
     * Fills an inflated toast from params: text, icon and colours by contentType, the timer area
     * by timerType, and a click handler. containerId is the view's own id, so findViewById returns
     * the root view and the background goes on it.
     */
    private fun setViewByType(view: View, containerId: Int) {
        val container = view.findViewById<LinearLayout>(containerId)
        val icon = view.findViewById<ImageView>(R.id.toastIcon_ImageView)
        val text = view.findViewById<FontTextView>(R.id.toastText_TextView)
        val timerAndClose = view.findViewById<FrameLayout>(R.id.toastTimerAndClose_FrameLayout)
        val close = view.findViewById<ImageView>(R.id.toastClose_ImageView)
        // Falls back to the first child of the timer container when the timer isn't found by id.
        val timer = view.findViewById<TimerView>(R.id.toastTimer_TimerView) ?: timerAndClose.getChildAt(0) as TimerView
        // A title is joined to the text as "title: text"; with a null or empty title the text
        // stands alone. removeHtml processes the combined string.
        if (params.title.isNotNullAndEmpty()) {
            val title = params.title + ": "
            text.text = ResourcesProvider.removeHtml(title + params.text)
        } else {
            text.text = ResourcesProvider.removeHtml(params.text)
        }
        // Every type gets the same close icon; only the fallback branch also tints it.
        close.setImageDrawable(
            ResourcesProvider.getDrawableAttr(R.attr.stacked_notification_close_icon)
        )
        when (params.contentType) {
            ContentType.SUCCESS -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_success_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_done_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_success_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_success_timer_background_color
                    ))
            }
            ContentType.ERROR -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_error_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_exclamation_mark_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_error_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_error_timer_background_color
                    ))
            }
            ContentType.GENERIC -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_generic_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_generic_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_background_color
                    ))
            }
            ContentType.NEWS -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_news_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_news_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_news_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_news_timer_background_color
                    ))
            }
            ContentType.MARKET_EVENTS_TREND -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_trend_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_trend_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_trend_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_trend_timer_background_color
                    ))
            }
            ContentType.MARKET_EVENTS_PRICE_LEVEL -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_price_level_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_price_level_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_price_level_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_price_level_timer_background_color
                    ))
            }
            ContentType.MARKET_EVENTS_MARKET_SLEEP -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_price_level_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_market_sleep_icon
                    )
                )
            }
            ContentType.MARKET_EVENTS_MARKET_LOCK -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_price_level_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_market_lock_icon
                    )
                )
            }
            ContentType.PRICE_ALERT -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_generic_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_price_alert_completed_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_background_color
                    ))
            }
            else -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                    R.attr.stacked_notification_other_container_background
                )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_done_icon
                    )
                )
                close.setColorFilter(
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_other_close_icon_color
                    ),
                    PorterDuff.Mode.SRC_IN)
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_other_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_other_timer_background_color
                    ))
            }
        }
        if (params.timerType == TimerType.SHOWN) {
            timerAndClose.visible()
            // With shownTime 15000 and 9000 ms left, setTime receives 15000 and 6000. A
            // leftShownTime outside 0..shownTime passes shownTime for both arguments.
            if (params.leftShownTime >= 0 && params.leftShownTime <= params.shownTime) {
                timer.setTime(params.shownTime, params.shownTime - params.leftShownTime)
            } else {
                timer.setTime(params.shownTime, params.shownTime)
            }
            timer.start()
        } else {
            timerAndClose.gone()
        }
        // it.id is this view's viewId. The activity entry is matched on its own id only, while the
        // dialog list is also searched by secondViewId, so the paired dialog copy is removed too.
        view.setOnClickListener {
            if (it != null) {
                val viewPosition = getParamsByViewId(it.id, false)
                if (viewPosition != -1) {
                    removeSingle(viewPosition)
                    rearrange(false)
                }
                val viewPositionD = getParamsByViewIdD(it.id, true)
                if (viewPositionD != -1) {
                    removeSingleD(viewPositionD)
                    rearrangeD(false)
                }
                // The action runs after the removals, even when neither list held the clicked
                // view.
                params.onViewClickedAction?.let { it() }
            }
        }
    }

    /**
     * Same styling as setViewByType, read from paramsD instead of params.
     */
    private fun setViewByTypeD(view: View, containerId: Int) {
        val container = view.findViewById<LinearLayout>(containerId)
        val icon = view.findViewById<ImageView>(R.id.toastIcon_ImageView)
        val text = view.findViewById<FontTextView>(R.id.toastText_TextView)
        val timerAndClose = view.findViewById<FrameLayout>(R.id.toastTimerAndClose_FrameLayout)
        val close = view.findViewById<ImageView>(R.id.toastClose_ImageView)
        // Falls back to the first child of the timer container when the timer isn't found by id.
        val timer = view.findViewById<TimerView>(R.id.toastTimer_TimerView) ?: timerAndClose.getChildAt(0) as TimerView
        if (paramsD.title.isNotNullAndEmpty()) {
            val title = paramsD.title + ": "
            text.text = ResourcesProvider.removeHtml(title + paramsD.text)
        } else {
            text.text = ResourcesProvider.removeHtml(paramsD.text)
        }
        close.setImageDrawable(
            ResourcesProvider.getDrawableAttr(R.attr.stacked_notification_close_icon)
        )
        when (paramsD.contentType) {
            ContentType.SUCCESS -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_success_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_done_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_success_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_success_timer_background_color
                    ))
            }
            ContentType.ERROR -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_error_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_exclamation_mark_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_error_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_error_timer_background_color
                    ))
            }
            ContentType.GENERIC -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_generic_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_generic_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_background_color
                    ))
            }
            ContentType.NEWS -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_news_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_news_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_news_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_news_timer_background_color
                    ))
            }
            ContentType.MARKET_EVENTS_TREND -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_trend_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_trend_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_trend_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_trend_timer_background_color
                    ))
            }
            ContentType.MARKET_EVENTS_PRICE_LEVEL -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_price_level_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_price_level_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_price_level_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_price_level_timer_background_color
                    ))
            }
            ContentType.MARKET_EVENTS_MARKET_SLEEP -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_price_level_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_market_sleep_icon
                    )
                )
            }
            ContentType.MARKET_EVENTS_MARKET_LOCK -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_price_level_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_notification_market_lock_icon
                    )
                )
            }
            ContentType.PRICE_ALERT -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_generic_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_price_alert_completed_icon
                    )
                )
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_generic_timer_background_color
                    ))
            }
            else -> {
                container.background =
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_other_container_background
                    )
                icon.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.stacked_notification_done_icon
                    )
                )
                close.setColorFilter(
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_other_close_icon_color
                    ),
                    PorterDuff.Mode.SRC_IN)
                timer.setupUI(
                    ResourcesProvider.getDimensionPixelSize(
                        R.dimen.stacked_notification_timer_line_width
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_other_timer_line_color
                    ),
                    ResourcesProvider.getColorAttr(
                        R.attr.stacked_notification_other_timer_background_color
                    ))
            }
        }
        if (paramsD.timerType == TimerType.SHOWN) {
            timerAndClose.visible()
            if (paramsD.leftShownTime >= 0 && paramsD.leftShownTime <= paramsD.shownTime) {
                timer.setTime(paramsD.shownTime, paramsD.shownTime - paramsD.leftShownTime)
            } else {
                timer.setTime(paramsD.shownTime, paramsD.shownTime)
            }
            timer.start()
        } else {
            timerAndClose.gone()
        }
        // Removes this dialog entry first, then any activity entry whose viewId or secondViewId
        // equals this view's id; restoreOnStartD keeps that id current.
        view.setOnClickListener {
            if (it != null) {
                val viewPositionD = getParamsByViewIdD(it.id, false)
                if (viewPositionD != -1) {
                    removeSingleD(viewPositionD)
                    rearrangeD(false)
                }
                val viewPosition = getParamsByViewId(it.id, true)
                if (viewPosition != -1) {
                    removeSingle(viewPosition)
                    rearrange(false)
                }
                paramsD.onViewClickedAction?.let { it() }
            }
        }
    }

    /**
     * Searches the activity content frame, including nested views. Returns null without an
     * activity or for viewId 0.
     */
    fun getViewByViewId(viewId: Int): View? {
        if (currentActivity != null) {
            if (viewId != 0) {
                val container =
                    currentActivity!!.findViewById<View>(android.R.id.content) as FrameLayout
                return container.findViewById(viewId)
            }
        }
        return null
    }

    /**
     * Looks only in the first fullscreen dialog. Returns null when the list is empty, when viewId
     * is 0, or when that dialog has no decor view, even if a later dialog has one.
     */
    fun getViewByViewIdD(viewId: Int): View? {
        for (fragment in dialogNavigationManager.fullscreenDialogsForStackedNotifications) {
            if (viewId != 0) {
                val container = (fragment.dialog?.window?.decorView as? ViewGroup) ?: return null
                return container.findViewById(viewId)
            }
        }
        return null
    }

    /**
     * Checks direct children only, and only String tags that contain VIEW_TAG_PREFIX anywhere;
     * deeper views are not found.
     */
    fun getViewsByTag(container: FrameLayout): ArrayList<View> {
        val children = ArrayList<View>()
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            val tag = child.tag
            if (tag is String && tag.contains(VIEW_TAG_PREFIX)) {
                children.add(child)
            }
        }
        return children;
    }

    /**
     * Same scan as getViewsByTag for any ViewGroup, such as a dialog decor view.
     */
    fun getViewsByTagD(container: ViewGroup): ArrayList<View> {
        val children = ArrayList<View>()
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            val tag = child.tag
            if (tag is String && tag.contains(VIEW_TAG_PREFIX)) {
                children.add(child)
            }
        }
        return children;
    }

    /**
     * Launches show() on the main dispatcher inside the activity's scope, so callers on other
     * threads can use it. Nothing happens without an activity or when its scope is null.
     */
    fun showOnUiThread() {
        if (currentActivity != null) {
            currentActivity!!.scope?.launch {
                withContext(Dispatchers.Main) {
                    show()
                }
            }
        }
    }

    /**
     * Animates alpha from 0 to 1 over 300 ms and makes the view visible as the animation starts.
     */
    fun fadeIn(view: View) {
        val animation = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
        animation.apply {
            duration = ALPHA_ANIMATION_DURATION.toLong()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    view.visible()
                }
            })
            start()
        }
    }

    /**
     * Like every setter here, it writes both params and paramsD and returns this for chaining. It
     * must run before show(), which reads the values when inflating.
     */
    fun setTitle(title: String?): StackedNotification {
        params.title = title
        paramsD.title = title
        return this
    }

    fun setText(text: String?): StackedNotification {
        params.text = text
        paramsD.text = text
        return this
    }

    fun setContentType(contentType: ContentType): StackedNotification {
        params.contentType = contentType
        paramsD.contentType = contentType
        return this
    }

    fun setRepeatType(repeatType: RepeatType): StackedNotification {
        params.repeatType = repeatType
        paramsD.repeatType = repeatType
        return this
    }

    /**
     * Sets the display time explicitly for both views, and the remaining time restarts at the full
     * value; 5000 gives a 5000 ms countdown.
     */
    fun setTimerType(timerType: TimerType, shownTime: Int): StackedNotification {
        params.timerType = timerType
        params.shownTime = shownTime.toLong()
        params.leftShownTime = shownTime.toLong()
        paramsD.timerType = timerType
        paramsD.shownTime = shownTime.toLong()
        paramsD.leftShownTime = shownTime.toLong()
        return this
    }

    /**
     * Picks the time from the type: SHOWN gives 15000 ms, HIDDEN gives 3000 ms, for both views,
     * and the remaining time restarts at that value.
     */
    fun setTimerType(timerType: TimerType): StackedNotification {
        params.timerType = timerType
        if (timerType == TimerType.SHOWN) {
            params.shownTime = TIMER_SHOWN_TIME.toLong()
            params.leftShownTime = TIMER_SHOWN_TIME.toLong()
        } else {
            params.shownTime = DEFAULT_SHOWN_TIME.toLong()
            params.leftShownTime = DEFAULT_SHOWN_TIME.toLong()
        }
        paramsD.timerType = timerType
        if (timerType == TimerType.SHOWN) {
            paramsD.shownTime = TIMER_SHOWN_TIME.toLong()
            paramsD.leftShownTime = TIMER_SHOWN_TIME.toLong()
        } else {
            paramsD.shownTime = DEFAULT_SHOWN_TIME.toLong()
            paramsD.leftShownTime = DEFAULT_SHOWN_TIME.toLong()
        }
        return this
    }

    /**
     * Both views share this action, and whichever view is clicked runs it after the pair's
     * removal.
     */
    fun setOnViewClickedAction(action: () -> Unit): StackedNotification {
        params.onViewClickedAction = action
        paramsD.onViewClickedAction = action
        return this
    }
}
