package auth

import api.ApiException

/** The server says the login token is no longer valid (code 20002 or "token失效"). */
class TokenExpiredException(message: String?) : ApiException(message)
