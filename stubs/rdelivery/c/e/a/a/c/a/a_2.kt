// Stand-in for a shrunk RDelivery storage factory interface that com/tencent/rdelivery/a.kt names (nothing calls it).
package c.e.a.a.c.a

interface a_2
