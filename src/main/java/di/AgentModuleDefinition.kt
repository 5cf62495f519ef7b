/*
 * Registers both repositories as Koin singletons. PlanRepository gets its constructor argument
 * from get(), so whatever it needs must also be defined where this module is used.
 */
package di

import org.koin.core.module.Module
import repository.PlanRepository
import repository.TargetRepository

/**
 * The agent area's Koin definitions, filled into the module AgentComponent builds.
 */
object AgentModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single { TargetRepository() }
        module.single { PlanRepository(get()) }
    }
}
