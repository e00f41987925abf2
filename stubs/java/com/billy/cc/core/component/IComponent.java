// Stand-in for CC 2.1: a component reached by name through CC calls.
package com.billy.cc.core.component;

public interface IComponent {

    /** The name callers pass to CC.obtainBuilder to reach this component. */
    String getName();

    /**
     * Handles one call; cc.getActionName() tells which action.
     *
     * @return false when the result was already sent with CC.sendCCResult before returning,
     *         true when it will be sent later (from any thread)
     */
    boolean onCall(CC cc);
}
