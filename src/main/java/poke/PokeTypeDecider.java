/*
 * AgentPokeTypeDecider implements it and sends the poke request inside run.
 */
package poke;

/**
 * Decides, at each tap on a PokeView, what the poke shows.
 */
public interface PokeTypeDecider {
    PokeType run();
}
