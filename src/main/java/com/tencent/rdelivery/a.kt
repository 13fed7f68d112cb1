/*
 * Holds four constructor-supplied objects and returns each one unchanged through its own accessor,
 * doing no other work.
 */
package com.tencent.rdelivery

class a(
    private val netInterface: c.e.a.a.b.a,
    private val storageFactory: c.e.a.a.c.a.a_2,
    private val taskInterface: c.e.a.a.d.a,
    private val logInterface: c.e.a.a.a.a,
) {
    fun a(): c.e.a.a.a.a {
        return logInterface
    }

    fun b(): c.e.a.a.b.a {
        return netInterface
    }

    fun c(): c.e.a.a.c.a.a_2 {
        return storageFactory
    }

    fun d(): c.e.a.a.d.a {
        return taskInterface
    }
}
