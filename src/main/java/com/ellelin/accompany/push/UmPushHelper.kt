/*
 * Runs one push SDK initialization that several callers share, and exposes push on/off switching
 * and token lookup. init queues callbacks under initLock, marks the run as initializing,
 * pre-initializes the SDK, then runs initInternal on the caller's thread or on a new one.
 * initInternal finishes SDK setup, triggers vendor channel registration, installs the message
 * handler and registers the device. The first register outcome goes through dispatchInitSuccess or
 * dispatchInitFailure, which empty both queues and reset initializing. onAppStart does nothing
 * until initialized is true, while setPushEnabled and getDeviceToken call the push agent without
 * checking that state.
 */
package com.ellelin.accompany.push

import android.content.Context
import android.util.Log
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.api.UPushSettingCallback
import java.util.concurrent.atomic.AtomicBoolean
import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * 友盟推送初始化与管理工具
 *
 * 厂商通道：
 * - 国内厂商通道通过 [registerDevicePush] 触发各厂商自身注册接口。
 *
 * 初始化状态语义：
 * - [init] 支持异步初始化，可通过 [init] 的成功/失败回调获取结果（回调可能在子线程执行）。
 * - [getRegistrationError] 成功时会返回空字符串，可能误判为“未初始化”。
 */
object UmPushHelper {

    private const val UM_APP_KEY = "YOUR_UMENG_APP_KEY"
    private const val UM_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET"
    private const val UM_DEFAULT_CHANNEL = "default_channel"

    // Xiaomi 配置。
    private const val XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID"
    private const val XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY"

    // OPPO 配置（Push 的 APP_KEY/APP_SECRET）。
    private const val OPPO_APP_KEY = "YOUR_OPPO_APP_KEY"
    private const val OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET"

    /**
     * Every log guard in this object reads this. init overwrites it only when it actually starts a
     * run, so a call that joins a pending or finished run leaves the earlier value.
     */
    internal var logEnabled: Boolean = false

    private var channel: String = UM_DEFAULT_CHANNEL
    /**
     * initLock guards both pending lists and the check-then-set of initializing and initialized in
     * init. The flags are volatile so onAppStart and the callbacks can read them without the lock.
     */
    private val initLock = Any()
    @Volatile
    private var initializing = false
    @Volatile
    private var initialized = false
    /**
     * Every init call made before an outcome adds to these queues. Success drains only the success
     * list and drops the failure list, and failure does the reverse.
     */
    private val pendingInitSuccessCallbacks = mutableListOf<() -> Unit>()
    private val pendingInitFailureCallbacks = mutableListOf<(String, String) -> Unit>()
    @Volatile
    private var lastRegisterError: String = ""

    @JvmStatic
    fun init(
        context: Context,
        async: Boolean = true,
        logEnabled: Boolean = false,
        channel: String = UM_DEFAULT_CHANNEL,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((code: String, desc: String) -> Unit)? = null
    ) {
        // With no init yet, a first call with both callbacks queues them, sets initializing and
        // starts a run. A second call before completion queues its callbacks and returns early. A
        // call after success skips the queues and runs its onSuccess at once, and its onFailure is
        // never called.
        val shouldStartInit: Boolean
        synchronized(initLock) {
            if (initialized) {
                shouldStartInit = false
            } else {
                if (onSuccess != null) {
                    pendingInitSuccessCallbacks += onSuccess
                }
                if (onFailure != null) {
                    pendingInitFailureCallbacks += onFailure
                }
                if (initializing) {
                    return
                }

                initializing = true
                shouldStartInit = true
            }
        }

        if (!shouldStartInit) {
            onSuccess?.invoke()
            return
        }

        // Only the starting caller's logEnabled and channel take effect. They are stored before
        // the SDK is touched so initInternal and its log guards see them.
        this.logEnabled = logEnabled
        this.channel = channel
        val appContext = context.applicationContext

        UMConfigure.setLogEnabled(logEnabled)
        // preInit always runs on the calling thread; async moves only the remaining work.
        UMConfigure.preInit(appContext, UM_APP_KEY, channel)

        if (async) {
            // With async, callbacks run on this new thread or on whatever thread the SDK uses for
            // register results, not on the caller's thread.
            Thread { initInternal(appContext) }.start()
            return
        }
        initInternal(appContext)
    }

