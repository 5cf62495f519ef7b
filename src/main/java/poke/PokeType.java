/*
 * AgentPokeTypeDecider gives NONE when a guard fails and BLOCKED while an answer is pending.
 */
package poke;

/**
 * What a poke shows: nothing, the "give me some time" bubble, or an emoji.
 */
public enum PokeType {
    NONE, BLOCKED, MAIN
}
