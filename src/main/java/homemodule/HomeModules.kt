/*
 * Used as a function on a Koin Module, and invoke adds no definitions.
 */
package homemodule

import org.koin.core.module.Module

/**
 * The home area's Koin definitions.
 */
object HomeModules : (Module) -> Unit {
    override fun invoke(module: Module) {
    }
}
