/*
 * Bounded queue of news entities served in rotation. When the queue is full, add evicts the first
 * exposed or expired entry, or else the head. Appended entries are stamped with the current time,
 * while entries put at the front get timestamp 0 and are ready at once. poll returns the head once
 * it is more than 100 ms old and moves it to the tail with a fresh stamp, and hasReady checks the
 * same head without moving it.
 */
package android.support.shadow.cache;

import android.support.shadow.utils.AdLogger;

import com.selritro.busniess.news.newsstream.bean.NewsEntity;

import java.util.LinkedList;

public class NewsCache {
    private String name;
    private int capacity;
    private LinkedList<Entry> entries = new LinkedList<>();
    public NewsCache(String name, int capacity){
        this.capacity = capacity;
        this.name = name;
    }
    public void add(NewsEntity entity, boolean isAppend){
        if (entity!=null) {
            // The scan stops at the first exposed or expired entry; only if none is found is the
            // head dropped, even though that entry was not exposed.
            if (entries.size() >= capacity) {
                Entry target = null;
                for (Entry entry : entries) {
                    if (entry.entity.isExposured() || entry.entity.isExpired()) {
                        target = entry;
                        break;
                    }
                }
                if (target != null) {
                    entries.remove(target);
                    AdLogger.log(name, "移入缓存，in=" + entity.getTopic() + ",out=" + target.entity.getTopic() + "," + "当前缓存: " + capacity);
                } else {
                    Entry entry = entries.removeFirst();
                    AdLogger.log(name, "移入缓存，in=" + entity.getTopic() + ",out=" + entry.entity.getTopic() + "," + "当前缓存:" + capacity + "  " + "移除广告没有被展现过，浪费了");
                }
            } else {
                AdLogger.log(name, "移入缓存，in=" + entity.getTopic() + "," + "无需移除，当前缓存：" + (entries.size() + 1));
            }
            if (isAppend) {
                entries.add(new Entry(System.currentTimeMillis(), entity));
            } else {
                entries.addFirst(new Entry(0, entity));
            }
        }
    }
    public boolean hasReady(){
        NewsEntity first = peekReady(true);
        // hasReady also rejects a head that is old enough but exposed or expired, whereas poll
        // returns it regardless.
        return first != null && !first.isExposured() && !first.isExpired();
    }
    public NewsEntity poll(){
        NewsEntity first = peekReady(false);
        return first  ;
    }
    // peekOnly 为 false 时，将队首移到队尾并刷新时间
    private NewsEntity peekReady(boolean peekOnly){
        NewsEntity first = null;
        if(!entries.isEmpty()) {
            Entry entry = entries.peek();
            // 按0.1s来处理
            if (entry.timestamp + 100 < System.currentTimeMillis()) {
                if (!peekOnly) {
                    entries.removeFirst();
                    entries.add(entry);
                    entry.refresh();
                }
                first = entry.entity;
            }
        }
        return first;
    }
    class Entry{
        public long timestamp;
        public NewsEntity entity;
        public Entry(long timestamp, NewsEntity entity){
            this.timestamp = timestamp;
            this.entity = entity;
        }
        public void refresh(){
            this.timestamp = System.currentTimeMillis();
        }
    }

}
