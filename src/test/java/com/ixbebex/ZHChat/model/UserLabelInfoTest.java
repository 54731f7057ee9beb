package com.ixbebex.ZHChat.model;

import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** A label without an id is the same label as its namesake with one, whichever side asks. */
public class UserLabelInfoTest {

    @Test
    public void labelWithoutIdMatchesNamesakeWithId() {
        UserLabelInfo saved = label(5);
        UserLabelInfo unsaved = label(null);
        Set<UserLabelInfo> picked = new HashSet<>(Collections.singleton(saved));
        assertTrue(picked.contains(unsaved));
        assertTrue(saved.equals(unsaved));
    }

    private static UserLabelInfo label(Integer id) {
        UserLabelInfo label = new UserLabelInfo();
        label.setId(id);
        label.setLabelName("L1");
        label.setLabelType("0");
        return label;
    }
}
