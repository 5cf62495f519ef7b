/*
 * Plain serializable record of one plan. Its listed fields are all nullable, while planTimeMillis
 * and planTimeStr are non-null and start as 0 and an empty string.
 */
package com.renmetor.apis.data.entity.response

import java.io.Serializable

/**
 * 回归番茄数据实体类
 */
class PlanInfo : Serializable {
    var id: Long? = null                     // 计划ID
    var ruleId: Long? = null                 // 计划所用的规则ID
    var userId: Long? = null                 // 用户ID
    var soulId: Long? = null                 // 魂ID
    var type: Int? = null                    // 计划的类型
    var target: String? = null               // 计时
    var targetId: Long? = null               // 计时所用的ID
    var soulNickname: String? = null         // 魂的昵称
    var soulAvatar: String? = null           // 魂的头像
    var chatText: String? = null             // 对话内容
    var createTime: String? = null           // 创建时间
    var updateTime: String? = null           // 更新时间
    var date: String? = null                 // 计划的日期
    var repeatingPattern: Int? = null        // 计划的重复模式
    var time: String? = null                 // 计划的时间
    var dayOfWeek: String? = null            // 计划的一周中的哪天
    var mark: Int? = null                    // 标记
    /**
     * Holds one of the RESULT_ constants below, and a null value matches none of them.
     */
    var result: Int? = null                  // 计划的结果，0是成功，1是失败，2是未完成
    var remindSubject: String? = null        // 提醒的主体

    // 计划触发时间戳
    var planTimeMillis: Long = 0

    // 计划触发时间
    var planTimeStr: String = ""

    companion object {
        const val RESULT_SUCCEEDED = 0  // 回归结果：成功
        const val RESULT_FAILED = 1     // 回归结果：失败
        const val RESULT_UNFINISHED = 2 // 未完成
    }
}
