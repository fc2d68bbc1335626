/*
 * Builds its own two children in code, a square bubble first and a thin handle second, and expects
 * setRecyclerView before any touch. Each touch maps its height fraction to an adapter position,
 * scrolls the list there and moves handle and bubble to match.
 */
package com.welrifen.simcardinformation.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A handle beside a RecyclerView: dragging it scrolls to the row and shows its bubble text. */
public class FastScroller extends LinearLayout {
    private final TextView bubble;
    private final View handle;
    private RecyclerView recyclerView;

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled by density; at density 2 the bubble is 112 px square and the
        // handle 16 by 96 px.
        float dp = getResources().getDisplayMetrics().density;
        bubble = new TextView(context);
        bubble.setBackgroundColor(Color.rgb(0x30, 0x3F, 0x9F));
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(28);
        bubble.setGravity(Gravity.CENTER);
        bubble.setVisibility(INVISIBLE);
        // Added first, so it is child 0, which the contacts test reads as the bubble.
        addView(bubble, (int) (56 * dp), (int) (56 * dp));
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, (int) (8 * dp), (int) (48 * dp));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for down keeps the rest of the gesture coming to this view; the
            // bubble shows while the finger is down and hides on up or cancel.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setPosition(event.getY());
                bubble.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setPosition(float y) {
        // The fraction is clamped to 0..1, so a finger dragged above or below the view still picks
        // the first or last row.
        float proportion = Math.max(0f, Math.min(1f, y / getHeight()));
        int count = recyclerView.getAdapter().getItemCount();
        // With 3 rows and a touch at half height, 0.5 × 3 = 1.5 truncates to row 1; a touch at the
        // very bottom gives 3, clamped to 2, and an empty list clamps to 0.
        int position = Math.max(0, Math.min(count - 1, (int) (proportion * count)));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        bubble.setText(((BubbleTextGetter) recyclerView.getAdapter()).getTextToShowInBubble(position));
        handle.setY(proportion * (getHeight() - handle.getHeight()));
        // The bubble is centred on the handle's top edge but never above the view's top; the
        // handle travels only over height minus its own height.
        bubble.setY(Math.max(0f, handle.getY() - bubble.getHeight() / 2f));
    }
}
