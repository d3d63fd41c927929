package com.galvovex.product.util;

/**
 * Handed to the list adapters by the column screens; the adapters only pass it on.
 */
public interface ColumnCallback {
}
