// Stand-in for what only the real game would show: every such call is recorded here, in order.
package com.fs.starfarer.standin;

import java.util.ArrayList;
import java.util.List;

public final class Trace {
    public static final List<String> LINES = new ArrayList<>();

    public static void add(String line) {
        LINES.add(line);
    }
}
