/*
 * Names every server endpoint as a method that pairs a path with the answer type it expects.
 * Nothing here sends anything: each method passes its body and that type through the private post
 * helper to ApiClient, which returns a call ready to run. The type argument of a method's ApiCall
 * is the only place the shape of its answer is declared.
 */
package api

import call.ApiCall
import com.google.gson.reflect.TypeToken
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.ConfigItem
import com.renmetor.apis.data.entity.response.DesktopPets
import com.renmetor.apis.data.entity.response.EndorphinChangeInfo
import com.renmetor.apis.data.entity.response.PlanInfo
import com.renmetor.apis.data.entity.response.PlanRuleInfo
import com.renmetor.apis.data.entity.response.DiaryInfo
import com.renmetor.apis.data.entity.response.FavorChange
import com.renmetor.apis.data.entity.response.SoulInfo
import com.renmetor.apis.data.entity.response.ReportRecord
import com.renmetor.apis.data.entity.response.SoulPageInfo
import com.renmetor.apis.data.entity.response.TaskInfo
import com.renmetor.apis.data.entity.response.TomatoTarget
import com.renmetor.apis.data.entity.response.UserData
import com.renmetor.apis.data.entity.response.UserInfo
import com.renmetor.apis.data.entity.response.VipPackageInfo
import com.renmetor.apis.data.entity.response.VoiceInfo
import com.renmetor.apis.data.entity.response.VoiceResourceInfo
import com.renmetor.apis.data.entity.response.WeChatOrderData
import okhttp3.RequestBody

/**
 * The server's endpoints (paths as stubs/backend registers them). Each takes its body (Params.of {...}
 * or a multipart body) and gives the call; add an area's endpoints under its own heading.
 */
class ApiService {
    // Login: {account} sends a code; {account, code} logs in (registering a new account); closing
    // the account ends the session on the server.
    fun sendLoginCode(body: RequestBody): ApiCall<Any?> = post("user/sendCode", body)

    /**
     * The UserInfo type argument is what post captures, so it decides how the answer's JSON is
     * read. Change it together with the server's answer.
     */
    fun login(body: RequestBody): ApiCall<UserInfo> = post("user/login", body)

    /**
     * Any? gives the answer's data no declared shape.
     */
    fun closeAccount(body: RequestBody): ApiCall<Any?> = post("user/closeAccount", body)

    // The server's config items (languages, …).
    fun getConfig(body: RequestBody): ApiCall<List<ConfigItem>> = post("config/list", body)

    // Agents: {pageIndex, pageSize} gives a page of the user's agents.
    fun getAgentList(body: RequestBody): ApiCall<SoulPageInfo> = post("soul/list", body)

    // An agent's profile: "1" while the user may create one more; create/update ({AgentForm}); a
    // multipart {file} avatar gives its URL. The voices (speakers) an agent may speak with.
    fun checkCreateAgentQuota(body: RequestBody): ApiCall<String> = post("soul/quota", body)

    fun createAgent(body: RequestBody): ApiCall<SoulInfo> = post("soul/create", body)

    fun updateAgent(body: RequestBody): ApiCall<SoulInfo> = post("soul/update", body)

    /**
     * Takes a multipart body rather than Params.of, and the answer is read as a plain String.
     */
    fun uploadAvatarImage(body: RequestBody): ApiCall<String> = post("soul/avatar", body)

    fun getSpeakerList(body: RequestBody): ApiCall<List<VoiceInfo>> = post("voice/speakers", body)

    // Diaries with an agent: {soulId, year, month} the month's; {soulId} the months that have some
    // ("yyyy-MM"); {soulId, text} writes one. Favour records: {soulId, pageIndex, pageSize}.
    fun getDiaryList(body: RequestBody): ApiCall<List<DiaryInfo>> = post("diary/list", body)

    /**
     * List<String> keeps its element type only because post captures it through a TypeToken
     * subclass.
     */
    fun getDiaryMonths(body: RequestBody): ApiCall<List<String>> = post("diary/months", body)

    fun writeDiary(body: RequestBody): ApiCall<DiaryInfo> = post("diary/write", body)

    /**
     * For nested generics both the page wrapper and its item type are kept, so items are read as
     * FavorChange.
     */
    fun getFavorRecords(body: RequestBody): ApiCall<BasePageInfo<FavorChange>> = post("favor/list", body)

    // Focus session: the user's targets ({pageIndex, pageSize}; {target}; {id, target}; {id}), the
    // uploaded scene sounds (a page; a multipart {name, file}; {id}); a session's task, started and
    // finished.
    fun getTargetList(body: RequestBody): ApiCall<BasePageInfo<TomatoTarget>> = post("target/list", body)

