package com.renmetor.apis.data.entity.request

/**
 * What the agent editor sends to create (id null) or update an agent; the fields keep SoulInfo's names
 * (userName is how the agent addresses the user, brief its description).
 */
class AgentForm(
    val id: Int?,
    val avatar: String,
    val nickname: String,
    val gender: String,
    val age: Int?,
    val relation: String?,
    val userName: String?,
    val userGender: String?,
    val userAge: Int?,
    val language: String,
    val sound: String,
    val soundName: String?,
    val brief: String
)
