/*
 * Holds one chain's widgets and per-axis flags as public fields with no logic of their own;
 * callers read and write them directly.
 */
package app.constraints;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * Mutable state of the chain that starts at widget; only widget and type are fixed, other fields start null,
 * false or 0 unless set.
 */
public final class ChainHead {
    public ConstraintWidget baselineAnchor;
    public ConstraintWidget bottomAnchor;
    public ConstraintWidget centerAnchor;
    /**
     * Starts null, so a caller must create the list before adding widgets.
     */
    public ArrayList<ConstraintWidget> children;
    public boolean horizontalResolved;
    public boolean horizontalWrapped;
    public ConstraintWidget leftAnchor;
    public ConstraintWidget rightAnchor;
    public ConstraintWidget topAnchor;
    public boolean verticalResolved;
    public boolean verticalWrapped;
    public final ConstraintWidget widget;
    public float dimensionRatio = 0.0f;
    public int minWidth;
    public int minHeight;
    /**
     * The initializer never survives, because the only constructor overwrites it with its
     * argument.
     */
    public boolean visible = false;
    public final int type;

    public ChainHead(ConstraintWidget widget, int type, boolean visible) {
        this.widget = widget;
        this.type = type;
        this.visible = visible;
    }
}
