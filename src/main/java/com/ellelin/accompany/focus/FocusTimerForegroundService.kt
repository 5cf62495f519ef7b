package com.ellelin.accompany.focus

/**
 * Volatile so that a write from one thread is visible to reads on others.
 */
@Volatile
internal var serviceActive = false
