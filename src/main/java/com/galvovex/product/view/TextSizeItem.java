package com.galvovex.product.view;

/**
 * One choice of the text size picker: its label and the label's text size in sp.
 */
public class TextSizeItem {

    final String label;
    final int size;

    public TextSizeItem(String label, int size) {
        this.label = label;
        this.size = size;
    }
}
