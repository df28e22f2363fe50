/*
 * Both touch callbacks of the list feed one handler. A down records the touched row and measures
 * its background. The first move past the touch slop decides whether the gesture is a sideways
 * swipe. The up then settles the swipe, reports a swipe button, or reports a row click. openRow
 * and openForeground hold the open row, and notifyClosed clears them and tells the open/close
 * listener. A drag-scroll of the list, a down on another row and turning swiping off each close
 * it. Swiping needs setSwipeable with the two view ids first, and button taps need
 * setSwipeOptionViews.
 */
package com.garbelix.app.ui.views.touch_listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garbelix.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Touch handling of a list's rows: a tap on a row reports the row, and a sideways swipe to the
 * start slides the row's foreground view away to show its swipe buttons in the background view.
 * Only one row is open at a time; a tap on one of its buttons reports the button and closes it.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnRowClickListener {
        /**
         * Called on the up of a tap that stayed within the slop and did not land on the open row.
         */
        void onRowClicked(int position);

        void onIndependentViewClicked(int independentViewID, int position);
    }

    public interface OnSwipeOptionsClickListener {
        /**
         * viewID is one of the ids given to setSwipeOptionViews; the row has already begun closing
         * when this is called.
         */
        void onSwipeOptionClicked(int viewID, int position);
    }

    /**
     * Told when a row's swipe area opens or closes, with the row's symbol id (empty for rows
     * without one).
     */
    public interface OnOpenCloseSwipeArea {
        void onOpenSwipeArea(String symbolId);

        void onCloseSwipeArea(String symbolId);
    }

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private final long animationDuration;

    private OnRowClickListener rowClickListener;
    private OnSwipeOptionsClickListener swipeOptionsClickListener;
    private OnOpenCloseSwipeArea openCloseSwipeAreaListener;
    private boolean swipeable;
    private int foregroundId;
    private int backgroundId;
    /**
     * These ids are looked up in the open row when it is tapped; they are tried in the order
     * given, and the first shown match wins.
     */
    private final List<Integer> swipeOptionViews = new ArrayList<>();

    // The row being touched
    private float downX;
    private float downY;
    private boolean moved;
    /**
     * Set on the first move past the slop that is mostly sideways, and cleared on the up or
     * cancel.
     */
    private boolean swiping;
    private int touchedPosition = RecyclerView.NO_POSITION;
    private View touchedRow;
    private View touchedForeground;
    /**
     * Measured at the down. The foreground slides left by at most this many pixels, and a width of
     * 0 prevents the swipe.
     */
    private int touchedBackgroundWidth;

    // The row whose swipe area is open
    private View openRow;
    /**
     * Both are null exactly when no row is open; openTouchedRow sets them together and
     * notifyClosed clears them together.
     */
    private View openForeground;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        animationDuration = recyclerView.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // A scrolled list closes the open row before its view can be reused for another item.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the dragging state closes the row, so a scroll started by code, which goes
                // straight to settling, leaves it open.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    closeVisibleBG(null);
                }
            }
        });
    }

    public RecyclerTouchListener setClickable(OnRowClickListener listener) {
        rowClickListener = listener;
        return this;
    }

    public RecyclerTouchListener setSwipeOptionViews(Integer... viewIds) {
        swipeOptionViews.clear();
        swipeOptionViews.addAll(Arrays.asList(viewIds));
        return this;
    }

    /**
     * Also turns swiping on. Both ids are looked up inside each touched row, and a row lacking the
     * foreground view cannot be swiped.
     */
    public RecyclerTouchListener setSwipeable(int foregroundId, int backgroundId,
                                              OnSwipeOptionsClickListener listener) {
        swipeable = true;
        this.foregroundId = foregroundId;
        this.backgroundId = backgroundId;
        swipeOptionsClickListener = listener;
        return this;
    }

    /**
     * Turns swiping on or off; turning it off closes the open row.
     */
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
        if (!swipeable) {
            closeVisibleBG(null);
        }
    }

    public void setOnOpenCloseSwipeAreaListener(OnOpenCloseSwipeArea listener) {
        openCloseSwipeAreaListener = listener;
    }

    /**
     * The rows' swipe buttons changed (e.g. another layout of the rows): the open row is closed at
     * once, and the next swipe measures its background again.
     */
    public void invalidateSwipeOptions() {
        // Unlike closeVisibleBG, any running slide is cancelled and the foreground is set back at
        // once, without animation.
        if (openForeground != null) {
            openForeground.animate().cancel();
            openForeground.setTranslationX(0);
        }
        notifyClosed();
    }

    /**
     * Slides the open row back; onClosed (may be null) runs when it is closed.
     */
    public void closeVisibleBG(@Nullable Runnable onClosed) {
        if (openForeground == null) {
            if (onClosed != null) onClosed.run();
            return;
        }
        View foreground = openForeground;
        // The open state is cleared before the slide starts. A down during the animation therefore
        // finds no open row, and a second close call only runs its callback.
        notifyClosed();
        foreground.animate().translationX(0).setDuration(animationDuration)
                .withEndAction(onClosed).start();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Returning true once a swipe starts makes the list send the rest of the gesture to
        // onTouchEvent, and the row's children get a cancel.
        return handleTouchEvent(e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        handleTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private boolean handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                swiping = false;
                touchedRow = recyclerView.findChildViewUnder(event.getX(), event.getY());
                touchedPosition = touchedRow == null ? RecyclerView.NO_POSITION
                        : recyclerView.getChildAdapterPosition(touchedRow);
                touchedForeground = null;
                // A down on empty space leaves the open row as it is, and so does a down on the
                // open row itself; only a down on another row closes it.
                if (touchedRow != null && touchedRow != openRow) {
                    // A touch outside the open row closes it.
                    closeVisibleBG(null);
                }
                if (swipeable && touchedRow != null) {
                    touchedForeground = touchedRow.findViewById(foregroundId);
                    View background = touchedRow.findViewById(backgroundId);
                    touchedBackgroundWidth = background == null ? 0 : background.getWidth();
                }
                return false;

            case MotionEvent.ACTION_MOVE: {
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // The direction is decided only once. With a slop of 8, a first move of 20
                // sideways and 5 down (distance 20.6) starts a swipe. A mostly vertical first move
                // leaves swiping false for the rest of the gesture.
                if (!moved && Math.hypot(deltaX, deltaY) > touchSlop) {
                    moved = true;
                    swiping = swipeable && touchedForeground != null && touchedBackgroundWidth > 0
                            && Math.abs(deltaX) > Math.abs(deltaY);
                    if (swiping) {
                        recyclerView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (swiping) {
                    // An open row starts from its open offset, so dragging it right closes it.
                    // With a 200-pixel background, a 60-pixel move right places it at -200 + 60 =
                    // -140.
                    float start = touchedRow == openRow ? -touchedBackgroundWidth : 0;
                    touchedForeground.setTranslationX(
                            Math.max(-touchedBackgroundWidth, Math.min(0, start + deltaX)));
                }
                return swiping;
            }

            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    // A row snaps open once it is past half its background: with 200 pixels, a
                    // translation of -120 opens it and -80 does not.
                    if (touchedForeground.getTranslationX() < -touchedBackgroundWidth / 2f) {
                        openTouchedRow();
                    } else if (touchedRow == openRow) {
                        closeVisibleBG(null);
                    } else {
                        touchedForeground.animate().translationX(0).setDuration(animationDuration).start();
                    }
                    return true;
                }
                if (moved || touchedRow == null || touchedPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                // A tap anywhere on the open row closes it, and only a tap on one of the
                // registered, shown buttons is also reported.
                if (touchedRow == openRow) {
                    int optionId = findSwipeOptionUnder(event);
                    closeVisibleBG(null);
                    if (optionId != View.NO_ID && swipeOptionsClickListener != null) {
                        swipeOptionsClickListener.onSwipeOptionClicked(optionId, touchedPosition);
                    }
                    return true;
                }
                if (rowClickListener != null) {
                    rowClickListener.onRowClicked(touchedPosition);
                }
                return false;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled swipe puts the foreground back where it started, open for the open
                // row and closed for any other, and openRow stays unchanged.
                if (swiping) {
                    swiping = false;
                    if (touchedRow == openRow) {
                        touchedForeground.animate().translationX(-touchedBackgroundWidth)
                                .setDuration(animationDuration).start();
                    } else {
                        touchedForeground.animate().translationX(0).setDuration(animationDuration).start();
                    }
                }
                return false;
        }
        return false;
    }

    /**
     * Works on the current gesture's row. A row that was already open is only slid fully open
     * again, with no second open notification.
     */
    private void openTouchedRow() {
        touchedForeground.animate().translationX(-touchedBackgroundWidth).setDuration(animationDuration).start();
        if (touchedRow == openRow) return;
        openRow = touchedRow;
        openForeground = touchedForeground;
        if (openCloseSwipeAreaListener != null) {
            openCloseSwipeAreaListener.onOpenSwipeArea(getSymbolId(openRow));
        }
    }

    private void notifyClosed() {
        View row = openRow;
        openRow = null;
        openForeground = null;
        if (row != null && openCloseSwipeAreaListener != null) {
            openCloseSwipeAreaListener.onCloseSwipeArea(getSymbolId(row));
        }
    }

    /**
     * The id of the shown swipe button of the touched row under the event, or NO_ID.
     */
    private int findSwipeOptionUnder(MotionEvent event) {
        // The event is in the list's coordinates, while button bounds come from
        // getLocationOnScreen. The touch is shifted by the list's screen offset, so x 50 in a list
        // at screen x 100 is tested at 150.
        Rect rect = new Rect();
        int[] location = new int[2];
        int[] listLocation = new int[2];
        recyclerView.getLocationOnScreen(listLocation);
        int x = (int) event.getX() + listLocation[0];
        int y = (int) event.getY() + listLocation[1];
        for (Integer id : swipeOptionViews) {
            View option = touchedRow.findViewById(id);
            // A button that is hidden, or missing from this row's layout, is passed over, so one
            // id list serves rows with different buttons.
            if (option == null || !option.isShown()) continue;
            option.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + option.getWidth(), location[1] + option.getHeight());
            if (rect.contains(x, y)) return id;
        }
        return View.NO_ID;
    }

    /**
     * The symbol id the row shows (the expanded or the collapsed one), empty if it shows none.
     */
    private static String getSymbolId(View row) {
        for (int id : new int[]{R.id.expandedSymbolId_TextView, R.id.collapsedSymbolId_TextView}) {
            View view = row.findViewById(id);
            if (view instanceof TextView && view.isShown()) {
                return ((TextView) view).getText().toString();
            }
        }
        return "";
    }
}
