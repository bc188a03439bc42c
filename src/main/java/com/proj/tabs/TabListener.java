/*
 * One callback through which TabController sends each event name, such as "addView" or "destroy".
 */
package com.proj.tabs;

public interface TabListener {

	void onTabEvent(String name);

}
