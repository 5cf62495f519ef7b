/*
 * Implementations pick one Component hook and call it with their stored arguments.
 */
package component;

/**
 * One dispatch of the ComponentManager, applied to each component in turn.
 */
public interface ComponentAction {
   void apply(Component component);
}
