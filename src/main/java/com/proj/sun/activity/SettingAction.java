/*
 * Base for setting actions: holds the controller and a mutable enabled flag that subclasses read
 * in execute, which returns a result to the caller.
 */
package com.proj.sun.activity;

abstract class SettingAction {
    final ActivityController owner;
    boolean enabled;

    public SettingAction(ActivityController main, boolean flag)
    {
        super();
        owner = main;
        enabled = flag;
    }

    abstract boolean execute();
}
