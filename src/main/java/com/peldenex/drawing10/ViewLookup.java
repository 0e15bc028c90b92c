/*
 * Checks the parent's own id before searching its children, so a parent carrying the id is itself
 * returned.
 */
package com.peldenex.drawing10;

import android.view.View;

final class ViewLookup {
    /**
     * The view with the given id: parent itself if the id is its own, else one below it, or null.
     */
    static View find(View parent, int id) {
        return parent.getId() == id ? parent : parent.findViewById(id);
    }
}
