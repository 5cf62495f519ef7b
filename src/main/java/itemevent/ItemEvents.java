/*
 * The three constants carry no data of their own.
 */
package itemevent;

/**
 * The item events a list reports: a tap on the item, a long press on it, and a tap on one of the
 * child views its binder names.
 */
public enum ItemEvents {
    CLICK, LONG_CLICK, CHILD_CLICK
}
