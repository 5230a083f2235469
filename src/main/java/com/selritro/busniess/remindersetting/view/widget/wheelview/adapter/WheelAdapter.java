package com.selritro.busniess.remindersetting.view.widget.wheelview.adapter;

/**
 * The items a WheelView shows, by position.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /**
     * Position of the item, or -1 when the wheel does not hold it.
     */
    int indexOf(T item);
}
