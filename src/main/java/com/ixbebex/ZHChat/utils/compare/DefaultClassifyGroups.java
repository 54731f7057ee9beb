/*
 * Supplies the default grouping order for sorting: numbers, then symbols, then upper and lower
 * case letters together, then CHARACTER, then ELSE. The group list is built once and shared.
 * create wraps it in a new ClassifyBuckets with one allocated bucket per group, five in all.
 */
package com.ixbebex.ZHChat.utils.compare;

import java.util.ArrayList;
import java.util.List;

public class DefaultClassifyGroups {
        /**
         * volatile makes the fully built list visible to other threads once the double-checked
         * lock publishes it.
         */
        private static volatile List<DataASCIIClassify[]> groups;

        public static ClassifyBuckets create() {
            ClassifyBuckets buckets = new ClassifyBuckets();
            List<DataASCIIClassify[]> defaultGroups = defaultGroups();
            for (DataASCIIClassify[] group : defaultGroups) {
                buckets.addGroup(group);
            }
            buckets.allocateBuckets();
            return buckets;
        }

        private static List<DataASCIIClassify[]> defaultGroups() {
            // The check is repeated inside the lock, so two threads racing on the first call build
            // the list only once.
            if (groups == null) {
                synchronized (DefaultClassifyGroups.class) {
                    if (groups == null) {
                        DataASCIIClassify[] numbers = new DataASCIIClassify[]{DataASCIIClassify.NUMBER};
                        DataASCIIClassify[] symbols = new DataASCIIClassify[]{DataASCIIClassify.SYMBOL};
                        // Both letter cases share one group, so they are collated together rather
                        // than upper case first.
                        DataASCIIClassify[] Letters = new DataASCIIClassify[]{DataASCIIClassify.UPPER_LETTER, DataASCIIClassify.LOWER_LETTER};
                        DataASCIIClassify[] character = new DataASCIIClassify[]{DataASCIIClassify.CHARACTER};
                        DataASCIIClassify[] aElse = new DataASCIIClassify[]{DataASCIIClassify.ELSE};
                        List<DataASCIIClassify[]> list = new ArrayList<>();
                        list.add(numbers);
                        list.add(symbols);
                        list.add(Letters);
                        list.add(character);
                        list.add(aElse);
                        groups = list;
                    }
                }

                return groups;
            }
            return groups;
        }

}
