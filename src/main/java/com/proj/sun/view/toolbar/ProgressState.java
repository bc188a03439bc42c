/*
 * Phases that select which delay rules ProgressAnimator applies.
 */
package com.proj.sun.view.toolbar;

public enum ProgressState {
	PAGESTART, SWITCHED, SIMULATORAHEAD, SIMULATORBEHIDE
}
