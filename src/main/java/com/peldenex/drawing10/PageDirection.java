/*
 * Names the two paging directions, previous and next.
 */
package com.peldenex.drawing10;

enum PageDirection {
    TO_PREVIOUS, TO_NEXT
}
