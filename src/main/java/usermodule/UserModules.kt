/*
 * Applied to a Koin module, registers one UserServiceImpl as the singleton for the UserService
 * type.
 */
package usermodule

import account.UserServiceImpl
import org.koin.core.module.Module
import user.UserService

/** The user module's Koin definitions: the one UserService. */
object UserModules : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<UserService> { UserServiceImpl() }
    }
}