    private fun initInternal(appContext: Context) {
        // completed lets only the first of markSuccess and markFailure act. A register callback
        // arriving after the catch has already reported failure, or a repeated callback, is
        // ignored.
        val completed = AtomicBoolean(false)
        val markSuccess = {
            if (completed.compareAndSet(false, true)) {
                lastRegisterError = ""
                initialized = true
                dispatchInitSuccess()
            }
        }
        val markFailure: (String, String) -> Unit = { code, desc ->
            if (completed.compareAndSet(false, true)) {
                // Failure leaves initialized false, and dispatchInitFailure resets initializing,
                // so the next init call starts a fresh run. For example, code "-1" with desc "x"
                // is stored as "-1:x".
                lastRegisterError = "$code:$desc"
                dispatchInitFailure(code, desc)
            }
        }

        try {
            UMConfigure.init(
                appContext,
                UM_APP_KEY,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                UM_MESSAGE_SECRET
            )
            val pushAgent = PushAgent.getInstance(appContext)

            // 启动阶段先执行各厂商注册接口。
            registerDevicePush(appContext, "init")

            // 通过 setMessageHandler 设置消息处理器（找不到该方法时反射设置 messageHandler 字段）。
            runCatching {
                val handler = FocusPushMessageHandler()
                // The method is matched by name and parameter count only, so the first public
                // setMessageHandler with one parameter is used whatever its type. The fallback
                // looks only at fields declared directly on the agent's class. Any reflection
                // failure is only logged, and registration still proceeds.
                val setter = pushAgent.javaClass.methods.firstOrNull {
                    it.name == "setMessageHandler" && it.parameterTypes.size == 1
                }
                if (setter != null) {
                    setter.invoke(pushAgent, handler)
                } else {
                    val field = pushAgent.javaClass.declaredFields.firstOrNull {
                        it.name == "messageHandler"
                    }
                    field?.isAccessible = true
                    field?.set(pushAgent, handler)
                }
            }.onFailure {
                if (logEnabled) {
                    Log.w("UmPushHelper", "set message handler failed: ${it.localizedMessage}")
                }
            }

            // markSuccess is reached only through this callback, so initialized depends on the SDK
            // reporting register success, not on UMConfigure.init returning.
            pushAgent.register(object : UPushRegisterCallback {
                override fun onSuccess(deviceToken: String?) {
                    if (logEnabled) {
                        Log.i("UmPushHelper", "deviceToken: $deviceToken")
                    }
                    // Vendor registration runs again here once a token exists, and once more on
                    // every onAppStart after success.
                    registerDevicePush(appContext, "register_success")
                    markSuccess()
                }

                override fun onFailure(errCode: String, errDesc: String) {
                    if (logEnabled) {
                        Log.e("UmPushHelper", "register failed! code: $errCode, desc: $errDesc")
                    }
                    markFailure(errCode, errDesc)
                }
            })
        } catch (e: Exception) {
            if (logEnabled) {
                Log.e("UmPushHelper", "init error: ${e.localizedMessage}")
            }
            // Exceptions thrown synchronously by setup or by the register call are reported as
            // failure code "-1"; throwables that are not Exceptions are not caught here.
            markFailure("-1", e.localizedMessage ?: "init error")
        }
    }

    private fun dispatchInitSuccess() {
        // The queue is copied and cleared inside the lock and invoked outside it. Other threads
        // calling init are not blocked while callbacks run. Each callback is wrapped so one that
        // throws does not stop the rest.
        val callbacks = synchronized(initLock) {
            initializing = false
            pendingInitFailureCallbacks.clear()
            pendingInitSuccessCallbacks.toList().also { pendingInitSuccessCallbacks.clear() }
        }
        callbacks.forEach { callback ->
            val result = runCatching { callback() }
            result.onFailure {
                if (logEnabled) {
                    Log.w("UmPushHelper", "init success callback error: ${it.localizedMessage}")
                }
            }
        }
    }

