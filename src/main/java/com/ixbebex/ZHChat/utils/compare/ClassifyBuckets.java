/*
 * Keeps an ordered list of classification groups with one item list per group, so a sorter can
 * file items by group and read them back in group order. All groups must be added before
 * allocateBuckets, which sizes the bucket array from them.
 */
package com.ixbebex.ZHChat.utils.compare;

import java.util.ArrayList;
import java.util.List;

public class ClassifyBuckets<T> {
    ArrayList<DataASCIIClassify[]> groups;
    List<T>[] buckets;

    protected ClassifyBuckets() {

    }

    public ClassifyBuckets addGroup(DataASCIIClassify[] classifys) {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        groups.add(classifys);
        return this;
    }

    public void allocateBuckets() {
        if (groups != null) {
            // Without any groups, buckets stays null.
            buckets = new ArrayList[groups.size()];
            for (int i = 0; i < buckets.length; i++) {
                buckets[i] = new ArrayList();
            }
        }
    }

    /**
     * Returns the index of the first group containing classify, or 0 when none does, which files
     * unmatched items in the first bucket.
     */
    public int groupIndex(DataASCIIClassify classify) {
        for (int i = 0; i < groups.size(); i++) {
            DataASCIIClassify[] group = groups.get(i);
            for (DataASCIIClassify g : group) {
                if (g.equals(classify))
                    return i;
            }
        }
        return 0;
    }
}
