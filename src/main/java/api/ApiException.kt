package api

/** A request the server refused: its message is the server's "msg" (or "请求失败"). */
open class ApiException(message: String?) : RuntimeException(message)