    private fun dispatchInitFailure(code: String, desc: String) {
        // Mirrors dispatchInitSuccess; clearing initializing here is what allows init to retry
        // after failure.
        val callbacks = synchronized(initLock) {
            initializing = false
            pendingInitSuccessCallbacks.clear()
            pendingInitFailureCallbacks.toList().also { pendingInitFailureCallbacks.clear() }
        }
        callbacks.forEach { callback ->
            val result = runCatching { callback(code, desc) }
            result.onFailure {
                if (logEnabled) {
                    Log.w("UmPushHelper", "init failure callback error: ${it.localizedMessage}")
                }
            }
        }
    }

    /**
     * 触发厂商通道的设备注册。
     *
     * 参数：
     * - appContext：Application Context。
     * - scene：触发场景描述，用于日志定位（如 init/register_success/app_start）。
     */
    internal fun registerDevicePush(appContext: Context, scene: String) {
        // Each vendor call is wrapped in its own runCatching, which catches any Throwable, so a
        // missing or failing registrar does not skip the ones after it. These logs ignore
        // logEnabled.
        Log.i("UmPushHelper", "registerDevicePush trigger scene=$scene")
        runCatching {
            MiPushRegistar.register(appContext, XIAOMI_APP_ID, XIAOMI_APP_KEY, false)
        }.onFailure {
            Log.w("UmPushHelper", "register xiaomi failed: ${it.localizedMessage}")
        }

        runCatching {
            HuaWeiRegister.register(appContext)
        }.onFailure {
            Log.w("UmPushHelper", "register huawei failed: ${it.localizedMessage}")
        }

        runCatching {
            OppoRegister.register(
                appContext,
                OPPO_APP_KEY,
                OPPO_APP_SECRET
            )
        }.onFailure {
            Log.w("UmPushHelper", "register oppo failed: ${it.localizedMessage}")
        }

        runCatching {
            VivoRegister.register(appContext)
        }.onFailure {
            Log.w("UmPushHelper", "register vivo failed: ${it.localizedMessage}")
        }

        runCatching {
            HonorRegister.register(appContext)
        }.onFailure {
            Log.w("UmPushHelper", "register honor failed: ${it.localizedMessage}")
        }
    }

    @JvmStatic
    fun onAppStart(context: Context) {
        // Returns silently while a run is pending or after a failed one, so nothing here runs
        // before the SDK has reported success.
        if (!initialized) {
            return
        }
        val appContext = context.applicationContext
        runCatching { PushAgent.getInstance(appContext).onAppStart() }
            .onFailure {
                if (logEnabled) {
                    Log.w("UmPushHelper", "onAppStart failed: ${it.localizedMessage}")
                }
            }
        registerDevicePush(appContext, "app_start")
    }

    @JvmStatic
    fun setPushEnabled(
        context: Context,
        enabled: Boolean,
        onSuccess: (() -> Unit)? = null,
        onFailure: ((code: String, desc: String) -> Unit)? = null
    ) {
        // Uses the SDK's agent directly, with no check that init has succeeded.
        val pushAgent = PushAgent.getInstance(context.applicationContext)
        val callback = object : UPushSettingCallback {
            override fun onSuccess() {
                if (logEnabled) {
                    Log.i("UmPushHelper", "setPushEnabled succeeded! enabled: $enabled")
                }
                onSuccess?.invoke()
            }
            override fun onFailure(code: String, desc: String) {
                if (logEnabled) {
                    Log.e("UmPushHelper", "setPushEnabled failed! code: $code, desc: $desc")
                }
                onFailure?.invoke(code, desc)
            }
        }

        // One callback object serves both branches, and the enabled value it logs is the value
        // requested.
        if (enabled) {
            pushAgent.enable(callback)
        } else {
            pushAgent.disable(callback)
        }
    }

    @JvmStatic
    fun getDeviceToken(context: Context): String? {
        // The return type allows null, so a missing token returns null rather than an empty
        // string.
        return PushAgent.getInstance(context.applicationContext).deviceToken
    }

    @JvmStatic
    fun getRegistrationError(): String {
        // Returns the "code:desc" text from the latest failure, cleared by a later success.
        return lastRegisterError
    }

    private fun safeRegister(vendor: String, block: () -> Unit) {
        runCatching { block() }
            .onFailure {
                Log.w("UmPushHelper", "register $vendor failed: ${it.localizedMessage}")
            }
    }
}
