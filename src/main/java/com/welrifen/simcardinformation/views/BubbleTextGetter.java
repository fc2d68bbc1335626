/*
 * Gives the text FastScroller shows in its bubble for an adapter position; the scroller casts its
 * RecyclerView's adapter to this.
 */
package com.welrifen.simcardinformation.views;

public interface BubbleTextGetter {
    String getTextToShowInBubble(int pos);
}
