/*
 * Stand-in for org.lucasr.twowayview.ItemSelectionSupport, a library that no registry serves.
 * Only what this app uses: single choice mode; a tapped row, or one set with setItemChecked,
 * becomes the checked row and its view is marked activated.
 */
package org.lucasr.twowayview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemSelectionSupport {

    /**
     * This stub has no MULTIPLE mode, which the library's enum also offers.
     */
    public enum ChoiceMode {
        NONE,
        SINGLE
    }

    private final RecyclerView mRecyclerView;
    private ChoiceMode mChoiceMode = ChoiceMode.NONE;
    private int mCheckedPosition = RecyclerView.NO_POSITION;

    private ItemSelectionSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setActivated(mRecyclerView.getChildAdapterPosition(view) == mCheckedPosition);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && mChoiceMode == ChoiceMode.SINGLE) {
                            setItemChecked(mRecyclerView.getChildAdapterPosition(child), true);
                        }
                        return false;
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    /**
     * Each call builds a new instance and adds another pair of listeners, so calling it twice on
     * one RecyclerView gives two separate selection states. The library instead keeps one instance
     * per RecyclerView in a view tag and returns it again.
     */
    public static ItemSelectionSupport addTo(RecyclerView recyclerView) {
        return new ItemSelectionSupport(recyclerView);
    }

    public void setChoiceMode(ChoiceMode choiceMode) {
        mChoiceMode = choiceMode;
    }

    public void setItemChecked(int position, boolean checked) {
        if (mChoiceMode == ChoiceMode.NONE) {
            return;
        }
        if (checked) {
            mCheckedPosition = position;
        } else if (position == mCheckedPosition) {
            mCheckedPosition = RecyclerView.NO_POSITION;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            child.setActivated(mRecyclerView.getChildAdapterPosition(child) == mCheckedPosition);
        }
    }
}
