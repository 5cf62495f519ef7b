package util

import androidx.lifecycle.MutableLiveData

/** An app-wide event stream observed by screens. */
class LiveEvent : MutableLiveData<Any?>()
