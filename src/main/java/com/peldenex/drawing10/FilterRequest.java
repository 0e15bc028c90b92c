/*
 * An empty type passed to AcceptFilter.accept; it carries no fields.
 */
package com.peldenex.drawing10;

public class FilterRequest {
}
