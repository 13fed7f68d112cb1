// Stand-in for the Qiyu SDK's event hooks (customer-service vendor, not served): only the members this app uses.
package com.qiyukf.unicorn.api.event

class SDKEvents {
    var eventProcessFactory: EventProcessFactory? = null
}

fun interface EventProcessFactory {
    fun eventOf(eventType: Int): UnicornEventBase<*>?
}

/** A handler the SDK would hand its events of one type to; none reach it here. */
interface UnicornEventBase<T>
