package com.galnotia.user.event

import com.qiyukf.unicorn.api.event.UnicornEventBase

/**
 * The customer-service SDK's handler for event type 5, handed to it by
 * UserApplication.SessionEventFactory.
 */
class EventHandler : UnicornEventBase<Any>