    fun addTarget(body: RequestBody): ApiCall<TomatoTarget> = post("target/add", body)

    fun updateTarget(body: RequestBody): ApiCall<TomatoTarget> = post("target/update", body)

    fun deleteTarget(body: RequestBody): ApiCall<Any?> = post("target/delete", body)

    /**
     * Read into the same VoiceResourceInfo type that uploadSceneSound answers with, so a listed
     * sound and a freshly uploaded one have the same shape.
     */
    fun getSceneSoundList(body: RequestBody): ApiCall<BasePageInfo<VoiceResourceInfo>> = post("sceneSound/list", body)

    fun uploadSceneSound(body: RequestBody): ApiCall<VoiceResourceInfo> = post("sceneSound/upload", body)

    fun deleteSceneSound(body: RequestBody): ApiCall<Any?> = post("sceneSound/delete", body)

    fun startTask(body: RequestBody): ApiCall<TaskInfo> = post("task/start", body)

    /**
     * Starting and finishing both answer with a TaskInfo.
     */
    fun finishTask(body: RequestBody): ApiCall<TaskInfo> = post("task/finish", body)

    // Desktop pets: {soulId} makes the agent the user's desktop pet; the answer is the user's pets.
    fun chooseDesktopPet(body: RequestBody): ApiCall<DesktopPets> = post("desktopPet/choose", body)

    // Member centre: the user's record (VIP state, endorphin balance); the VIP packages on sale; {productId}
    // a new WeChat Pay order of a package (unpaid until WeChat tells the server it is paid); {pageIndex,
    // pageSize} the user's endorphin changes.
    fun getUserData(body: RequestBody): ApiCall<UserData> = post("user/info", body)

    fun getVipPackages(body: RequestBody): ApiCall<List<VipPackageInfo>> = post("vip/packages", body)

    /**
     * The answer is the order data as a WeChatOrderData. The existing comment above says the order
     * stays unpaid until the server hears from the payment side.
     */
    fun createWeChatOrder(body: RequestBody): ApiCall<WeChatOrderData> = post("vip/wechatOrder", body)

    fun getEndorphinChanges(body: RequestBody): ApiCall<BasePageInfo<EndorphinChangeInfo>> = post("endorphin/list", body)

    // Voice chooser: the user's voices; a multipart {name, file} clones a voice from an audio sample.
    fun getVoiceList(body: RequestBody): ApiCall<List<VoiceResourceInfo>> = post("voice/list", body)

    fun cloneVoice(body: RequestBody): ApiCall<VoiceResourceInfo> = post("voice/clone", body)

    // Plans: the user's plans {startDate, endDate} (yyyy-MM-dd, each day's plans of every rule); a
    // rule added ({type, soulId, targetId, target, remindSubject, dates, time, repeatingPattern,
    // dayOfWeek}), updated ({id, …}) or read ({id}); a plan's result changed ({id, result}); a plan
    // deleted ({id}).
    fun getPlanList(body: RequestBody): ApiCall<List<PlanInfo>> = post("plan/list", body)

    fun addPlanRule(body: RequestBody): ApiCall<PlanRuleInfo> = post("plan/rule/add", body)

    fun updatePlanRule(body: RequestBody): ApiCall<PlanRuleInfo> = post("plan/rule/update", body)

    fun getPlanRule(body: RequestBody): ApiCall<PlanRuleInfo> = post("plan/rule/info", body)

    /**
     * Changing a result answers with the single PlanInfo that changed, while getPlanList answers
     * with a list of them.
     */
    fun changePlanResult(body: RequestBody): ApiCall<PlanInfo> = post("plan/result", body)

    fun deletePlan(body: RequestBody): ApiCall<Any?> = post("plan/delete", body)

    // Reports: a multipart {file} screenshot gives its URL; {userId, reportContentType, reason, description,
    // images, contact} sends a report; {userId} gives the user's reports, newest first.
    fun uploadReportImage(body: RequestBody): ApiCall<String> = post("report/upload", body)

    fun createReport(body: RequestBody): ApiCall<ReportRecord> = post("report/create", body)

    fun getReportRecords(body: RequestBody): ApiCall<List<ReportRecord>> = post("report/list", body)

    /**
     * A reified T inside an anonymous TypeToken subclass records the full generic type, such as
     * BasePageInfo<TomatoTarget>. A plain class literal would lose the type arguments to erasure,
     * and Gson would then read the items as maps. reified requires inline, so this body is
     * expanded into each endpoint.
     */
    private inline fun <reified T> post(path: String, body: RequestBody): ApiCall<T> =
        ApiClient.post(path, body, object : TypeToken<T>() {}.type)
}
