// Stand-in for the Qiyu SDK's notification settings (customer-service vendor, not served): the app sets no member.
package com.qiyukf.nimlib.sdk

class StatusBarNotificationConfig
