/*
 * Holds a display name, a ContextProvider group and a list of items, which stays null until
 * setItems is called.
 */
package app.alarm3;

import app.playerui.ContextProvider;

import java.util.List;

public class NamedList {
	public ContextProvider group;
	public String name;
	public List items;

	public NamedList(ContextProvider group, String name) {
		this.group = group;
		this.name = name;
	}
	
	public List getItems() {
		return items;
	}
	
	public String getName() {
		return name;
	}
	
	public void setItems(List items) {
		this.items = items;
	}
}
