package permissionmodel

/** A runtime permission and what it is for, in words the user reads. */
class PermissionInfo(@JvmField val name: String, @JvmField val description: String)
