/*
 * Turns taps on RecyclerView rows into position callbacks: the constructor registers an attach
 * listener that gives every child view the one shared click listener as it is attached, and that
 * listener maps the tapped view back to its adapter position before calling the registered
 * OnItemClickListener. Call addTo, then setOnItemClickListener; taps before a listener is set are
 * dropped.
 */
package com.ixlevo.ffandroid;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tap listener for RecyclerView rows: each row that is attached gets a click listener that reports
 * its adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mRecyclerView.getChildAdapterPosition(v);
            // NO_POSITION is returned when the view has no known adapter position, for example
            // while it is being removed; such taps are ignored.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
