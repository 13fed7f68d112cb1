// Stand-in for the NetEase NIM image attachment (instant-messaging service, not served): only the members this app reads.
package com.netease.nimlib.sdk.msg.attachment

class ImageAttachment(val url: String, val width: Int, val height: Int)
