/*
 * Names three edge states: none, left and right.
 */
package com.peldenex.drawing10;

enum Edge {
    NONE, LEFT, RIGHT
}
