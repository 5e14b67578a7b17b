// Stand-in for ConstraintLayout's androidx.constraintlayout.core.widgets.ConstraintWidget (type only).
package app.constraints;

public class ConstraintWidget {
}
