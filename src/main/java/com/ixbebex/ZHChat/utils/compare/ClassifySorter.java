/*
 * Reorders a list in place by the first character of each item's text. Each item is classified and
 * filed into the bucket of the group that holds its class. Once every item is filed, each bucket
 * is sorted with a Chinese-locale Collator, and the buckets are joined in group order to replace
 * the list contents. For items "b", "2" and "A" with the default groups, "2" lands in the number
 * bucket and "A", "b" in the letter bucket, giving "2", "A", "b". The chain has no scheduler, so
 * everything runs synchronously inside subscribe and the list is sorted when the method returns.
 */
package com.ixbebex.ZHChat.utils.compare;

import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.ZHChat.utils.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.GroupedObservable;

public class ClassifySorter {


    /**
     * Uses fresh default buckets on each call, so items from earlier sorts never carry over.
     */
    public static <T> void sort(final ListTextSource<T> source) {
        sortByGroups(source, DefaultClassifyGroups.create());
    }


    public static <T> void sortByGroups(final ListTextSource<T> source, final ClassifyBuckets<T> buckets) {
        final List<T> items = source.items;
        // Null, empty or single-item lists are left as they are.
        if (items == null || items.size() <= 1)
            return;
        Observable.from(items)
                .groupBy(new Func1<T, DataASCIIClassify>() {
                    @Override
                    public DataASCIIClassify call(T t) {
                        // Only the code of the first char decides the class, and empty or null
                        // text goes to ELSE.
                        String s = source.toText(t);
                        if (!TextUtils.isEmpty(s)) {
                            char c = s.charAt(0);
                            int i = (int) c;
                            Logger.debug("sort", "call==c==" + c + " code=" + i);
                            return DataASCIIClassify.get(i);
                        } else {
                            return DataASCIIClassify.ELSE;
                        }
                    }
                })

                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        Logger.debug("sort", "doOnCompleted");
                        // With no buckets the list is left unchanged.
                        if (buckets.buckets.length == 0)
                            return;
                        List<T> result = new ArrayList<>();
                        for (int i = 0; i < buckets.buckets.length; i++) {
                            List<T> bucket = buckets.buckets[i];
                            Collections.sort(bucket, new Comparator<T>() {
                                @Override
                                public int compare(T lhs, T rhs) {
                                    // Null texts are compared as empty strings.
                                    Collator collator = Collator.getInstance(Locale.CHINA);
                                    String l = source.toText(lhs);
                                    String r = source.toText(rhs);
                                    return collator.getCollationKey(l == null ? "" : l)
                                            .compareTo(collator.getCollationKey(r == null ? "" : r));
                                }
                            });
                            if (bucket != null) {
                                for (T t : bucket) {
                                    result.add(t);
                                }
                            }

                        }
                        // An empty result leaves the original list untouched; otherwise the list
                        // object itself is cleared and refilled, so callers holding it see the new
                        // order.
                        if (result.size() > 0) {
                            source.items.clear();
                            source.items.addAll(result);

                            Logger.debug("sort", "endTime==" + System.currentTimeMillis());
                        }
                    }
                })
                .subscribe(new Action1<GroupedObservable<DataASCIIClassify, T>>() {
                               @Override
                               public void call(final GroupedObservable<DataASCIIClassify, T> dataASCIIClassifyTGroupedObservable) {
                                   // Each group's items arrive as they are emitted, so by the time
                                   // doOnCompleted runs every item is already in its bucket.
                                   final DataASCIIClassify key = dataASCIIClassifyTGroupedObservable.getKey();
                                   dataASCIIClassifyTGroupedObservable.subscribe(new Action1<T>() {
                                       @Override
                                       public void call(T t) {
                                           // groupIndex maps the class to its bucket, and classes
                                           // missing from every group fall into bucket 0.
                                           int i = buckets.groupIndex(key);
                                           buckets.buckets[i].add(t);
                                           Log.d("sort", " oderIndexd" + i);
                                       }
                                   });

                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors, such as an exception from toText, are only logged, and
                                // the list is not reordered.
                                Logger.error("sort", "throwable==" + throwable.getMessage());
                            }
                        });
    }

}
