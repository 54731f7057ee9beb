package com.ixbebex.ZHChat.graph.point;

import java.util.ArrayList;

/**
 * One line of a tooltip: its coloured pieces from left to right.
 */
public class TextLabelList extends ArrayList<TextLabel> {
}
