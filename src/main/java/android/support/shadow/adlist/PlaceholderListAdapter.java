/*
 * Appends items to a caller-owned list and, after every fourth real item, also appends a
 * placeholder from createPlaceholder tagged with the running count. count survives across calls,
 * so spacing continues over batches until reset.
 */
package android.support.shadow.adlist;

import java.util.List;

/**
 * 向列表数据源中每隔 4 项插入一条广告占位数据。
 */
public abstract class PlaceholderListAdapter<T extends PlaceholderItem> {
    private int count;

    public void addAll(List<T> data, List<T> newData) {
        if (data == null) return;
        if (newData == null) return;
        for (T dataItem : newData) {
            addItem(data, dataItem);
        }
    }

    public void addItem(List<T> data, T item) {
        if (data == null || item == null) return;
        data.add(item);
        // Only real items are counted: items 1 to 4 are followed by a placeholder with idx 4,
        // items 5 to 8 by one with idx 8.
        count++;
        if (shouldInsertPlaceholder()) {
            T placeholderItem = createPlaceholder();
            placeholderItem.setIdx(count);
            placeholderItem.setIsAdPlaceHolder(true);
            data.add(placeholderItem);
        }
    }

    public abstract T createPlaceholder();

    public void reset() {
        count = 0;
    }

    private boolean shouldInsertPlaceholder() {
        return count != 0 && (count % 4 == 0);
    }
}
